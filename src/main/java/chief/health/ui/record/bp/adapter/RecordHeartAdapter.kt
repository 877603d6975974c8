/*
 * Shows heart rate readings in a RecyclerView, grouped by calendar day. The caller passes a list
 * to setDatas, which copies it and rebinds every row. onBindViewHolder compares each entry's date
 * with the entries before and after it to pick the header and divider lines, then fills in the
 * row's text. Times are formatted by getTimeForGroup, and the day header text comes from
 * RecordBloodAdapter. The grouping only works if readings from the same day sit next to each other
 * in the list.
 */
package chief.health.ui.record.bp.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.bp.data.HeartRateDataRp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class RecordHeartAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list, and setDatas replaces its contents instead of keeping the
     * caller's list, so later changes to that list never appear until setDatas is called again.
     */
    private val mDatas: MutableList<HeartRateDataRp> = ArrayList()

    companion object {
        // Formats the time of day as "hh:mm" followed by the localized AM/PM marker
        fun getTimeForGroup(context: Context, str: String?, format: String?): String {
            val calendar = Calendar.getInstance()
            // The quoted 'Z' in the pattern passed by onBindViewHolder is matched as plain text,
            // so the timestamp is read in the device's default time zone, not as UTC.
            val simpleDateFormat = SimpleDateFormat(format)
            var result = ""
            try {
                calendar.time = simpleDateFormat.parse(str)
                var hour = String.format("%02d", calendar.get(11))
                val minute = String.format("%02d", calendar.get(12))
                val amPm =
                    if (hour.toInt() < 12) context.getString(R.string.am) else context.getString(
                        R.string.pm
                    )
                // The marker is chosen before the hour is reduced, so 13 becomes "01" with the pm
                // string, 12 stays "12" with the pm string, and 0 becomes "12" with the am string.
                if (hour.toInt() > 12) {
                    hour = String.format("%02d", hour.toInt() - 12)
                } else if (hour.toInt() == 0) {
                    hour = "12"
                }
                result = "$hour:$minute $amPm"
            } catch (e: ParseException) {
                Log.v("QQQ", "exception")
            }
            // On a ParseException the result stays empty, so the row shows a blank time instead of
            // failing.
            return result
        }
    }

    fun setDatas(mDatas: List<HeartRateDataRp>) {
        this.mDatas.clear()
        this.mDatas.addAll(mDatas)
        // A full rebind is needed because each row's lines depend on both of its neighbours, not
        // only on its own entry.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_record_heart_item, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Show the date header only for the first entry of each day
        if (position != 0 && mDatas[position].dateTime.split("T")[0] == mDatas[position - 1].dateTime.split("T")[0]) {
            (holder as MyViewHolder).date.visibility = View.GONE
            // Both branches set all four views because view holders are reused, and a recycled
            // holder would otherwise keep the previous row's visibility.
            holder.dateBottomLine.visibility = View.GONE
            holder.shortLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.GONE
        } else {
            (holder as MyViewHolder).date.visibility = View.VISIBLE
            holder.dateBottomLine.visibility = View.VISIBLE
            holder.shortLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.GONE
        }
        // This block runs after the header block and overrides its divider choice: the last row
        // overall, and the last row of each day, show the full bottom line instead of the short
        // one. For days A, A, B: position 0 shows the header and short line, position 1 hides the
        // header and shows the bottom line, and position 2 shows the header and bottom line.
        if (position == mDatas.size - 1) {
            (holder as MyViewHolder).shortLine.visibility = View.GONE
            holder.bottomLine.visibility = View.VISIBLE
        } else if (position + 1 < mDatas.size && mDatas[position + 1].dateTime.split("T")[0] != mDatas[position].dateTime.split(
                "T"
            )[0]
        ) {
            (holder as MyViewHolder).shortLine.visibility = View.GONE
            holder.bottomLine.visibility = View.VISIBLE
        }

        // 当前数据的时间
        mDatas[position].dateTime = mDatas[position].dateTime

        (holder as MyViewHolder).date.text =
            RecordBloodAdapter.getDateForGroup(
                holder.itemView.context, mDatas[position].dateTime,
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        holder.time.text = getTimeForGroup(
            holder.itemView.context, mDatas[position].dateTime,
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        holder.heart.text = "" + mDatas[position].heartRate
        // The source label joins a localized prefix with the raw sourceId, not with sourceName.
        holder.sourceId.text =
            holder.itemView.context.getString(R.string.sourceFrom) + " : " + mDatas[position].sourceId
    }

    /**
     * Views are looked up once when the holder is created, so binding only changes text and
     * visibility.
     */
    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var date: TextView
        var time: TextView
        var heart: TextView
        var sourceId: TextView

        var bottomLine: View
        var shortLine: View
        var dateBottomLine: View
        var edit: ImageView

        init {
            date = view.findViewById(R.id.date)
            time = view.findViewById(R.id.time)
            heart = view.findViewById(R.id.heart)
            sourceId = view.findViewById(R.id.sourceId)
            bottomLine = view.findViewById(R.id.bottomLine)
            shortLine = view.findViewById(R.id.shortLine)
            dateBottomLine = view.findViewById(R.id.dateBottomLine)
            edit = view.findViewById(R.id.edit)
        }
    }
}
