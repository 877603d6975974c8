/*
 * Full-screen dialog that searches foods by typed text and hands the food the user settles on back
 * to its caller through the onGetGood callback. A search runs the view model query on an IO
 * thread, marks results whose FOOD_ID is in the stored favourite list, and loads them into the
 * adapter. Tapping a result opens EditFoodItemDia, and the edited food is forwarded to the caller
 * before this dialog closes. Heart taps, from this list or from FavorDia, all go through
 * onHeartClick, which saves the favourite list and then refreshes the hearts shown. The caller
 * must set onGetGood before a food can be picked.
 */
package chief.health.ui.record.food.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.R
import chief.health.databinding.DiaTextSearchFoodBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.food.adapter.TextSearchFoodAdapter
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.data.PhotoSearchRsp
import chief.health.ui.record.food.viewmodel.FoodViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class TextSearchFoodDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    companion object {
        /**
         * Creates the dialog with the default TAG; the caller still has to chain setOnGetGood
         * before showing it.
         */
        fun newInstance(): TextSearchFoodDia {
            return TextSearchFoodDia()
        }
    }

    private val foodViewModel: FoodViewModel by viewModel()
    private lateinit var binding: DiaTextSearchFoodBinding
    private lateinit var adapter: TextSearchFoodAdapter
    /**
     * Receives the final food. Being lateinit, calling it before setOnGetGood has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onGetGood: (data: Food) -> Unit


    /**
     * Returns this so the setter can be chained between newInstance and show.
     */
    fun setOnGetGood(onGetGood: (data: Food) -> Unit): TextSearchFoodDia {
        this.onGetGood = onGetGood
        return this
    }
    override fun themeSet() {
        super.themeSet()
        // Tints the back icon white; view is null before onCreateView, so the tint is skipped in
        // that case.
        view?.findViewById<ImageView>(R.id.back)?.setColorFilter(Color.parseColor("#FFFFFF"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaTextSearchFoodBinding.inflate(inflater,null,false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.back.setOnClickListener(this)
        binding.search.setOnClickListener(this)
        binding.imageviewFavor.setOnClickListener(this)
        // Pressing Done on the keyboard goes through the search button's click path, so the
        // empty-input check and loading dialog apply the same way; other actions return false and
        // keep their default handling.
        binding.input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                binding.search.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.clear.setOnClickListener(this)

        val dia = this
        adapter = TextSearchFoodAdapter()
        adapter
            .setOnItemClick { food ->
                EditFoodItemDia.newInstance()
                    .setFood(food)
                    .setOnNext {
                        // The edited food, not the original list item, is what reaches the caller.
                        dia.onGetGood.invoke(it)
                        dia.dismiss()
                    }.show(childFragmentManager)
            }.setOnHeartClick { clickFood ->
                dia.onHeartClick(clickFood)
            }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        binding.addFoodItem.setOnClickListener(this)
    }

    fun onHeartClick(clickFood: Food) {
        // Edits the stored favourite list in place and writes it back, so the same list instance
        // is used below to recolour the adapter.
        val favorList = preferManager.getFavorList()
        if (clickFood.isFavor){
            // A food newly marked favourite is appended only if no entry shares its FOOD_ID, so
            // repeated taps never add duplicates.
            if (favorList.find { it.FOOD_ID == clickFood.FOOD_ID} == null){
                favorList.add(clickFood)
            }else{
                favorList.find { it.FOOD_ID == clickFood.FOOD_ID}
                    ?.isFavor = clickFood.isFavor
            }
        }else{
            val index = favorList.indexOfFirst { it.FOOD_ID == clickFood.FOOD_ID}
            if (index >= 0) favorList.removeAt(index)
        }

        // Once the save succeeds, every row's flag is cleared and then set again only where its
        // FOOD_ID appears in the saved list, so rows stay consistent even when the change came
        // from FavorDia.
        preferManager.setFavorList(favorList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                adapter.getDatas()
                    .map{ it.isFavor = false; it }
                    .forEach { data ->
                        favorList.forEach { favorData ->
                            if (favorData.FOOD_ID == data.FOOD_ID){
                                data.isFavor = true
                            }
                        }
                    }
                adapter.notifyDataSetChanged()
            })
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.back ->{
                dismiss()
            }
            R.id.imageview_favor ->{
                val dia = this
                // FavorDia shares this dialog's heart handler and result callback, so picking a
                // favourite there also closes this dialog.
                FavorDia.newInstance()
                    .setOnHeartClick { clickFood ->
                        dia.onHeartClick(clickFood)
                    }.setOnGetGood {
                        dia.onGetGood.invoke(it)
                        dia.dismiss()
                    }.show(childFragmentManager)
            }
            R.id.addFoodItem ->{
                val dia = this
                AddNewFoodItemDia.newInstance()
                    .setOnAddSuccess { savedFood ->

                        savedFood.foods.clear()
                        // The new food is given exactly one PhotoSearchRsp built from its own
                        // fields. FOOD_NAME and CALORIES must be non-null or the !! throws. A
                        // missing fat, carbs or protein value becomes 0.0; for example, a null
                        // TOTAL_FAT gives 0.0.
                        savedFood.let {
                            it.foods.add(
                                PhotoSearchRsp(
                                    it.FOOD_NAME!!,
                                    it.CALORIES!!.toDouble(),
                                    it.TOTAL_FAT?.toDouble() ?: 0.0,
                                    it.TOTAL_CARBS?.toDouble() ?: 0.0,
                                    it.PROTEIN?.toDouble() ?: 0.0
                                )
                            )
                        }
                        dia.onGetGood.invoke(savedFood)
                        dia.dismiss()
                    }.show(childFragmentManager)
            }

            R.id.search ->{
                // An empty input never queries and shows a message dialog instead.
                if (binding.input.text.length > 0) {
                    foodViewModel.queryfoodByText(binding.input.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // The loading dialog opens on subscription and is hidden in both the
                            // error and success branches before anything else runs.
                            LoadingDia.showLoading(childFragmentManager)
                        }.subscribeBy(
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent("${it.message}")
                                    .show(childFragmentManager)
                            },
                            onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)
                                preferManager.getFavorList()
                                    .forEach { favorData ->
                                        it.forEach { data ->
                                            if (data.FOOD_ID == favorData.FOOD_ID) {
                                                // Results are compared with the stored favourite
                                                // list by FOOD_ID only, so a match sets isFavor even
                                                // though the two objects are separate instances.
                                                data.isFavor = true
                                            }
                                        }
                                    }
                                adapter.setDatas(it)
                            }
                        )
                }else{
                    MsgDia.newInstance().setContent("請輸入文字").show(childFragmentManager)
                }
            }
            R.id.clear ->{
                // Only the text is cleared; the results already shown stay until the next search.
                binding.input.setText("")
            }

        }
    }

}
