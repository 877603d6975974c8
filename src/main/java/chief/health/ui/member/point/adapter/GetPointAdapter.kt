/*
 * Shows a list of earned-point entries, one inflated row per item, with its description, time and
 * point text. Callers hand over a whole new list through setmDatas, and each bind reads the row at
 * that position.
 */
package chief.health.ui.member.point.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.member.point.data.GetPointData

class GetPointAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mDatas: MutableList<GetPointData> = ArrayList()

    /**
     * Replaces every item at once and redraws the whole list; the caller's list is copied in, so
     * later changes to it have no effect here.
     */
    fun setmDatas(newD: List<GetPointData>) {
        mDatas.clear()
        mDatas.addAll(newD)
        notifyDataSetChanged()
    }

    /**
     * Looks up the three text views once per inflated row, so a bind does not search the view tree
     * again.
     */
    inner class MyViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView = view.findViewById(R.id.text)
        var time: TextView = view.findViewById(R.id.time)
        var point: TextView = view.findViewById(R.id.point)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_getpoint_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MyViewHolder is ever created, so this cast matches the holder made in
        // onCreateViewHolder.
        val holder = holder as MyViewHolder
        holder.text.text = mDatas[position].text
        holder.time.text = mDatas[position].time
        holder.point.text = mDatas[position].point
    }
}
