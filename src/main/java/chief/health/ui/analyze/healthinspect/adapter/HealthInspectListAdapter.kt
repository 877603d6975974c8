/*
 * Lab-marker rows (group, marker name, answer with unit); a tap hands the item to the click
 * callback.
 */
package chief.health.ui.analyze.healthinspect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterHealthinspectItemBinding
import chief.health.ui.analyze.healthinspect.data.HealthInspectItemRp

class HealthInspectListAdapter : RecyclerView.Adapter<HealthInspectListAdapter.MyViewHolder>() {
    private var mDatas: List<HealthInspectItemRp> = listOf()
    private var onClick: ((HealthInspectItemRp) -> Unit)? = null

    fun setmDatas(datas: List<HealthInspectItemRp>) {
        mDatas = datas
        notifyDataSetChanged()
    }

    fun setOnClick_2(click: (HealthInspectItemRp) -> Unit) {
        onClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(AdapterHealthinspectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = mDatas.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mDatas[position]
        holder.binding.group.text = item.group_tc
        holder.binding.name.text = item.marker_tc
        holder.binding.value.text = if (item.answer.isEmpty()) "" else item.answer + " " + item.unit
        holder.binding.root.setOnClickListener { onClick?.invoke(item) }
    }

    class MyViewHolder(val binding: AdapterHealthinspectItemBinding) : RecyclerView.ViewHolder(binding.root)
}
