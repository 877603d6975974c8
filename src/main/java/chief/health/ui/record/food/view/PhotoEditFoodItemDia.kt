/*
 * A full-screen dialog for editing one food entry: the user can change its name and serving count,
 * and it shows nutrient totals for the entry's component items scaled by that count, plus a
 * carbs/protein/fat ratio chart. newInstance creates an empty arguments bundle, setFood stores the
 * entry in it and setOnNext registers the result callback, all before the dialog is shown.
 * onViewCreated loads the entry's components into the adapter, and every non-empty edit of SERVE
 * reruns refreshLayout over adapter.getDatas(). Confirm writes the count, weight and component list
 * back into the entry and hands it to onNext.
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
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaEditPhotoFooditemBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.data.RatioData
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.food.adapter.PhotoSearchFoodAdapter
import chief.health.ui.record.food.data.Food
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Implements View.OnClickListener so the confirm and back taps both go through onClick.
 */
class PhotoEditFoodItemDia(override var TAG: String = this.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaEditPhotoFooditemBinding
    private lateinit var adapter: PhotoSearchFoodAdapter
    private lateinit var food: Food
    /**
     * Must be set through setOnNext before confirm is tapped, or reading this lateinit property
     * throws.
     */
    private lateinit var onNext: (food: Food) -> Unit

    /**
     * Returns this so it can be chained after newInstance and setFood.
     */
    fun setOnNext(onNext: (food: Food) -> Unit): PhotoEditFoodItemDia {
        this.onNext = onNext
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaEditPhotoFooditemBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun themeSet() {
        super.themeSet()

        view?.apply {
            findViewById<ImageView>(R.id.back)?.setColorFilter(Color.parseColor("#FFFFFF"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)

        // Reads the entry that setFood stored under the "food" key.
        food = requireArguments().getSerializable("food") as Food

        adapter = PhotoSearchFoodAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The component list shown here is also what refreshLayout sums and what confirm writes
        // back to food.foods.
        adapter.setDatas(food.foods)

        binding.edittextName.setText(food.FOOD_NAME)
        binding.confirm.setOnClickListener(this)

        binding.edittextName.setText(food.FOOD_NAME)
        binding.edittextName.addTextChangedListener(object: TextWatcher {
            // Every keystroke writes straight to food.FOOD_NAME, so the name is already updated
            // before confirm.
            override fun afterTextChanged(s: Editable?) { s?.run {
                food.FOOD_NAME = toString()
            }}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.SERVE.setText(food.count.toString())
        binding.WEIGHT.isEnabled = false
        // Focusing the serving field clears it, and the watcher below ignores empty text, so the
        // totals keep their last values until a number is typed.
        binding.SERVE.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                binding.SERVE.setText("")
        }
        binding.SERVE.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) { s?.apply {
                if (s.isNotEmpty()) refreshLayout()
            }}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        refreshLayout()
    }

    /**
     * Works out the serving count (SERVE text if it parses, else food.count) and multiplies each
     * component's nutrients by it. For example, components of 100 and 50 kcal at 1.5 servings give
     * 225 kcal.
     */
    fun refreshLayout(){
        val userCount = binding.SERVE.text.toString().toDoubleOrNull() ?: food.count as Double

        // The adapter is only told when the count actually changes.
        if (userCount != adapter.serveCount)
            adapter.setCount(userCount)

        // Storing the count back makes it the fallback the next time SERVE is empty.
        food.count = userCount //設定輸入的數量

        var TOTAL_CALORIE :Double = 0.0
        var TOTAL_CARBOHYDRATE :Double = 0.0
        var TOTAL_PROTEIN :Double = 0.0
        var TOTAL_FAT :Double = 0.0
        var TOTAL_WEIGHT :Double = 0.0
        adapter.getDatas().forEach {
            TOTAL_CALORIE += it.calorie * userCount
            TOTAL_CARBOHYDRATE += it.carbohydrate * userCount
            TOTAL_PROTEIN += it.protein * userCount
            TOTAL_FAT += it.fat * userCount
            TOTAL_WEIGHT += it.weight * userCount
        }

        // "#.#" keeps at most one decimal and drops a trailing zero, so 225.0 shows as "225" and
        // 12.34 as "12.3".
        val formatLXL = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
        val str = SpannableString("${formatLXL.format(TOTAL_CALORIE)} kcal")
        // The span starts where the number ends, so only the " kcal" suffix is drawn at 60% size.
        str.setSpan(RelativeSizeSpan(0.6f), formatLXL.format(TOTAL_CALORIE).length,  str.length, 0)

        binding.apply {
            WEIGHT.setText("${formatLXL.format(TOTAL_WEIGHT)}")
            CALORIES.setText(str)
            calShow.setText("${formatLXL.format(TOTAL_CALORIE)}")
            TOTALFAT.setText("${formatLXL.format(TOTAL_FAT)}g")
            TOTALCARBS.setText("${formatLXL.format(TOTAL_CARBOHYDRATE)}g")
            PROTEIN.setText("${formatLXL.format(TOTAL_PROTEIN)}g")
        }

        // TOTAL_WEIGHT is reused after the weight is shown, so the percentages are shares of
        // carbs+protein+fat grams. For example, 30/10/10 g gives 60%, 20% and 20%.
        TOTAL_WEIGHT = TOTAL_CARBOHYDRATE + TOTAL_PROTEIN + TOTAL_FAT

        //碳水化合物百分比
        val CARBOHYDRATE_PERCENT = if (TOTAL_WEIGHT != 0.0) TOTAL_CARBOHYDRATE / TOTAL_WEIGHT else 0.0

        //蛋白質百分比
        val PROTEIN_PERCENT = if (TOTAL_WEIGHT != 0.0) TOTAL_PROTEIN / TOTAL_WEIGHT else 0.0

        //脂肪百分比
        val FAT_PERCENT = if (TOTAL_WEIGHT != 0.0) TOTAL_FAT / TOTAL_WEIGHT else 0.0

        binding.PERCENTCARBS.setText("${formatLXL.format(CARBOHYDRATE_PERCENT * 100)}%")
        binding.PERCENTPROTEIN.setText("${formatLXL.format(PROTEIN_PERCENT * 100)}%")
        binding.PERCENTFAT.setText("${formatLXL.format(FAT_PERCENT * 100)}%")

        // Display percentages.
        val ratios = arrayListOf<RatioData>()
        // The chart gets fractions between 0 and 1 in the order carbs, protein, fat.
        ratios.add(RatioData(Color.parseColor("#F58223"), CARBOHYDRATE_PERCENT.toFloat()))
        ratios.add(RatioData(Color.parseColor("#F5A623"), PROTEIN_PERCENT.toFloat()))
        ratios.add(RatioData(Color.rgb(26, 174, 185), FAT_PERCENT.toFloat()))
        binding.foodCircle.setDatas(ratios)
        binding.foodCircle.invalidate()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> {
                try {
                    // An empty name shows a message and returns, so the dialog stays open.
                    if (binding.edittextName.length() == 0) {
                        val dia = MsgDia.newInstance()
                            .setContent("請填寫名稱")
                        dia.show(childFragmentManager)
                        return
                    }
                    // A SERVE value that fails to parse falls through to the NumberFormatException
                    // handler, which shows a format message and does not dismiss the dialog.
                    binding.SERVE.text.toString().toDouble().let {
                        food.count = it
                    }
                    // A weight of "-" leaves food.WEIGHT unchanged. Otherwise the parsed double is
                    // stored back as a string.
                    if (binding.WEIGHT.text.toString() != "-")
                        binding.WEIGHT.text.toString().toDouble().let {
                            food.WEIGHT = it.toString()
                        }

                    food.foods = adapter.getDatas()

                    // The callback gets the edited entry before the dialog closes.
                    onNext(food)
                    dismiss()
                } catch (e: NumberFormatException) {
                    val dia = MsgDia.newInstance()
                        .setContent("格式不正確 ")
                    dia.show(childFragmentManager)
                }
            }
            R.id.back -> {
                dismiss()
            }
        }
    }

    /**
     * Needs the bundle from newInstance, because requireArguments throws when there are no
     * arguments.
     */
    fun setFood(food: Food): PhotoEditFoodItemDia {
        requireArguments().putSerializable("food", food)
        return this
    }

    companion object {
        /**
         * Starts with an empty bundle so setFood has somewhere to write the entry.
         */
        fun newInstance(): PhotoEditFoodItemDia {
            val args = Bundle()

            val fragment = PhotoEditFoodItemDia()
            fragment.arguments = args
            return fragment
        }
    }
}
