/*
 * Binds a list of DayData into a horizontal-style day strip: each row shows the day of month and
 * day of week, colors the row at centerPos blue and the rest grey, and shows an icon chosen by the
 * day's status. The caller sets centerPos and must trigger a rebind itself for the new highlight
 * to appear.
 */
package chief.health.ui.common.view.datescrollview.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.common.Common
import chief.health.ui.common.data.DayData

class DateScrollAdapter(protected var mContext: Context, protected var mDatas: List<DayData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared with the adapter position in onBindViewHolder, so it indexes into mDatas, not the
     * visible window.
     */
    private var centerPos = 1 // 默认中间位置
    private var visibleCount = 5 // 默认可见数量

    fun setVisibleCount(visibleCount: Int) {
        this.visibleCount = visibleCount
        notifyDataSetChanged()
    }

    /**
     * Only stores the index; rows already bound keep their old colors until the caller notifies
     * the adapter.
     */
    fun setCenterPos(centerPos: Int) {
        this.centerPos = centerPos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.adapter_day_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as MyViewHolder).apply {
            dayOfMonth.text = mDatas[position].dayOfMonth
            dayOfWeek.text = mDatas[position].dayOfWeek

            // Both branches set a color because a recycled holder would otherwise keep the
            // previous row's highlight.
            if (position == centerPos) {
                dayOfMonth.setTextColor(Color.parseColor("#3B80CE"));
            } else {
                dayOfMonth.setTextColor(Color.parseColor("#777777"));
            }
            // Reset to visible first, since a recycled holder may have been hidden by an earlier
            // row whose status was neither 1 nor 2.
            img.visibility = View.VISIBLE
            if (mDatas[position].status == 1) { //灰色图点
                img.setImageBitmap(Common.getBitmapBySource(mContext, R.drawable.icon_dot))

            } else if (mDatas[position].status == 2) { //绿色钩
                img.setImageBitmap(Common.getBitmapBySource(mContext, R.drawable.icon_check_green))

            } else {
                img.visibility = View.GONE
            }
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        var dayOfMonth: TextView = view.findViewById<View>(R.id.dayOfMonth) as TextView
        var dayOfWeek: TextView = view.findViewById<View>(R.id.dayOfWeek) as TextView
        var img: ImageView = view.findViewById(R.id.img) as ImageView
    }
}
