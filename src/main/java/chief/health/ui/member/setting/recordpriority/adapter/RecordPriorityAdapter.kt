/*
 * Backs the reorderable list of record data sources: each row shows the source's name and a
 * handle that starts a drag; itemMoved swaps neighbours during a drag and getmDatas hands back
 * the final order.
 */
package chief.health.ui.member.setting.recordpriority.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.member.setting.recordpriority.data.MdsDataRp

import java.util.Collections

class RecordPriorityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list: setmDatas copies the given rows into it, so later drags reorder this
     * list and not the caller's.
     */
    private var mDatas: MutableList<MdsDataRp> = mutableListOf()

    /**
     * Must be set through setOnStartDrag before any row handle is touched, since the touch handler
     * calls it and reading an unset lateinit throws.
     */
    private lateinit var onStartDrag: ((RecyclerView.ViewHolder) -> Unit)

    fun setOnStartDrag(onStartDrag: (RecyclerView.ViewHolder) -> Unit) {
        this.onStartDrag = onStartDrag
    }

    fun setmDatas(datas: List<MdsDataRp>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Swaps the two positions rather than removing and reinserting, which matches a move only when
     * they are adjacent; for example [A, B, C] with itemMoved(0, 1) becomes [B, A, C].
     */
    fun itemMoved(fromPosition: Int, toPosition: Int) {
        Collections.swap(mDatas, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Returns the live list rather than a copy, so it reflects every move made so far.
     */
    fun getmDatas(): List<MdsDataRp> {
        return mDatas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_recordpriority_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).showText.text = mDatas[position].sourceName
        // Only ACTION_DOWN on the handle starts a drag; returning false leaves the event
        // unconsumed so the view keeps its normal touch handling.
        holder.moveBtn.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                onStartDrag(holder)
            }
            false
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var showText: TextView = view.findViewById(R.id.showText)
        var moveBtn: ImageView = view.findViewById(R.id.moveBtn)
    }
}
