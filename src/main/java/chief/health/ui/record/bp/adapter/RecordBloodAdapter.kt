/*
 * Binds blood-pressure readings into RecyclerView rows that are grouped visually by calendar day.
 * Each bind compares the day part of a reading's dateTime (the text before the first "T") with its
 * neighbours. That comparison decides whether to show a day header and whether the row ends with a
 * short separator or a full bottom line. Companion helpers parse the same string into a
 * weekday-and-date header and a 12-hour time label. Row taps and the more button call lambdas set
 * through chaining setters, which must be set before any tap because they are lateinit.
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
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import chief.health.R
import chief.health.ui.record.bp.data.BloodPressureDataRp

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class RecordBloodAdapter(protected var mContext: Context, protected var mDatas: MutableList<BloodPressureDataRp>) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Must be assigned through setOnItemClick before a row is tapped, or reading this lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: (BloodPressureDataRp) -> Unit
    /**
     * Returns the adapter so both setters can be chained after construction.
     */
    fun setOnItemClick(onItemClick: (BloodPressureDataRp) -> Unit) : RecordBloodAdapter {
        this.onItemClick = onItemClick
        return this
    }
    lateinit var onMoreOption:((BloodPressureDataRp) -> Unit)
    fun setOnMoreOption(onMoreOption: ((BloodPressureDataRp) -> Unit)) : RecordBloodAdapter {
        this.onMoreOption = onMoreOption
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_record_blood_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A header appears on the first row or when this reading's day differs from the previous
        // reading's day. position==0 short-circuits the check, so index -1 is never read.
        if(position==0 || mDatas[position].dateTime?.split("T")?.get(0) !=  mDatas[position-1].dateTime?.split("T")?.get(0)) {
            (holder as MyViewHolder).date.setVisibility(View.VISIBLE)
            holder.dateBottomLine.setVisibility(View.VISIBLE)
            holder.shortLine.setVisibility(View.VISIBLE)
            holder.bottomLine.setVisibility(View.GONE)
        }else{
            (holder as MyViewHolder).date.setVisibility(View.GONE)
            holder.dateBottomLine.setVisibility(View.GONE)
            holder.shortLine.setVisibility(View.VISIBLE)
            holder.bottomLine.setVisibility(View.GONE)
        }

        // When the next reading falls on another day, this row closes its group with the full
        // bottom line instead of the short one. The size checks keep position+1 in range.
        if(position!=mDatas.size-1 && position+1 < mDatas.size && mDatas[position+1].dateTime?.split("T")?.get(0) !=  mDatas[position].dateTime?.split("T")?.get(0)){
            (holder as MyViewHolder).shortLine.setVisibility(View.GONE)
            holder.bottomLine.setVisibility(View.VISIBLE)
        }
        // The last row always ends with the full bottom line.
        if (position==mDatas.size-1){
            (holder as MyViewHolder).shortLine.setVisibility(View.GONE)
            holder.bottomLine.setVisibility(View.VISIBLE)
        }

        val dataTime:String = mDatas[position].dateTime!!
        mDatas[position].dateTime = dataTime

        // Both labels parse with a quoted literal 'Z', so the time is read in the device's default
        // time zone rather than as UTC.
        holder.date.setText(getDateForGroup(mContext, mDatas[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'"))
        holder.time.setText(getTimeForGroup(mContext, mDatas[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        holder.Sbp.setText(""+Math.round(mDatas[position].sbp!!.toFloat()))
        holder.Dbp.setText(""+Math.round(mDatas[position].dbp!!.toFloat()))
        // If converting restingHeartRate throws NumberFormatException or NullPointerException, the
        // heart label is hidden. Otherwise it shows the rounded value.
        try {
            holder.heart.setText(""+Math.round(mDatas[position].restingHeartRate.toFloat()))
            holder.heart.setVisibility(View.VISIBLE);
        } catch (ex: NumberFormatException) {
            holder.heart.setVisibility(View.GONE)
        } catch (ex: NullPointerException) {
            holder.heart.setVisibility(View.GONE)
        }
        holder.sourceId.setText(mContext.getString(R.string.sourceFrom)+" : "+ mDatas[position].sourceId)

        // The listener captures the position at bind time and passes the item at that index to the
        // callback.
        holder.itemView.setOnClickListener{
            onItemClick.invoke(mDatas[position])
        }

        if (mDatas.get(position)!!.isAllowDelete){
            holder.more.setVisibility(View.VISIBLE)
        }else{
            holder.more.setVisibility(View.GONE)
        }

        holder.more.setOnClickListener{
            onMoreOption.invoke(mDatas[position])
        }
    }

    companion object {
        /**
         * Produces "<weekday> yyyy/MM/dd", taking the weekday from string resources by
         * Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. For example, DAY_OF_WEEK 2,
         * month index 0 and day 5 give the monday string followed by "/01/05". On a ParseException
         * it only logs and returns an empty string.
         */
        fun getDateForGroup(context: Context, dateTime: String?, format: String?): String? {
            var result = ""
            val detractedMonth = arrayOfNulls<Any>(1)
            val detractedDayOfMonth = arrayOfNulls<Any>(1)
            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat(format)
            try {
                calendar.time = simpleDateFormat.parse(dateTime)
                val year = calendar[Calendar.YEAR].toString()
                // Calendar.MONTH is zero-based, so 1 is added before zero-padding.
                detractedMonth[0] = calendar[Calendar.MONTH] + 1
                val month = String.format("%02d", *detractedMonth)
                detractedDayOfMonth[0] = calendar[Calendar.DATE]
                val dayOfMonth = String.format("%02d", *detractedDayOfMonth)
                when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    1 -> result = context.getString(R.string.sunday)
                    2 -> result = context.getString(R.string.monday)
                    3 -> result = context.getString(R.string.tuesday)
                    4 -> result = context.getString(R.string.wednesday)
                    5 -> result = context.getString(R.string.thursday)
                    6 -> result = context.getString(R.string.friday)
                    7 -> result = context.getString(R.string.saturday)
                }
                result = "$result $year/$month/$dayOfMonth"
            } catch (e: ParseException) {
                Log.v("QQQ", "exception")
            }
            return result
        }

        /**
         * Produces a zero-padded "hh:mm" label followed by the am or pm string, or an empty string
         * on a ParseException.
         */
        fun getTimeForGroup(context: Context, dateTime: String?, format: String?): String? {
            var result = ""
            val detractedHour = arrayOfNulls<Any>(1)
            val detractedMinute = arrayOfNulls<Any>(1)
            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat(format)
            try {
                calendar.time = simpleDateFormat.parse(dateTime)
                detractedHour[0] = calendar[Calendar.HOUR_OF_DAY]
                var hour = String.format("%02d", *detractedHour)
                detractedMinute[0] = calendar[Calendar.MINUTE]
                val minute = String.format("%02d", *detractedMinute)
                val ampm: String
                // Hours 1 to 11 keep their value with am and hour 0 becomes 12 with am. Hours 13 to
                // 23 have 12 subtracted and hour 12 stays 12, so 13:05 becomes "01:05" pm, 12:30
                // becomes "12:30" pm and 00:30 becomes "12:30" am.
                if (hour.toInt() < 12) {
                    ampm = context.getString(R.string.am)
                    if (hour.toInt() == 0) hour = "12"
                } else {
                    ampm = context.getString(R.string.pm)
                    hour = String.format("%02d", if (hour.toInt() == 12) 12 else hour.toInt() - 12)
                }
                result = "$hour:$minute $ampm"
            } catch (e: ParseException) {
                Log.v("QQQ", "exception")
            }
            return result
        }
    }

    /**
     * Looks up the row's views once per holder so repeated binds reuse the same references.
     */
    internal inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var date: TextView
        var time: TextView
        var Sbp: TextView
        var Dbp: TextView
        var heart: TextView
        var sourceId: TextView
        var bottomLine: View
        var shortLine: View
        var dateBottomLine: View
        var edit: ImageView
        var more: ImageView
        init {
            date = view.findViewById<View>(R.id.date) as TextView
            time = view.findViewById<View>(R.id.time) as TextView
            Sbp = view.findViewById<View>(R.id.Sbp) as TextView
            Dbp = view.findViewById<View>(R.id.Dbp) as TextView
            heart = view.findViewById<View>(R.id.heart) as TextView
            sourceId = view.findViewById<View>(R.id.sourceId) as TextView
            bottomLine = view.findViewById<View>(R.id.bottomLine)
            shortLine = view.findViewById<View>(R.id.shortLine)
            dateBottomLine = view.findViewById<View>(R.id.dateBottomLine)
            edit = view.findViewById<View>(R.id.edit) as ImageView
            more = view.findViewById<View>(R.id.more) as ImageView
        }
    }

}
