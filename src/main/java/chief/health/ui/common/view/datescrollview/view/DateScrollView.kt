/*
 * Day strip of the record and target screens: the given days (DayData, date "yyyy-MM-dd") in a
 * horizontal list through DateScrollAdapter; a tap on a day selects it and reports its date to
 * onChange, a tap on the month label reports the selected date to onDatePick (callers open a date
 * picker). Positions are list indexes (day of month - 1 for a generated month).
 */
package chief.health.ui.common.view.datescrollview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.manager.DateTimeManager
import chief.health.ui.common.data.DayData
import chief.health.ui.common.view.datescrollview.adapter.DateScrollAdapter

class DateScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val month = TextView(context)
    private val recyclerView = RecyclerView(context)
    private var selectPosition = 0
    private var onChange: (String) -> Unit = {}
    private var onDatePick: (String) -> Unit = {}

    var datas: List<DayData> = ArrayList()
        @JvmName("assignDatas")
        set(value) {
            field = value
            recyclerView.adapter = DateScrollAdapter(context, value)
            setSelectPosition(selectPosition.coerceIn(0, maxOf(0, value.size - 1)))
        }

    init {
        orientation = VERTICAL
        addView(month)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        month.setOnClickListener { onDatePick(getSelectDate()) }
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    val pos = recyclerView.getChildAdapterPosition(view)
                    if (pos != RecyclerView.NO_POSITION) {
                        setSelectPosition(pos)
                        onChange(getSelectDate())
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    fun setDatas(datas: List<DayData>) {
        this.datas = datas
    }

    fun setSelectPosition(position: Int) {
        selectPosition = position
        (recyclerView.adapter as? DateScrollAdapter)?.apply {
            setCenterPos(position)
            notifyDataSetChanged()
        }
        recyclerView.scrollToPosition(position)
        month.text = getSelectDate().take(7)
    }

    fun setOnChange(onChange: (yyyyMMdd: String) -> Unit): DateScrollView {
        this.onChange = onChange
        return this
    }

    fun setOnDatePick(onDatePick: (String) -> Unit): DateScrollView {
        this.onDatePick = onDatePick
        return this
    }

    fun getSelectDate(): String = datas.getOrNull(selectPosition)?.date ?: ""

    fun getTimeInMillis(): Long =
        if (getSelectDate().isEmpty()) System.currentTimeMillis()
        else DateTimeManager.stringToMillis(getSelectDate(), "yyyy-MM-dd")
}
