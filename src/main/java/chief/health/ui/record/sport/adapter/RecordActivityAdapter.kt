/*
 * List of the activity tab and of a family member's sport dialog: the first element may be the
 * day's step summary (ActivityListStepItem: today's steps, opens the walk detail; the today-train
 * button opens the day's trainings), the rest are workouts (WorkoutDataRp: type, duration, energy;
 * a tap opens their detail). setClickable(false) makes the rows display only.
 */
package chief.health.ui.record.sport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.sport.data.ActivityListStepItem
import chief.health.ui.record.sport.data.WorkoutDataRp

/**
 * Both row kinds share one list of Any. The view type picks the layout, and onBindViewHolder
 * checks each element's class again to decide what to fill.
 */
class RecordActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is filled only through setData. An element that is neither ActivityListStepItem
     * nor WorkoutDataRp gets the item layout, but nothing is bound to it.
     */
    private val mDatas: MutableList<Any> = ArrayList()
    private var clickable = true
    /**
     * Each callback defaults to a no-op, so taps on a screen that sets none do nothing. The
     * setters return the adapter so they can be chained.
     */
    private var onWalktoDay: () -> Unit = {}
    private var onItemDetail: (WorkoutDataRp) -> Unit = {}
    private var onTodayTrain: () -> Unit = {}

    fun setOnWalktoDay(onWalktoDay: () -> Unit): RecordActivityAdapter {
        this.onWalktoDay = onWalktoDay
        return this
    }

    fun setOnItemDetail(onItemDetail: (WorkoutDataRp) -> Unit): RecordActivityAdapter {
        this.onItemDetail = onItemDetail
        return this
    }

    fun setOnTodayTrain(onTodayTrain: () -> Unit): RecordActivityAdapter {
        this.onTodayTrain = onTodayTrain
        return this
    }

    /**
     * Each click listener reads this flag when the tap happens, not at bind time. A change
     * therefore affects rows already on screen without rebinding them.
     */
    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    /**
     * The elements are copied into mDatas, so later changes to the caller's list show only after
     * another setData. notifyDataSetChanged then rebinds every row.
     */
    fun setData(objs: List<Any>) {
        mDatas.clear()
        mDatas.addAll(objs)
        notifyDataSetChanged()
    }

    /**
     * Type 0 is the step summary head and 1 is everything else; onCreateViewHolder maps them to
     * the head and item layouts.
     */
    override fun getItemViewType(position: Int): Int = if (mDatas[position] is ActivityListStepItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.adapter_record_activity_head else R.layout.adapter_record_activity_item
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun getItemCount(): Int = mDatas.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val data = mDatas[position]) {
            is ActivityListStepItem -> {
                view.findViewById<TextView>(R.id.todayStep).text = data.todayStep
                view.findViewById<View>(R.id.walk).setOnClickListener { if (clickable) onWalktoDay() }
                view.findViewById<View>(R.id.todayTrain).setOnClickListener { if (clickable) onTodayTrain() }
            }
            is WorkoutDataRp -> {
                view.findViewById<TextView>(R.id.activityType).text = data.activityType
                // The duration is divided by 60 before it is shown, so 1800 shows as 30. The
                // energy is rounded to the nearest whole number, so 152.6 shows as 153.
                view.findViewById<TextView>(R.id.duration).text = "${data.duration / 60}"
                view.findViewById<TextView>(R.id.energy).text = "${Math.round(data.energyBurned)}"
                view.setOnClickListener { if (clickable) onItemDetail(data) }
            }
        }
    }
}
