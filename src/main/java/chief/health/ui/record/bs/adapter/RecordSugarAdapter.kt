/*
 * Binds blood-sugar records into a list grouped by calendar day. The day is the part of dateTime
 * before "T", and a record starts a new group when its day differs from the previous record's day.
 * The first row of each group shows the date header. Rows inside a group end with a short divider,
 * and the last row of a group or of the list ends with a long one. The date and time text come
 * from the RecordBloodAdapter helpers, using the pattern "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
package chief.health.ui.record.bs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.bp.adapter.RecordBloodAdapter
import chief.health.ui.record.bs.data.BloodSugarDataRp

class RecordSugarAdapter(
    protected var mContext: Context,
    protected var mDatas: List<BloodSugarDataRp>
):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Both callbacks are lateinit, so set them with the chained setters before any row is tapped.
     * A tap before that throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: (BloodSugarDataRp) -> Unit
    fun setOnItemClick(onItemClick: (BloodSugarDataRp) -> Unit): RecordSugarAdapter {
        this.onItemClick = onItemClick
        return this
    }

    lateinit var onMoreOption: (BloodSugarDataRp) -> Unit
    fun setOnMoreOption(onMoreOption: (BloodSugarDataRp) -> Unit): RecordSugarAdapter {
        this.onMoreOption = onMoreOption
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.adapter_record_sugar_item,
                    parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // These local helpers cast to MyViewHolder, which is the only holder type
        // onCreateViewHolder ever creates.
        fun showDate() {
            (holder as MyViewHolder).date.visibility = View.VISIBLE
        }

        fun hideDate() {
            (holder as MyViewHolder).date.visibility = View.GONE
        }

        fun showDateBottom() {
            (holder as MyViewHolder).dateBottomLine.visibility = View.VISIBLE
        }

        fun hideDateBottom() {
            (holder as MyViewHolder).dateBottomLine.visibility = View.GONE
        }

        fun showShortLine() {
            (holder as MyViewHolder).shortLine.visibility = View.VISIBLE
        }

        fun hideShortline() {
            (holder as MyViewHolder).shortLine.visibility = View.GONE
        }

        fun showLongLine() {
            (holder as MyViewHolder).bottomLine.visibility = View.VISIBLE
        }

        fun hideLongLine() {
            (holder as MyViewHolder).bottomLine.visibility = View.GONE
        }

        // Recycled views keep their old visibility, so every branch sets each view explicitly.
        // Take days A, A, B: row 0 gets a header and a short line; row 1 has no header, but the
        // next row's day differs, so it switches to a long line; row 2 gets a header and, being
        // last, a long line. When neither condition below matches, the short line set above stays.
        position.apply {
            if (position == 0) {
                showDate()
                showDateBottom()
                showShortLine()
                hideLongLine()
            } else {
                // dateTime!! throws NullPointerException for a record without a timestamp. The
                // comparison is plain text on the day portion.
                if (mDatas[this].dateTime!!.split("T")[0] != mDatas[this-1].dateTime!!.split("T")[0]) {
                    showDate()
                    showDateBottom()
                    showShortLine()
                    hideLongLine()
                } else {
                    hideDate()
                    hideDateBottom()
                    showShortLine()
                    hideLongLine()
                }
            }

            // The size check keeps the lookup of the next record inside the list.
            if (position == mDatas.size - 1) {
                hideShortline()
                showLongLine()
            } else if (this + 1 < mDatas.size && mDatas[this+1].dateTime!!.split("T")[0] != mDatas[this].dateTime!!.split("T")[0]) {
                hideShortline()
                showLongLine()
            }
        }

        mDatas[position].dateTime = mDatas[position].dateTime!!
        (holder as MyViewHolder).date.text = RecordBloodAdapter.getDateForGroup(mContext, mDatas[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'")

        holder.value.text = mDatas[position].bloodGlucose
        holder.sourceId.text = (mContext!!.getString(R.string.sourceFrom))  + " : " + mDatas[position].sourceId

        // Meal codes "1" to "8" map to localized labels, and any other value becomes an empty
        // label. The time text then ends with a trailing space.
        val mealType = when (mDatas[position].mealTime) {
            "1" -> mContext!!.getString(R.string.record_mealTime1)
            "2" -> mContext!!.getString(R.string.record_mealTime2)
            "3" -> mContext!!.getString(R.string.record_mealTime3)
            "4" -> mContext!!.getString(R.string.record_mealTime4)
            "5" -> mContext!!.getString(R.string.record_mealTime5)
            "6" -> mContext!!.getString(R.string.record_mealTime6)
            "7" -> mContext!!.getString(R.string.record_mealTime7)
            "8" -> mContext!!.getString(R.string.record_mealTime8)
            else -> ""
        }
        (holder as MyViewHolder).time.text = RecordBloodAdapter.getTimeForGroup(mContext, mDatas[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'") + " " +
                "$mealType"

        holder.itemView.setOnClickListener() {
            // The lambda looks up the record by the position captured at bind time.
            onItemClick.invoke(mDatas[position])
        }

        // The more button shows only for records with isAllowDelete, so onMoreOption can only fire
        // for those.
        if (mDatas[position].isAllowDelete) {
            holder.more.visibility = View.VISIBLE
        } else {
            holder.more.visibility = View.GONE
        }

        holder.more.setOnClickListener() {
            onMoreOption.invoke(mDatas[position])
        }


    }

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {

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
