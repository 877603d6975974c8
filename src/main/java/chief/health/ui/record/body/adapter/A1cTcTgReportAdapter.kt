/*
 * Shows a list of report entries in a RecyclerView, one row per entry with its exam date, its
 * numeric result and one unit string shared by every row. setDatas swaps in a whole new list and
 * redraws every row. onCreateViewHolder inflates the row layout, and onBindViewHolder fills the
 * three text views from the entry at that position.
 */
package chief.health.ui.record.body.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.body.data.A1cTcTgReportDataRp

class A1cTcTgReportAdapter(var unitTxt: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var mDatas: List<A1cTcTgReportDataRp> = mutableListOf()
    fun setDatas(newData: List<A1cTcTgReportDataRp>) {
        mDatas = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rawView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_report_item, parent, false)
        return MyViewHolder(rawView)
    }

    override fun getItemCount(): Int {
        return mDatas.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).apply {
            // The unit comes from the constructor property, so changing unitTxt only shows in rows
            // bound after the change.
            unit.text = unitTxt
            date.text = mDatas[position].examDate
            // resultsValue is a Double, so a value of 5 is shown as "5.0".
            value.text = "${mDatas[position].resultsValue}"
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var date: TextView = view.findViewById(R.id.date)
        var value: TextView = view.findViewById(R.id.value)
        var unit: TextView = view.findViewById(R.id.unit)
    }
}
