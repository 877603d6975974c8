/*
 * Backs a reorderable list of tabs. Each row shows a tab's label, icon and on/off switch, plus a
 * handle that starts a drag. The host supplies the drag starter through setOnStartDrag and the
 * rows through setmDatas, then calls itemMoved during a drag to swap entries in the shared list.
 * Switch clicks and swaps both edit that same list, which getmDatas hands back to read the final
 * order and visibility.
 */
package chief.health.ui.member.taborder.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.common.Common
import chief.health.ui.member.taborder.data.TabItem

import java.util.Collections

class TabOrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var mDatas: MutableList<TabItem> = mutableListOf()

    private lateinit var onStartDrag: ((RecyclerView.ViewHolder) -> Unit)

    fun setOnStartDrag(onStartDrag: (RecyclerView.ViewHolder) -> Unit) {
        this.onStartDrag = onStartDrag
    }

    fun setmDatas(datas: List<TabItem>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * This swaps rather than shifts, so it matches a move only between neighbouring positions; for
     * example, a move from 2 to 3 swaps items 2 and 3.
     */
    fun itemMoved(fromPosition: Int, toPosition: Int) {
        Collections.swap(mDatas, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Rebinding both rows refreshes their listeners, which captured their old position when
        // they were bound.
        notifyItemChanged(fromPosition, Unit)
        notifyItemChanged(toPosition, Unit)
    }

    fun getmDatas(): List<TabItem> {
        return mDatas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_taborder_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).isShow.isChecked = mDatas[position].isShow
        holder.isShow.tag = mDatas[position].id

        // The Switch flips its own checked state, and this keeps the model's flag in step for the
        // bound position.
        holder.isShow.setOnClickListener {
            mDatas[position].isShow = !mDatas[position].isShow
        }

        holder.showText.text = mDatas[position].showText

        holder.moveBtn.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // setOnStartDrag must have run first, because reading an unset lateinit throws
                // here.
                onStartDrag.let { it(holder) }
            }
            // Returning false leaves the touch unconsumed.
            false
        }

        holder.img.setImageBitmap(Common.getBitmapBySource(holder.itemView.context, mDatas[position].resource))
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var showText : TextView = view.findViewById(R.id.showText)
        var img : ImageView = view.findViewById(R.id.img)
        var moveBtn : ImageView = view.findViewById(R.id.moveBtn)
        var isShow : Switch = view.findViewById(R.id.isShow)

    }

}
