/*
 * Full-screen dialog that lets the user change the serving count of one Food and see its calories,
 * nutrient grams, percentages and a ring chart recomputed as they type. The Food arrives in the
 * fragment arguments through setFood and is read back in onViewCreated. It is then changed in
 * place: each numeric edit of the serving field sets count and calls refreshLayout. Confirm
 * parses the serving and weight fields, passes the same Food to the onNext callback and closes, so
 * setFood and setOnNext must both be called before the dialog is shown.
 */
package chief.health.ui.record.food.view

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import chief.health.R
import chief.health.databinding.DiaEditNewFooditemBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.data.RatioData
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.data.PhotoSearchRsp
import java.text.DecimalFormat
import java.util.ArrayList

class EditFoodItemDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding : DiaEditNewFooditemBinding
    private lateinit var food: Food
    /**
     * Must be set through setOnNext before confirm is pressed, since confirm calls it
     * unconditionally and an unset lateinit throws.
     */
    private lateinit var onNext:(Food)->Unit
    fun setOnNext(onNext:(Food)->Unit):EditFoodItemDia{
        this.onNext = onNext
        return this
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DiaEditNewFooditemBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun themeSet() {
        super.themeSet()
        view?.let {
            val btnBack = it.findViewById<ImageView>(R.id.back)
            btnBack?.setColorFilter(Color.parseColor("#FFFFFF"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setFood writes this entry into the Bundle that newInstance attached, so a dialog shown
        // without setFood fails on this cast.
        food = requireArguments().getSerializable("food") as Food
        //btnBack
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        binding.confirm.setOnClickListener(this)
        // Weight is displayed but not editable; confirm still parses it unless it reads a single
        // dash.
        binding.WEIGHT.isEnabled=false
        // Focusing the serving field clears it for fresh input; the watcher skips non-numeric text
        // ("" or "."), so the previous count stays in food until a number is typed.
        binding.SERVE.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus->
            if (hasFocus) {
                binding.SERVE.setText("")
            }
        }
        // The text is set before the watcher is attached, so this initial value does not trigger a
        // second refresh.
        binding.SERVE.setText(food.count.toString())
        refreshLayout()

        binding.SERVE.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val serve = s.toString().toDoubleOrNull()
                    if (serve != null){
                        food.count=serve
                        refreshLayout()
                    }
                }
            }

        })
    }
    /**
     * Rebuilds food.foods as a single PhotoSearchRsp holding the per-serving values, then
     * multiplies calories and the three nutrient amounts by count and writes them to the views.
     * For example, CALORIES 200 and count 1.5 show 300 kcal. FOOD_NAME and CALORIES must be
     * non-null, and missing nutrient values count as zero.
     */
    fun refreshLayout(){
        // At most one decimal place, so 12.34 shows as 12.3 and 12.0 shows as 12.
        val df = DecimalFormat("#.#")
        food.foods.clear()
        food.foods.add(PhotoSearchRsp(food.FOOD_NAME!!,food.CALORIES!!.toDouble(),food.TOTAL_FAT?.toDouble()?:0.0,food.TOTAL_CARBS?.toDouble()?:0.0,food.PROTEIN?.toDouble()?:0.0))
        var calory = food.CALORIES!!.toFloat().toDouble() * food.count
        var carbs = (food.TOTAL_FAT?.toFloat()?:0f) * food.count
        var protein = (food.PROTEIN?.toFloat()?:0f) * food.count
        var fat = (food.TOTAL_CARBS?.toFloat()?:0f) * food.count


        binding.calShow.text = df.format(calory)
        binding.FOODNAME.text=food.FOOD_NAME
        // The span shrinks only the " kcal" suffix to 60 percent, starting right after the number;
        // in "300 kcal" it covers characters 3 to 8.
        val spannableString = SpannableString(df.format(calory)+" kcal")
        spannableString.setSpan(
            RelativeSizeSpan(0.6f),
            df.format(calory).length,
            spannableString.length,
            0
        )
        binding.WEIGHT.setText(food.WEIGHT)
        binding.CALORIES.text=spannableString
        binding.TOTALFAT.text=df.format(carbs)+"g"
        binding.TOTALCARBS.text=df.format(fat)+"g"
        binding.PROTEIN.text=df.format(protein)+"g"
        // Each share is one amount divided by the summed grams, so the three ring slices add up to
        // 1, or are all zero when there are no grams.
        val total = carbs+fat+protein
        val percentFat = if (total > 0) fat / total else 0.0
        val percentPro = if (total > 0) protein / total else 0.0
        val percentCar = if (total > 0) carbs / total else 0.0
        binding.PERCENTCARBS.text=df.format(percentFat*100)+"%"
        binding.PERCENTPROTEIN.text=df.format(percentPro*100)+"%"
        binding.PERCENTFAT.text=df.format(percentCar*100)+"%"
        val ringdatas: MutableList<RatioData> =ArrayList()
        ringdatas.add(RatioData(Color.parseColor("#F58223"),percentFat.toFloat()))
        ringdatas.add(RatioData(Color.parseColor("#F5A623"),percentPro.toFloat()))
        ringdatas.add(RatioData(Color.rgb(26,174,185),percentCar.toFloat()))
        // invalidate makes the ring redraw with the new slices.
        binding.foodCircle.setDatas(ringdatas)
        binding.foodCircle.invalidate()
    }
    fun setFood(food: Food):EditFoodItemDia{
        requireArguments().putSerializable("food",food)
        return this
    }
    /**
     * Confirm parses the serving text again, so an empty or non-numeric field raises
     * NumberFormatException and shows the format message instead of calling onNext.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back->dismiss()
            R.id.confirm->
                try {
                    var serv= binding.SERVE.text.toString().toDouble()
                    food.count = serv
                    // A dash means no weight is given. Any other text must parse as a number and
                    // is stored back in Double form, so "100" becomes "100.0".
                    if (binding.WEIGHT.text.toString()!="-"){
                        var weight = binding.WEIGHT.text.toString().toDouble()
                        food.WEIGHT = weight.toString()
                    }
                    onNext(food)
                    dismiss()
                } catch (e: NumberFormatException) {
                    MsgDia.newInstance().setContent("格式不正確 ").show(childFragmentManager)
                }
        }
    }


    companion object {
        /**
         * Attaches an empty Bundle so that setFood can write into requireArguments before the
         * dialog is shown.
         */
        fun newInstance(): EditFoodItemDia {
            val fragment=EditFoodItemDia()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
