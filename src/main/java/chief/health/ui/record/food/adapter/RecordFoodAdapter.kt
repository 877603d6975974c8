/*
 * Renders a day's diet record as a RecyclerView list that mixes summary headers and meal entries,
 * choosing the row type by the runtime class of each element in mDatas. setData replaces the whole
 * list. getItemViewType, onCreateViewHolder and onBindViewHolder then agree that DietDataRp
 * elements become item rows and every other element is cast to DietSummaryRp and shown as a
 * header. Both holders route taps to the single CB stored by setCb and capture it at bind time, so
 * a callback set after rows are bound reaches them only once they are rebound. Headers show
 * calorie and water totals with a progress ring, and items show the meal, local time, calories or
 * water volume and up to three photos.
 */
package chief.health.ui.record.food.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import chief.health.R
import chief.health.databinding.AdapterRecordFoodHeaderBinding
import chief.health.databinding.AdapterRecordFoodItemBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.common.Common
import chief.health.ui.common.data.RatioData
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.data.DietSummaryRp

import java.text.DecimalFormat
import java.util.ArrayList

class RecordFoodAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Shared by every holder on each bind; while null, item rows get no tap-to-detail listener and
     * header rows get no add-food or add-water listeners.
     */
    private var cb: CB? = null
    protected var mDatas: MutableList<Any> = ArrayList()
    /**
     * View-type ids; they only need to differ from each other.
     */
    private var HEADER = 1
    private var DATA = 2

    interface CB {
        fun FoodDetail(data: DietDataRp)
        fun onFoodDelete(data: DietDataRp)
        fun onWaterdelete(data: DietDataRp)
        fun onBuyImg()
        fun onAddWater()
        fun onAddFood(mealtime: Int)
    }

    fun setCb(cb: CB) {
        this.cb = cb
    }

    /**
     * Copies the elements into this adapter's own list, so later changes to the caller's list are
     * not seen, then redraws everything.
     */
    fun setData(mDatas: List<Any>) {
        this.mDatas.clear()
        this.mDatas.addAll(mDatas)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Decides by class alone, for example [DietSummaryRp, DietDataRp, DietDataRp] yields
        // HEADER, DATA, DATA.
        return if (mDatas[position] is DietDataRp) DATA else HEADER
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == HEADER) {
            val binding: AdapterRecordFoodHeaderBinding =
                AdapterRecordFoodHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    null, false
                )
            holder = FoodHeader(binding)
        } else {
            val binding: AdapterRecordFoodItemBinding =
                AdapterRecordFoodItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    null, false
                )
            holder = MyViewHolder(binding)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Re-derives the type from the data and casts the holder to match, relying on RecyclerView
        // handing back a holder created for the same view type.
        if (getItemViewType(position) == HEADER) {
            val headerHolder = holder as FoodHeader
            headerHolder.bind(mDatas[position] as DietSummaryRp, cb)
        } else {
            val myholder = holder as MyViewHolder
            myholder.bind(mDatas[position] as DietDataRp, cb)

            val data = mDatas[position] as DietDataRp
        }
    }

    /**
     * Removes the element and notifies the removal, then rebinds the following rows because their
     * positions have shifted down by one.
     */
    fun removeItem(position: Int) {
        mDatas.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, mDatas.size - position)
    }

    fun getItem(position: Int): Any {
        return mDatas[position]
    }

    inner class MyViewHolder(var binding: AdapterRecordFoodItemBinding) :
        ViewHolder(binding.root) {
        fun bind(dietData: DietDataRp, cb: CB?) {
            binding.share.setImageBitmap(
                Common.getBitmapBySource(
                    binding.root.context,
                    R.drawable.share_symbol
                )
            )
            //餐次
            var mealTime: String

            // Indexes 0 to 3 match the values the header passes to onAddFood, and any other value
            // leaves the meal label blank.
            mealTime = when (dietData.mealPeriod) {
                0 -> "早餐"
                1 -> "午餐"
                2 -> "晚餐"
                3 -> "點心"
                else -> ""
            }

            binding.meal.text = mealTime
            //時間
            val time: String = DateTimeManager.utcToLocal(
                dietData.mealTime,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "HH:mm"
            )
            // The stored time is a UTC ISO string and is shown as local hours and minutes.
            binding.time.text = time

            // Keeps the last non-null foodImage across the foods, while the loop sums calories and
            // joins names with "、"; for example foods A at 120.5 and B at 80 give cal 200.5 and
            // content "A、B".
            var price: String? = null
            var cal = 0.0
            var content: String = ""
            for (i in 0 until dietData.foods.size) {
                if (dietData.foods[i].foodImage != null) {
                    price      = dietData.foods[i].foodImage
                }
                cal += dietData.foods[i].calorie
                content += if (i > 0) "、" + dietData.foods[i].foodName else dietData.foods[i].foodName
            }

            var f: DecimalFormat? = null
            f = DecimalFormat("#.#")
            // An entry whose first food is named "水" is treated as water: it shows that food's
            // serve with a c.c unit and routes delete to onWaterdelete.
            if ( dietData.foods.size > 0  && dietData.foods[0].foodName.equals( "水" ) ) {
                binding.unit.text = "c.c"
                binding.number.text = "" + dietData.foods[0].serve
                binding.imageviewDelete.visibility = View.VISIBLE
                if (cb != null) {
                    binding.imageviewDelete.setOnClickListener { cb.onWaterdelete(dietData) }
                }
            }
            else {
                // The "#.#" format keeps at most one decimal, so 200.46 shows "200.5" and 200.0
                // shows "200".
                binding.number.text = "" + f!!.format(cal)
                binding.unit.text = binding.root.context.getString(R.string.record_cal)

                // The null check is inside the listener, so the delete icon is wired even when no
                // callback is set.
                binding.imageviewDelete.setOnClickListener { if (cb != null)  cb.onFoodDelete(dietData) }
            }

            binding.content.text = content


            // A non-empty base64 foodImage takes priority and fills only img1. Otherwise the
            // number of shoots, from one to three, selects a one, two or three image layout.
            if (null != price && price!!.length > 0) {
                binding.imgAreaAll.setVisibility(View.VISIBLE)
                binding.imgAreaRight.setVisibility(View.GONE)
                binding.img1.setImageBitmap(Common.base64ToBitmap(price))
            } else if (dietData.shoots != null && dietData.shoots.size != 0) {
                // Each shoot is a map whose "Image" entry must hold base64 image data, because the
                // !! throws when that key is absent.
                when (dietData.shoots.size) {

                    1 -> {
                        binding.imgAreaAll.setVisibility(View.VISIBLE)
                        binding.imgAreaRight.setVisibility(View.GONE)
                        val item = dietData.shoots[0]
                        binding.img1.setImageBitmap(Common.base64ToBitmap(item["Image"]!!))
                    }

                    2 -> {
                        binding.imgAreaAll.setVisibility(View.VISIBLE)
                        binding.imgAreaRight.setVisibility(View.VISIBLE)
                        binding.img2.setVisibility(View.VISIBLE)
                        binding.img3.setVisibility(View.GONE)
                        var item = dietData.shoots[0]
                        binding.img1.setImageBitmap(Common.base64ToBitmap(item["Image"]!!))
                        item = dietData.shoots[1]
                        binding.img2.setImageBitmap(Common.base64ToBitmap(item["Image"]!!))
                    }

                    3 -> {
                        binding.imgAreaAll.setVisibility(View.VISIBLE)
                        binding.imgAreaRight.setVisibility(View.VISIBLE)
                        binding.img2.setVisibility(View.VISIBLE)
                        binding.img3.setVisibility(View.VISIBLE)
                        var item = dietData.shoots[0]
                        binding.img1.setImageBitmap(Common.base64ToBitmap(item["Image"]!!))
                        item = dietData.shoots[1]
                        binding.img2.setImageBitmap(Common.base64ToBitmap(item["Image"]!!))
                        item = dietData.shoots[2]
                        binding.img3.setImageBitmap(Common.base64ToBitmap(item["Image"]!!))
                    }
                    0 -> {
                        binding.imgAreaAll.setVisibility(View.GONE)
                    }
                }
            }
            else {
                binding.imgAreaAll.setVisibility(View.GONE)
            }
            if (cb != null) {
                binding.root.setOnClickListener { cb.FoodDetail(dietData) }
            }
            // Applies the binding immediately so the row is measured with its new content before
            // it is drawn.
            binding.executePendingBindings()
        }

    }

    inner class FoodHeader(var binding: AdapterRecordFoodHeaderBinding) :
        ViewHolder(binding.root) {

        fun bind(item: DietSummaryRp, cb: CB?) {
            // Up to three decimals, for example 1234.5678 shows "1234.568" and 2000.0 shows
            // "2000".
            val f = DecimalFormat("#.###")
            binding.breakfastCal.text = f.format(item.breakfast_cal)
            binding.lunchCal.text = f.format(item.lunch_cal)
            binding.dinnerCal.text = f.format(item.dinner_cal)
            binding.desertCal.text = f.format(item.dessert_cal)
            binding.curCal.text = f.format(item.total_cal)
            binding.suggestWater.text = binding.root.context.getString(R.string.suggest) + f.format(item.adv_water)
            binding.curWater.text = f.format(item.curr_water)
            binding.advCal.text = f.format(item.adv_cal)
            // Shows the gap as a positive number with a shortfall or excess label: advised 2000
            // and total 1500 give "500" with 不足, while equal values give "0" with 超過.
            if (item.adv_cal - item.total_cal > 0) {
                binding.noen.text = f.format(item.adv_cal - item.total_cal)
                binding.noenTxt.text = "不足"
            } else {
                binding.noen.text = f.format(item.total_cal - item.adv_cal)
                binding.noenTxt.text = "超過"
            }

            // Builds prefix + vr + suffix and colours the prefix and suffix black and vr in a
            // highlight colour. The ranges come from the prefix length and vr's string length, so
            // a 4-character prefix and vr 12 give spans 0 to 4, 4 to 6 and 6 to the end.
            val spannable = SpannableString(binding.root.context.getString(R.string.picSearchLeft) + item.vr+binding.root.context.getString(R.string.timeCount))
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), 0, binding.root.context.getString(R.string.picSearchLeft).length, 0)
            spannable.setSpan(ForegroundColorSpan(Color.rgb(26, 174, 185)), binding.root.context.getString(R.string.picSearchLeft).length,binding.root.context.getString(R.string.picSearchLeft).length + (""+item.vr).length, 0)
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), binding.root.context.getString(R.string.picSearchLeft).length + (""+item.vr).length,spannable.length, 0)

            binding.vr.text = spannable
            binding.constaintlayoutBuy.setOnClickListener{ cb?.onBuyImg() }

            //設定圓
            binding.circleLine.setLineWidth(4 * Common.getDensity(binding.root.context), 8 * Common.getDensity(binding.root.context))
            binding.circleLine.setAngle(-90f, 360f)

            val list: MutableList<RatioData> = ArrayList()
            var data = RatioData()
            data.color = Color.rgb(245, 130, 35)

            // The ratio is total over advised calories, with a non-positive advised value giving
            // 0. It is not clamped, so 1500/2000 gives 0.75 and 2500/2000 gives 1.25.
            data.percent = if(item.adv_cal > 0) item.total_cal/item.adv_cal else 0.0f
            list.add(data)
            binding.circleLine.setDatas(list)
            binding.circleLine.invalidate()

            // Meal indexes 0 to 3 match the mealPeriod labels used by the item rows.
            if (cb != null) {
                binding.imageviewWater.setOnClickListener { cb.onAddWater() }

                binding.linearlayoutBf.setOnClickListener { cb.onAddFood(0) }
                binding.linearlayoutLunch.setOnClickListener { cb.onAddFood(1) }
                binding.linearlayoutDinner.setOnClickListener { cb.onAddFood(2) }
                binding.linearlayoutDesert.setOnClickListener { cb.onAddFood(3) }
            }
            binding.executePendingBindings()
        }

    }
}
