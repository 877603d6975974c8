/*
 * Shows one row per workout record, grouping adjacent rows that share an activity type under a
 * single type header. setDatas copies the records in and redraws the list. onBindViewHolder then
 * looks at each row's neighbours to decide whether to show the header and whether to show a short
 * or a full-width divider. Header text, time, calories, rounded duration and source are filled
 * from the record. The more icon hands the record to onMoreOption.
 */
package chief.health.ui.record.sport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.record.bp.adapter.RecordBloodAdapter
import chief.health.ui.record.sport.data.WorkoutDataRp
import chief.health.ui.record.sport.view.AddActivityDia

class RecordTodayTrainAdapter :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * Owned by the adapter; setDatas replaces its contents rather than keeping the caller's list.
	 */
	protected var mDatas: MutableList<WorkoutDataRp> = ArrayList()
	lateinit var onItemClick: (WorkoutDataRp) -> Unit
	/**
	 * Must be assigned before a more icon is tapped, or reading this lateinit property throws.
	 */
	lateinit var onMoreOption: (WorkoutDataRp) -> Unit

	fun setOnItemClick(onItemClick: (WorkoutDataRp) -> Unit): RecordTodayTrainAdapter {
		this.onItemClick = onItemClick
		return this
	}

	fun setOnMoreOption(onMoreOption: (WorkoutDataRp) -> Unit): RecordTodayTrainAdapter {
		this.onMoreOption = onMoreOption
		return this
	}

	fun setDatas(newDatas: List<WorkoutDataRp>): RecordTodayTrainAdapter {
		this.mDatas.clear()
		this.mDatas.addAll(newDatas)
		// Every row is rebound, so each row's header and divider state is worked out again from
		// its new neighbours.
		notifyDataSetChanged()

		return this
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(
			R.layout.adapter_record_todaytrain_item,
			parent, false
		)
		return MyViewHolder(view)
	}

	override fun getItemCount(): Int {
		return mDatas.size
	}

	/**
	 * Grouping only works if records of one type sit next to each other; types A, A, B give a
	 * header on rows 0 and 2, a short line on row 0, and full-width lines on rows 1 and 2.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Show the type header only on the first item of each group of equal activity types
		if (position == 0 || mDatas[position].activityType != mDatas[position - 1].activityType) {
			(holder as MyViewHolder).date.visibility = View.VISIBLE
			(holder as MyViewHolder).dateBottomLine.visibility = View.VISIBLE
			(holder as MyViewHolder).shortLine.visibility = View.VISIBLE
			(holder as MyViewHolder).bottomLine.visibility = View.GONE
		} else {
			(holder as MyViewHolder).date.visibility = View.GONE
			(holder as MyViewHolder).dateBottomLine.visibility = View.GONE
			(holder as MyViewHolder).shortLine.visibility = View.VISIBLE
			(holder as MyViewHolder).bottomLine.visibility = View.GONE
		}

		// The last item of a group gets the full-width bottom line
		if (position != mDatas.size - 1) {
			if (position + 1 < mDatas.size) {
				if (mDatas[position + 1].activityType != mDatas[position].activityType) {
					(holder as MyViewHolder).shortLine.visibility = View.GONE
					(holder as MyViewHolder).bottomLine.visibility = View.VISIBLE
				}
			}
		} else {
			(holder as MyViewHolder).shortLine.visibility = View.GONE
			(holder as MyViewHolder).bottomLine.visibility = View.VISIBLE
		}
		(holder as MyViewHolder).date.setText(
			AddActivityDia.sCode2ExerciseData(
				holder.itemView.context,
				mDatas[position].activityType
			).text
		)
		(holder as MyViewHolder).time.setText(
			RecordBloodAdapter.getTimeForGroup(
				holder.itemView.context,
				mDatas[position].dateTime,
				"yyyy-MM-dd'T'HH:mm:ss'Z'"
			)
		)
		(holder as MyViewHolder).value.setText(
			holder.itemView.context.getString(R.string.record_CaloriesCnt) + " " + mDatas[position].energyBurned
		)
		(holder as MyViewHolder).weight.setText(java.lang.Math.round(mDatas[position].duration / 60.toFloat()).toString())
		(holder as MyViewHolder).sourceId.setText(holder.itemView.context.getString(R.string.sourceFrom) + mDatas[position].sourceId)
		(holder as MyViewHolder).itemView.setOnClickListener(View.OnClickListener {
		})

		// Only records that allow deletion show the more icon.
		if (mDatas[position].isAllowDelete) {
			(holder as MyViewHolder).more.visibility = View.VISIBLE
		} else {
			(holder as MyViewHolder).more.visibility = View.GONE
		}

		(holder as MyViewHolder).more.setOnClickListener(View.OnClickListener {
			// Uses the position captured at bind time; a data change must rebind the rows so this
			// stays in step with mDatas.
			onMoreOption.invoke(mDatas!!.get(position))
		})
	}

	/**
	 * Looks up the row's views once when it is inflated, so binding only sets values.
	 */
	inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var date: TextView
		var time: TextView
		var value: TextView
		var sourceId: TextView
		var weight: TextView
		var bottomLine: View
		var shortLine: View
		var dateBottomLine: View
		var edit: ImageView
		var more: ImageView

		init {
			date = itemView.findViewById<View>(R.id.date) as TextView
			time = itemView.findViewById<View>(R.id.time) as TextView
			value = itemView.findViewById<View>(R.id.value) as TextView
			sourceId = itemView.findViewById<View>(R.id.sourceId) as TextView
			weight = itemView.findViewById<View>(R.id.weight) as TextView
			bottomLine = itemView.findViewById(R.id.bottomLine)
			shortLine = itemView.findViewById(R.id.shortLine)
			dateBottomLine = itemView.findViewById(R.id.dateBottomLine)
			edit = itemView.findViewById(R.id.edit)
			more = itemView.findViewById(R.id.more)
		}
	}
}
