/*
 * Lab-marker rows (group, marker name, answer with unit); a tap hands the item to the click
 * callback.
 */
package chief.health.ui.analyze.healthinspect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.analyze.healthinspect.data.HealthInspectItemRp

class HealthInspectListAdapter : RecyclerView.Adapter<HealthInspectListAdapter.MyViewHolder>() {
    /**
     * Stays empty, with a count of 0, until setmDatas replaces the whole list.
     */
    private var mDatas: List<HealthInspectItemRp> = listOf()
    /**
     * Stays null until setOnClick is called; taps before then do nothing.
     */
    private var onClick: ((HealthInspectItemRp) -> Unit)? = null

    fun setmDatas(datas: List<HealthInspectItemRp>) {
        mDatas = datas
        // The whole list is swapped without diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setOnClick(click: (HealthInspectItemRp) -> Unit) {
        onClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_healthinspect_item, parent, false))

    override fun getItemCount() = mDatas.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mDatas[position]
        holder.group.text = item.group_tc
        holder.name.text = item.marker_tc
        // An empty answer leaves the value blank instead of showing a lone unit. An answer "5.2"
        // with unit "mg/dL" shows "5.2 mg/dL".
        holder.value.text = if (item.answer.isEmpty()) "" else item.answer + " " + item.unit
        // The listener is set again on every bind so that a recycled row reports the item now
        // bound to it, not an earlier one.
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
    }

    /**
     * Looks up the three text views once per row view, so binding does not search the layout
     * again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val group: TextView = view.findViewById(R.id.group)
        val name: TextView = view.findViewById(R.id.name)
        val value: TextView = view.findViewById(R.id.value)
    }
}
