/*
 * One diet record of the food tab: its time and each food with servings and calories; delete
 * removes it through FoodViewModel.delete and, on success, runs onDeleteSuccess and closes.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.viewmodel.FoodViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Call setDiet before show: onViewCreated reads diet, and an unset lateinit throws there.
 */
class RecordFoodDetailDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    private val foodViewModel: FoodViewModel by viewModel()
    private lateinit var diet: DietDataRp
    /**
     * Defaults to doing nothing, so a caller with nothing to reload can leave it unset.
     */
    private var onDeleteSuccess: () -> Unit = {}
    fun setDiet(diet: DietDataRp): RecordFoodDetailDia {
        this.diet = diet
        return this
    }

    fun setOnDeleteSuccess(onDeleteSuccess: () -> Unit): RecordFoodDetailDia {
        this.onDeleteSuccess = onDeleteSuccess
        return this
    }

    companion object {
        fun newInstance() = RecordFoodDetailDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_record_food_info, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mealTime is shown exactly as the record holds it, with no reformatting.
        view.findViewById<TextView>(R.id.time).text = diet.mealTime
        // One line per food, such as "rice x2  153" followed by the record_cal text. Calories are
        // rounded to the nearest whole number, so 152.6 shows as 153.
        view.findViewById<TextView>(R.id.foods).text = diet.foods.joinToString("\n") {
            "${it.foodName} x${it.serve}  ${Math.round(it.calorie)} ${getString(R.string.record_cal)}"
        }
        view.findViewById<View>(R.id.back).setOnClickListener(this)
        view.findViewById<View>(R.id.delete).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            // Each tap starts another delete, and its results can arrive after the dialog has
            // closed. onDeleteSuccess is called before the isAdded check, so the caller reloads
            // either way. The message and dismiss are only attempted while the dialog is still
            // added.
            R.id.delete -> foodViewModel.delete(diet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    // The user may have closed the dialog while the delete was running.
                    if (isAdded) MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                }, onSuccess = {
                    onDeleteSuccess()
                    if (isAdded) dismiss()
                })
        }
    }
}
