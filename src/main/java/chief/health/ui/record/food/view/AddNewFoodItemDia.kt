/*
 * A full-screen dialog for entering a new food item and its nutrition values, then saving it
 * through FoodViewModel. Callers build it with newInstance, then chain setFilePath and
 * setOnAddSuccess before showing it. onViewCreated reads the file path from the arguments and
 * starts a new Food. onClick checks the required fields, copies every input into that Food and
 * runs the save on a background thread. On success it hands the Food to the callback and closes;
 * on failure it stays open with the error message.
 */
package chief.health.ui.record.food.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import chief.health.R
import chief.health.databinding.DiaAddNewFooditemBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.viewmodel.FoodViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the runtime class name.
 */
class AddNewFoodItemDia(override var TAG: String = javaClass.name): BaseFullDia(), View.OnClickListener {
    companion object {
        /**
         * An empty Bundle is attached here so that setFilePath and onViewCreated can call
         * requireArguments without it throwing IllegalStateException.
         */
        fun newInstance(): AddNewFoodItemDia = AddNewFoodItemDia().apply {
            val bundle = Bundle()
            arguments = bundle
        }
    }

    private lateinit var binding: DiaAddNewFooditemBinding
    private val foodViewModel: FoodViewModel by viewModel()
    /**
     * This must be set through setOnAddSuccess before a save succeeds, or the success branch
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onAddSuccess: (Food) -> Unit
    private lateinit var food: Food
    private var filepath: String? = null
    private var saveDisposable: Disposable? = null
    /**
     * Returns the dialog itself so setup calls can be chained after newInstance.
     */
    fun setOnAddSuccess(onAddSuccess: (Food) -> Unit) = apply { this.onAddSuccess = onAddSuccess }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent and is not attached, so it is returned as the
        // root view.
        binding = DiaAddNewFooditemBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts from a fresh Food, so values from an earlier view are not carried
        // over.
        food = Food()
        binding.back.setOnClickListener(this)
        // This is null when setFilePath was never called and is passed to addFoodItem unchanged.
        filepath = requireArguments().getString("filepath")
        binding.confirm.setOnClickListener(this)
    }

    override fun themeSet() {
        super.themeSet()
        // Runs after the base theme is applied and tints the back icon white; the safe calls skip
        // it when the view does not exist yet.
        view?.findViewById<ImageView?>(R.id.back)?.setColorFilter(Color.parseColor("#FFFFFF"))
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.confirm -> {
                // Name and calories are the only required fields. A failing check shows a message
                // and returns before anything is written to food.
                if(binding.FOODNAME.text.isEmpty()) {
                    MsgDia.newInstance().setContent("請填寫食物名稱").show(childFragmentManager)
                    return
                }
                if(binding.CALORIES.text.isEmpty()) {
                    MsgDia.newInstance().setContent("請填寫卡路里").show(childFragmentManager)
                    return
                }
                // Optional fields store null when blank instead of an empty string. For example,
                // an empty WEIGHT gives null and "120" gives "120". CALORIES has already passed
                // its check, so it is never null here.
                food.FOOD_NAME = binding.FOODNAME.text.toString()
                // The serving unit is fixed and cannot be entered by the user.
                food.SERVE = "份"
                food.WEIGHT = if(binding.WEIGHT.text.isNotEmpty()) binding.WEIGHT.text.toString() else null
                food.CALORIES = if(binding.CALORIES.text.isNotEmpty()) binding.CALORIES.text.toString() else null
                food.TOTAL_FAT = if(binding.TOTALFAT.text.isNotEmpty()) binding.TOTALFAT.text.toString() else null
                food.SATURATED = if(binding.SATURATED.text.isNotEmpty()) binding.SATURATED.text.toString() else null
                food.POLYUNSATURATED = if(binding.POLYUNSATURATED.text.isNotEmpty()) binding.POLYUNSATURATED.text.toString() else null
                food.MONOUNSATURATED = if(binding.MONOUNSATURATED.text.isNotEmpty()) binding.MONOUNSATURATED.text.toString() else null
                food.TRANS = if(binding.TRANS.text.isNotEmpty()) binding.TRANS.text.toString() else null
                food.CHOLESTEROL = if(binding.CHOLESTEROL.text.isNotEmpty()) binding.CHOLESTEROL.text.toString() else null
                food.SODIUM = if(binding.SODIUM.text.isNotEmpty()) binding.SODIUM.text.toString() else null
                food.POTASSIUM = if(binding.POTASSIUM.text.isNotEmpty()) binding.POTASSIUM.text.toString() else null
                food.CALCIUM = if(binding.CALCIUM.text.isNotEmpty()) binding.CALCIUM.text.toString() else null
                food.IRON = if(binding.IRON.text.isNotEmpty()) binding.IRON.text.toString() else null
                food.TOTAL_CARBS = if(binding.TOTALCARBS.text.isNotEmpty()) binding.TOTALCARBS.text.toString() else null
                food.DIETARY_FIBER = if(binding.DIETARYFIBER.text.isNotEmpty()) binding.DIETARYFIBER.text.toString() else null
                food.SUGARS = if(binding.SUGARS.text.isNotEmpty()) binding.SUGARS.text.toString() else null
                food.PROTEIN = if(binding.PROTEIN.text.isNotEmpty()) binding.PROTEIN.text.toString() else null
                food.VITAMIN_A = if(binding.VITAMINA.text.isNotEmpty()) binding.VITAMINA.text.toString() else null
                food.VITAMIN_C = if(binding.VITAMINC.text.isNotEmpty()) binding.VITAMINC.text.toString() else null
                food.FOOD_CATEGORY = if(binding.FOODCATEGORY.text.isNotEmpty()) binding.FOODCATEGORY.text.toString() else null
                // The save runs on the IO scheduler and reports back on the main thread. On
                // success the loading dialog is hidden, the callback gets the same Food and the
                // dialog closes. On error the dialog stays open, so a later confirm overwrites the
                // same Food and saves again.
                saveDisposable = foodViewModel.addFoodItem(food, filepath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Shows loading as soon as the save is subscribed, before any IO work
                        // finishes.
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            onAddSuccess(food)
                            dismiss()
                        },
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                        }
                    )
            }
            // Closes without saving and without calling the callback.
            R.id.back -> {
                dismiss()
            }
        }
    }

    /**
     * Writes into the Bundle created by newInstance. It must run before onViewCreated reads the
     * value, and it throws if the arguments were never set.
     */
    fun setFilePath(filepath: String) = apply { requireArguments().putString("filepath", filepath) }

    override fun onDestroyView() {
        saveDisposable?.dispose()
        saveDisposable = null
        super.onDestroyView()
    }

}
