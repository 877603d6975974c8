/*
 * A horizontal picker over PickerItemAdapter (the adapter's comments name it "PickerView"): the
 * values scroll sideways, a snap helper stops one in the middle, and that one is the selection; a
 * tapped value scrolls to the middle and is selected. Blank cells pad both ends so the first and last values can reach the middle. Used for the blood
 * type of MemberBloodtypeDia and FillHealthDia.
 */
package chief.health.ui.common.view.simpledatepick.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import chief.health.ui.common.view.simpledatepick.adapter.PickerItemAdapter

class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var datas: List<String> = emptyList()
    private var subTxt = ""
    private var visibleCount = 5
    private var selectPosition = 0
    private var lister: ((Int) -> Unit)? = null
    private val snapHelper = LinearSnapHelper()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: android.view.View) {
                view.setOnClickListener {
                    val index = getChildAdapterPosition(view) - visibleCount / 2
                    if (index in datas.indices) { select(index); snapHelper.calculateDistanceToFinalSnap(layoutManager!!, view)?.let { smoothScrollBy(it[0], it[1]) } }
                }
            }
            override fun onChildViewDetachedFromWindow(view: android.view.View) {}
        })
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE) return
                val center = snapHelper.findSnapView(layoutManager) ?: return
                val index = getChildAdapterPosition(center) - visibleCount / 2
                if (index in datas.indices) select(index)
            }
        })
    }

    fun setDatas(datas: List<String>) {
        this.datas = datas
        rebuild()
    }

    fun setSubTxt(subTxt: String) {
        this.subTxt = subTxt
        rebuild()
    }

    fun setVisibleCount(count: Int) {
        visibleCount = count
        rebuild()
    }

    fun setLister(lister: (Int) -> Unit) {
        this.lister = lister
    }

    /** Selects the entry equal to value; an unknown value leaves the selection where it is. */
    fun setSelectPositionByValue(value: String?) {
        val index = datas.indexOf(value)
        if (index >= 0) {
            selectPosition = index
            rebuild()
        }
    }

    private fun select(index: Int) {
        selectPosition = index
        (adapter as? PickerItemAdapter)?.setCenterPos(index + visibleCount / 2)
        lister?.invoke(index)
    }

    private fun rebuild() {
        val pad = List(visibleCount / 2) { "" }
        val pickerAdapter = PickerItemAdapter(context, pad + datas + pad, subTxt)
        pickerAdapter.setVisibleCount(visibleCount)
        pickerAdapter.setCenterPos(selectPosition + visibleCount / 2)
        adapter = pickerAdapter
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectPosition, 0)
    }
}
