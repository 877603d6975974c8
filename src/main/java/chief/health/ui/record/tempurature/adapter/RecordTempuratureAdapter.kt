/*
 * Displays temperature records in a RecyclerView, grouped by calendar day. The day is taken as the
 * part of each record's dateTime before the first "T". setData replaces the whole list.
 * onBindViewHolder compares each row's day with the rows before and after it to choose the date
 * header and separator lines. Row taps and the "more" icon report the bound record through
 * callbacks set on the adapter.
 */
package chief.health.ui.record.tempurature.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.record.bp.adapter.RecordBloodAdapter
import chief.health.ui.record.tempurature.data.TempuratureDataRp

class RecordTempuratureAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter. setData copies references into it, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    protected var mDatas: MutableList<TempuratureDataRp> = ArrayList()

    /**
     * Declared lateinit, so setOnItemClick must run before any row can be tapped. Each setter
     * returns the adapter so the calls can be chained.
     */
    lateinit var onItemClick: (TempuratureDataRp) -> Unit
    fun setOnItemClick(onItemClick: (TempuratureDataRp) -> Unit): RecordTempuratureAdapter {
        this.onItemClick = onItemClick
        return this
    }

    lateinit var onMoreOption: (TempuratureDataRp) -> Unit
    fun setOnMoreOption(onMoreOption: (TempuratureDataRp) -> Unit): RecordTempuratureAdapter {
        this.onMoreOption = onMoreOption
        return this
    }

    /**
     * A full refresh also rebinds rows that did not change, which matters here because each row's
     * lines depend on its neighbours.
     */
    fun setData(mDatas: List<TempuratureDataRp>): RecordTempuratureAdapter {
        this.mDatas.clear()
        this.mDatas.addAll(mDatas)
        notifyDataSetChanged()
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_record_temprature_item,
            parent,
            false
        )

        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Example: rows A and B share a day and C is on the next day. A shows the date and the short
     * line. B hides the date, and because C's day differs, B gets the bottom line. C shows the
     * date and, as the last row, the bottom line.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Show the date only on the first item of each day.
        if (position == 0 ||
            mDatas[position].dateTime.split("T")[0] !=
            mDatas[position - 1].dateTime.split("T")[0]
        ) {
            (holder as MyViewHolder).let {
                it.date.setVisibility(View.VISIBLE)
                it.dateBottomLine.setVisibility(View.VISIBLE)
                it.shortLine.setVisibility(View.VISIBLE)
                // Both branches reset the short line to visible and the bottom line to gone. A
                // recycled holder therefore never keeps lines from a previous row before the check
                // below may switch them.
                it.bottomLine.setVisibility(View.GONE)
            }

        } else {
            (holder as MyViewHolder).let {
                it.date.setVisibility(View.GONE)
                it.dateBottomLine.setVisibility(View.GONE)
                it.shortLine.setVisibility(View.VISIBLE)
                it.bottomLine.setVisibility(View.GONE)
            }
        }

        // The last item of each day gets the full bottom line instead of the short line.
        if (position != mDatas.size - 1 &&
            position + 1 < mDatas.size &&
            mDatas[position + 1].dateTime.split("T")[0] !=
            mDatas[position].dateTime.split("T")[0]
        ) {
            (holder as MyViewHolder).let {
                // Reached when the next row falls on a different day, which closes this day's
                // group.
                it.shortLine.setVisibility(View.GONE)
                it.bottomLine.setVisibility(View.VISIBLE)
            }
        } else if (position == mDatas.size - 1) {
            (holder as MyViewHolder).let {
                // The final row has no successor, so it always closes its group.
                it.shortLine.setVisibility(View.GONE)
                it.bottomLine.setVisibility(View.VISIBLE)
            }
        }

        (holder as MyViewHolder).let {
            // The date text is set even when the view is hidden. The pattern quotes T and Z as
            // literal characters.
            it.date.text = RecordBloodAdapter.getDateForGroup(
                holder.itemView.context,
                mDatas[position].dateTime,
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
            it.time.text = RecordBloodAdapter.getTimeForGroup(
                holder.itemView.context,
                mDatas[position].dateTime,
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
            it.value.text = mDatas[position].value + ""

            // The "more" icon is shown only for records that allow deletion.
            if (mDatas[position].isAllowDelete) {
                it.more.setVisibility(View.VISIBLE)
            } else {
                it.more.setVisibility(View.GONE)
            }
            it.more.setOnClickListener {
                onMoreOption.invoke(mDatas[position])
            }

            // Combines the localized label with the record's source id.
            it.sourceId.text =
                "${holder.itemView.context.getString(R.string.sourceFrom)} : ${mDatas[position].sourceId}"

            holder.itemView.setOnClickListener {
                onItemClick.invoke(mDatas[position])
            }
        }
    }

    /**
     * Looks up each child view once when the holder is created, so rebinding only updates their
     * contents.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var date: TextView = view.findViewById(R.id.date)

        var time: TextView = view.findViewById(R.id.time)

        var value: TextView = view.findViewById(R.id.value)

        var sourceId: TextView = view.findViewById(R.id.sourceId)

        var bottomLine: View = view.findViewById(R.id.bottomLine)

        var shortLine: View = view.findViewById(R.id.shortLine)

        var dateBottomLine: View = view.findViewById(R.id.dateBottomLine)

        var edit: ImageView = view.findViewById(R.id.edit)

        var more: ImageView = view.findViewById(R.id.more)
    }
}
