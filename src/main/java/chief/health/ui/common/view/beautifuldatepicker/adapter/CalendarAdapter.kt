/*
 * Shows calendar day cells in a RecyclerView, using a ListAdapter that diffs submitted lists of
 * CalendarItem with their equals. Each bind copies the item's text, text color and background
 * bitmap into the cell, then picks a bottom icon from the item's status. Only items marked
 * clickable get a tap listener, and that listener forwards the item and its position to the
 * callback stored by setOnItemClick. Set that callback before any tap can happen.
 */
package chief.health.ui.common.view.beautifuldatepicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.common.Common
import chief.health.ui.common.view.beautifuldatepicker.data.CalendarItem

class CalendarAdapter : ListAdapter<CalendarItem, RecyclerView.ViewHolder>(diffUtil) {

    companion object {
        /**
         * Both checks delegate to CalendarItem.equals. If any compared field changes, DiffUtil
         * treats the cell as removed and re-inserted rather than updated in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<CalendarItem>() {
            override fun areItemsTheSame(oldItem: CalendarItem, newItem: CalendarItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: CalendarItem, newItem: CalendarItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * This is lateinit, so a tap on a clickable cell before setOnItemClick runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClick: (item: CalendarItem, pos: Int) -> Unit

    /**
     * Returns the adapter so the call can be chained right after construction.
     */
    fun setOnItemClick(onItemClick: (item: CalendarItem, pos: Int) -> Unit): CalendarAdapter {
        this.onItemClick = onItemClick
        return this
    }

    fun getItemByPosition(position: Int): CalendarItem {
        return getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_calendar_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        val item: CalendarItem = getItem(position)
        myHolder.text.text = item.showText
        myHolder.text.setTextColor(item.textColor)
        myHolder.bg.setImageBitmap(item.background)
        // STATUS_NULL clears the icon so a recycled holder does not keep the dot or check from an
        // earlier item.
        when(item.status){
            CalendarItem.STATUS_NULL -> {
                myHolder.bottomIcon.setImageBitmap(null)
            }
            // The icon bitmap is fetched through Common.getBitmapBySource on every bind of a
            // recorded or goal cell.
            CalendarItem.STATUS_RECORDED -> {
                myHolder.bottomIcon.setImageBitmap(
                        Common.getBitmapBySource(
                                holder.itemView.context,
                                R.drawable.icon_dot
                        ))
            }
            CalendarItem.STATUS_GOAL -> {
                myHolder.bottomIcon.setImageBitmap(
                        Common.getBitmapBySource(
                                holder.itemView.context,
                                R.drawable.green_check
                        ))
            }
        }

        if(item.isClickabled)
            holder.itemView.setOnClickListener {
                // Re-reads the item at click time, using the holder's current adapter position.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val item: CalendarItem = getItem(pos)
                onItemClick.invoke(item, pos)
            }
        else
            holder.itemView.setOnClickListener(null)
    }

    /**
     * Looks up the three child views once per inflated cell, so binds reuse them.
     */
    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var text: TextView = view.findViewById(R.id.text)
        var bg: ImageView = view.findViewById(R.id.bg)
        var bottomIcon: ImageView = view.findViewById(R.id.bottomIcon)
    }
}
