/*
 * Supplies the cells of a picker list: each string in mDatas becomes a TextView cell with sunTxt
 * appended as a unit. Each cell's width is the parent's measured width divided by visibleCount.
 * The cell at centerPos is drawn as the selection: black, bold, 24dp and raised by a bottom
 * margin. Every other cell is gray at 18dp. Callers move the highlight with setCenterPos, which
 * rebinds only the old and new positions, while setVisibleCount rebinds every item.
 */
package chief.health.ui.common.view.simpledatepick.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.common.Common

 class PickerItemAdapter(
    /**
     * 上下文对象
     */
    protected var mContext: Context
    /**
     * PickerView数据源
     */,protected var mDatas: List<String>
, var sunTxt:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * 可见Item数量
     */
    private var visibleCount = 5

    /**
     * 选中项对应的position
     */
    private var centerPos = 1

    /**
     * 每一条的宽度
     */
    private var itemWidth: Float = 0.0f

    /**
     * visibleCount is read only in onCreateViewHolder, so a new count sets the width of view
     * holders created from then on.
     */
    fun setVisibleCount(count: Int) {
        visibleCount = count
        notifyDataSetChanged()
    }

    /**
     * The old position is kept so that both the previously and the newly highlighted cells are
     * rebound. If the position is unchanged, the same item is simply notified twice.
     */
    fun setCenterPos(position: Int) {
        val temp = centerPos
        centerPos = position
        notifyItemChanged(temp)
        notifyItemChanged(centerPos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.adapter_picker_item, parent, false)
        val dm = DisplayMetrics()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // The width comes from the parent's last measurement. For example, 1080 px with
        // visibleCount 5 gives 216 px per cell. An unmeasured parent gives 0, and visibleCount
        // must not be 0 or the integer division throws.
        val screenWidth = parent.measuredWidth
        itemWidth = (screenWidth / visibleCount).toFloat()
        val params = view.layoutParams
        params.width = itemWidth.toInt()

        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val spannableString: SpannableString
        // A "?" entry is shown on its own, without the unit.
        if (mDatas[position]=="?"){
             spannableString =  SpannableString(mDatas[position]);
        }else {
            spannableString =  SpannableString(mDatas[position] + sunTxt);
        }

        // "?" carries no unit suffix, so there is nothing to shrink
        if ((sunTxt=="cm" || sunTxt=="kg") && mDatas[position]!="?"){
            // The span covers only the unit suffix. For "170" with "cm", characters 3 to 5 shrink
            // to 70% and the number keeps full size.
            spannableString.setSpan( RelativeSizeSpan(0.7f),
                mDatas[position].length, mDatas[position].length+sunTxt.length, 0);
        }

        // An empty entry shows blank text, so it can serve as a padding cell.
        if(mDatas[position].isNotEmpty()){
            ((holder) as MyViewHolder).text.text=spannableString

        }else{
            ((holder) as MyViewHolder).text.text=""
        }

        // Both branches set colour, size, typeface and margin because holders are recycled. A cell
        // that was once highlighted would otherwise keep its selected style.
        if (position == centerPos) {

            (holder as MyViewHolder).text.setTextColor(Color.BLACK)
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            holder.text.setTypeface(holder.text.typeface, Typeface.BOLD)
            val para = holder.text.layoutParams as RelativeLayout.LayoutParams
            // The lift is 6 multiplied by Common.getDensity, rounded to whole pixels.
            para.bottomMargin = Math.round(6 * Common.getDensity(mContext))
            holder.text.layoutParams = para
        } else {
            holder.text.setTypeface(Typeface.create(holder.text.typeface, Typeface.NORMAL));
            val para = holder.text.layoutParams as RelativeLayout.LayoutParams
            if(mDatas[position].isNotEmpty()){
                holder.text.setTextColor(Color.GRAY)
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                para.bottomMargin=0
                holder.text.layoutParams = para
            }else{
                holder.text.setTextColor(Color.GRAY)
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                para.bottomMargin=0
                holder.text.layoutParams = para
            }

        }
    }

    /**
     * Looks up the cell's TextView once, when the holder is created.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView = view.findViewById(R.id.text) as TextView
    }
}
