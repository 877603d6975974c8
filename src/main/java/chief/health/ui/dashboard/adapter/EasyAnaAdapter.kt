/*
 * Grid cells of the simple dashboard: each AnaItem's title and value over a background tinted
 * with its bgTint, the text in its textColor.
 */
package chief.health.ui.dashboard.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterDashboardAnaItemBinding
import chief.health.ui.dashboard.data.AnaItem

/**
 * RecyclerView adapter that keeps its own copy of the items and binds each one to an
 * AdapterDashboardAnaItemBinding cell by position.
 */
class EasyAnaAdapter : RecyclerView.Adapter<EasyAnaAdapter.ViewHolder>() {

    /**
     * Owned by the adapter. setData copies the caller's items into it, so later changes to the
     * caller's list show only after setData runs again.
     */
    private val list = mutableListOf<AnaItem>()

    class ViewHolder(val binding: AdapterDashboardAnaItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setData(data: List<AnaItem>) {
        list.clear()
        list.addAll(data)
        // No diff is computed, so every visible cell is rebound. An empty data list leaves the
        // grid blank.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(AdapterDashboardAnaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.binding.textviewTitle.text = item.title
        holder.binding.textviewValue.text = item.value
        holder.binding.textviewTitle.setTextColor(item.textColor)
        holder.binding.textviewValue.setTextColor(item.textColor)
        // The colour is applied as a tint on the background image, not as a new drawable, so the
        // image keeps its shape. ColorStateList.valueOf uses bgTint for every state.
        holder.binding.imageviewBg.imageTintList = ColorStateList.valueOf(item.bgTint)
    }

    override fun getItemCount(): Int = list.size
}
