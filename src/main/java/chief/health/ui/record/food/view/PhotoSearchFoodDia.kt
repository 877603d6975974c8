/*
 * Recognises the food on a photo: shows the photo, sends it to FoodViewModel.queryfoodByPhoto and
 * hands the caller one Food made of the recognised items (name, calories and nutrients summed,
 * the items in foods) with the photo's path, then closes. When the service refuses because the
 * recognition quota is used up (HTTP 403), onOverLimit runs instead; other failures show a message.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaPhotoSearchFoodBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.viewmodel.FoodViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException

/**
 * Callers set the file path before showing the dialog. onViewCreated reads the path once, for both
 * the preview and the upload.
 */
class PhotoSearchFoodDia(override var TAG: String = "PhotoSearchFoodDia") : BaseFullDia() {
    companion object {
        fun newInstance() = PhotoSearchFoodDia()
    }

    private lateinit var binding: DiaPhotoSearchFoodBinding
    private val foodViewModel: FoodViewModel by viewModel()
    /**
     * Stays empty until setFilePath is called. onViewCreated uses whatever value is set by then.
     */
    private var filePath = ""
    private var mealTime = 4
    /**
     * Both defaults do nothing, so an unset callback quietly drops the result or the quota signal.
     */
    private var onGetFood: (Food, String) -> Unit = { _, _ -> }
    private var onOverLimit: () -> Unit = {}

    fun setFilePath(filePath: String) = apply { this.filePath = filePath }
    fun setMealTime(mealTime: Int) = apply { this.mealTime = mealTime }
    fun setOnGetFood(onGetFood: (food: Food, filepath: String) -> Unit) = apply { this.onGetFood = onGetFood }
    fun setOnOverLimit(onOverLimit: () -> Unit) = apply { this.onOverLimit = onOverLimit }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaPhotoSearchFoodBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.photo.setImageBitmap(Common.getBitmapByPath(filePath))
        binding.back.setOnClickListener { dismiss() }
        // The request starts in onViewCreated, so each new view sends the photo again, as Base64
        // text from Common.getBase64FromPath. On success, item names are joined with 、 (two items
        // give "A、B"). Calories, fat, carbohydrate, protein and weight are each summed and stored
        // as their text. An empty list still yields a Food with an empty name and zero sums.
        foodViewModel.queryfoodByPhoto(Common.getBase64FromPath(filePath))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                if (it is HttpException && it.code() == 403) {
                    // The dialog still closes right after this, so onOverLimit must show anything
                    // further on its own.
                    onOverLimit()
                } else {
                    // Shown through the parent's manager because this dialog is dismissed right
                    // after, and its child manager goes with it.
                    MsgDia.newInstance().setContent("辨識失敗").show(parentFragmentManager)
                }
                dismiss()
            }, onSuccess = { items ->
                val food = Food()
                food.FOOD_NAME = items.joinToString("、") { it.foodName }
                food.CALORIES = items.sumOf { it.calorie }.toString()
                food.TOTAL_FAT = items.sumOf { it.fat }.toString()
                food.TOTAL_CARBS = items.sumOf { it.carbohydrate }.toString()
                food.PROTEIN = items.sumOf { it.protein }.toString()
                food.WEIGHT = items.sumOf { it.weight }.toString()
                food.foods = items
                onGetFood(food, filePath)
                dismiss()
            }).addTo(onCreateCompositeDisposable)
    }
}
