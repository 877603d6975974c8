/*
 * Lists photo-recognised foods with their calories, fat, carbohydrate and protein. Every amount is
 * multiplied by serveCount and formatted to at most one decimal place. setCount changes the
 * multiplier and setDatas replaces the rows, and both trigger a full redraw. The formatting is
 * worked out again on every bind.
 */
package chief.health.ui.record.food.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.record.food.data.PhotoSearchRsp

import java.text.DecimalFormat

class PhotoSearchFoodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var mDatas: MutableList<PhotoSearchRsp> = ArrayList()
    /**
     * This multiplier applies to every row at once, and it starts at 1.0 so values show as
     * received.
     */
    var serveCount = 1.0

    fun setCount(count:Double){
        serveCount = count

        notifyDataSetChanged()
    }

    fun setDatas(newDatas: List<PhotoSearchRsp>) {
        // The new rows are copied into this adapter's own list, so later changes to the caller's
        // list do not affect it.
        mDatas.clear()

        mDatas.addAll(newDatas)

        notifyDataSetChanged()
    }

    /**
     * The adapter's internal mutable list is returned directly, so it is not a snapshot.
     */
    fun getDatas(): MutableList<PhotoSearchRsp> = mDatas

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_photo_search_food_item,
                parent,
                false
            )
        )
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.name)
        var content: TextView = view.findViewById(R.id.content)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val rsp = mDatas[position]

        with(holder as MyViewHolder) {
            // The pattern drops trailing zeros and keeps at most one decimal place. For example, a
            // calorie value of 52.3 with serveCount 2.0 gives 104.6, shown as "104.6", and 60.0
            // gives "60".
            val decimalFormat = DecimalFormat("#.#")

            name.text = "${rsp.foodName}   | calorie ${decimalFormat.format(rsp.calorie*serveCount)}"
            content.text = "營養成分 - 脂肪:${decimalFormat.format(rsp.fat*serveCount)}g, 碳水化合物:${decimalFormat.format(rsp.carbohydrate*serveCount)}g, 蛋白質:${decimalFormat.format(rsp.protein*serveCount)}g"
        }
    }
}
