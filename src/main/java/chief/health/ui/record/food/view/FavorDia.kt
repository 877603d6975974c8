/*
 * Full-screen dialog that lists the user's favourite foods from preferManager in a vertical
 * RecyclerView. Tapping a row opens EditFoodItemDia on that Food as a child dialog. When that
 * dialog confirms, the edited Food goes to the onGetGood callback and this dialog closes as well.
 * Tapping a row's heart passes the Food to onHeartClick. Both callbacks must be set before the
 * matching tap, because an unset lateinit throws.
 */
package chief.health.ui.record.food.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaFavorBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.record.food.adapter.TextSearchFoodAdapter
import chief.health.ui.record.food.data.Food

class FavorDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaFavorBinding
    private lateinit var adapter: TextSearchFoodAdapter
    private lateinit var onGetGood: (Food) -> Unit
    fun setOnGetGood(onGetGood:(Food)->Unit):FavorDia{
        this.onGetGood = onGetGood
        return this
    }
    private lateinit var onHeartClick: (Food) -> Unit
    fun setOnHeartClick(onHeartClick:(Food)->Unit):FavorDia{
        this.onHeartClick = onHeartClick
        return this
    }
    override fun themeSet() {
        super.themeSet()
        view?.let {
            val btnBack = it.findViewById<ImageView>(R.id.back)
            btnBack?.setColorFilter(Color.parseColor("#FFFFFF"))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        binding = DiaFavorBinding.inflate(inflater,null,false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.back.setOnClickListener {
            dismiss()
        }
        // The favourite icon closes the dialog, just like the back button.
        binding.imageviewFavor.setOnClickListener {
            dismiss()
        }
        adapter = TextSearchFoodAdapter()
        // The edit dialog is shown with this dialog's childFragmentManager, so it belongs to this
        // one. Its onNext hands the Food out first and only then dismisses FavorDia.
        adapter.setOnItemClick{
            EditFoodItemDia.newInstance()
                .setFood(it)
                .setOnNext{
                    onGetGood(it)
                    dismiss()
                }
                .show(childFragmentManager)
        }.setOnHeartClick{
            onHeartClick(it)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The list is read once each time the view is created, and nothing in this dialog reloads
        // it afterwards.
        adapter.setDatas(preferManager.getFavorList())
    }

    companion object {

        fun newInstance(): FavorDia {
            return FavorDia()
        }
    }
}
