/*
 * Shows BMI records as RecyclerView rows and groups consecutive records by the date part of
 * dateTime, meaning the text before "T". The first row of each date shows the date header. The
 * last row of each date, or of the whole list, shows the full bottom line in place of the short
 * one. Row taps and more-option taps pass that row's record to the callbacks set through the
 * chained setters.
 */
package chief.health.ui.record.bmi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bp.adapter.RecordBloodAdapter

class RecordBMIAdapter(
    protected var mContext: Context,
    protected var mDatas: List<BodyMassDataRp>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Because this is lateinit, tapping a row before setOnItemClick has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick : (BodyMassDataRp) -> Unit
    /**
     * Returns the adapter itself, so this call can be chained with setOnMoreOption.
     */
    fun setOnItemClick(onItemClick : ((BodyMassDataRp) -> Unit)): RecordBMIAdapter{
        this.onItemClick = onItemClick
        return this
    }

    lateinit var onMoreOption : (BodyMassDataRp) -> Unit
    fun setOnMoreOption(onMoreOption: ((BodyMassDataRp) -> Unit)): RecordBMIAdapter{
        this.onMoreOption = onMoreOption
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_record_bmi_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The header shows when this row's date part differs from the previous row's date part.
        // For example, "aTx" after "aTy" shares "a", so the header is hidden. Checking position 0
        // first short-circuits the test, so index -1 is never read.
        if (position == 0
            || mDatas[position].dateTime?.split("T")?.get(0) != mDatas[position - 1].dateTime?.split(
                "T"
            )?.get(0)
        ) {
            (holder as MyViewHolder).date.visibility = View.VISIBLE
            holder.dateBottomLine.visibility = View.VISIBLE
            holder.shortLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.GONE
        }else{
            (holder as MyViewHolder).date.visibility = View.GONE
            holder.dateBottomLine.visibility = View.GONE
            holder.shortLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.GONE
        }
        // A row closes its date group when the next row has a different date part or when it is
        // the last row. In that case bottomLine takes the place of the shortLine set above.
        if (position != mDatas.size - 1) {
            if ((position+1)<mDatas.size&&mDatas[position+1].dateTime?.split("T")?.get(0) != mDatas[position].dateTime?.split(
                    "T"
                )?.get(0)
            ) {
                (holder as MyViewHolder).shortLine.visibility = View.GONE
                holder.bottomLine.visibility = View.VISIBLE
            }
        } else {
            (holder as MyViewHolder).shortLine.visibility = View.GONE
            holder.bottomLine.visibility = View.VISIBLE
        }
        // The date and time labels are both formatted from the same dateTime string, using a
        // literal 'T' and 'Z' pattern.
        holder.date.text =
            RecordBloodAdapter.getDateForGroup(mContext, mDatas[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'")
        holder.time.text =
            RecordBloodAdapter.getTimeForGroup(mContext, mDatas[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'")
        holder.value.text = "BMI " + mDatas[position]?.BMI.toString()
        holder.weight.text = mDatas[position]?.bodyWeight.toString()

        //show the more-options button only for deletable records
        if (mDatas[position].isAllowDelete!!) {
            holder.more.visibility = View.VISIBLE
        } else {
            holder.more.visibility = View.GONE
        }

        // Tapping the more button hands this row's record to onMoreOption, so that callback must
        // be set before the list is shown.
        holder.more.setOnClickListener {
            onMoreOption(mDatas[position])
        }

        holder.sourceId.text = mContext.getString(R.string.sourceFrom)+" : "+mDatas[position]?.sourceId.toString()

        holder.itemView.setOnClickListener {
            onItemClick.invoke(
                mDatas[position]
            )
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Each holder looks up its row's child views once when the row is inflated, and binding then
     * reuses these references.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var date = view.findViewById<View>(R.id.date) as TextView
        var time = view.findViewById<View>(R.id.time) as TextView
        var sourceId = view.findViewById<View>(R.id.sourceId) as TextView
        var value = view.findViewById<View>(R.id.value) as TextView
        var weight = view.findViewById<View>(R.id.weight) as TextView
        var bottomLine = view.findViewById<View>(R.id.bottomLine) as View
        var shortLine = view.findViewById<View>(R.id.shortLine) as View
        var dateBottomLine = view.findViewById<View>(R.id.dateBottomLine) as View
        var edit = view.findViewById<View>(R.id.edit) as ImageView
        var more = view.findViewById<View>(R.id.more) as ImageView
    }

}
