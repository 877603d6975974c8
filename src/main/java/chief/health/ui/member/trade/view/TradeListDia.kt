/*
 * Shows a full-screen list of trades that can be filtered by a chosen good and a date. Each filter
 * change, whether picking or clearing a good or a date, calls sendRequest, which reloads the list
 * from BillViewModel.getTrades. The selected good lives in currCase and the date lives as text in
 * textviewTime. The goods for the picker load once when the view is created, into goodDataList.
 * Tapping a row opens TradeDetailDia for that trade.
 */
package chief.health.ui.member.trade.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.DiaTradeListBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDatePickerDia
import chief.health.ui.member.trade.adapter.TradeAdapter
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.upgrade.viewmodel.BillViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class TradeListDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    @SuppressLint("NotifyDataSetChanged")

    private lateinit var binding: DiaTradeListBinding
    /**
     * Created in onViewCreated, so sendRequest's callback must not run before the view exists.
     */
    private lateinit var adapter: TradeAdapter

    /**
     * Filled asynchronously by getGoods. While it is empty, pickGood loads the goods again instead
     * of showing the picker.
     */
    private var goodDataList: MutableList<GoodData> = mutableListOf()
    private val billViewModel: BillViewModel by viewModel()
    /**
     * Null means no good filter, and sendRequest then passes a null id.
     */
    private var currCase: CustomOption? = null
    private var tradesDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        binding = DiaTradeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        tradesDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "交易紀錄"
        binding.nav.back.setOnClickListener {
            dismiss()
        }
        binding.imageviewArrowCase.setOnClickListener {
            pickGood()
        }
        binding.imageviewArrowTime.setOnClickListener {
            // Seeds the picker with today in yyyy-MM-dd form unless a date has already been
            // chosen, in which case that text is used instead.
            var date = DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
            if(binding.textviewTime.length() > 0){
                date = binding.textviewTime.text.toString()
            }
            SimpleDatePickerDia.newInstance().setDate(date).setOnPick { year: String, month: String, day: String ->
                if(binding.textviewTime.text.toString() != "$year-$month-$day"){
                    binding.textviewTime.setText("$year-$month-$day")
                    sendRequest()
                }
            }.show(childFragmentManager)
        }
        binding.imageviewClearCase.setOnClickListener {
            binding.textviewGood.setText("")
            // Clearing currCase matters because sendRequest reads the id from it, not from the
            // text field.
            currCase = null
            sendRequest()
        }
        binding.imageviewClearTime.setOnClickListener {
            binding.textviewTime.setText("")
            sendRequest()
        }

        // Both fields start empty, so their clear buttons start hidden. The text watchers below
        // show a button once its field has text.
        binding.imageviewClearCase.visibility = View.GONE
        binding.imageviewClearTime.visibility = View.GONE
        binding.textviewGood.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if(s.length == 0){
                    binding.imageviewClearCase.visibility = View.GONE
                }else{
                    binding.imageviewClearCase.visibility = View.VISIBLE
                }
            }
        })
        binding.textviewTime.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if(s.length == 0){
                    binding.imageviewClearTime.visibility = View.GONE
                }else{
                    binding.imageviewClearTime.visibility = View.VISIBLE
                }
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = TradeAdapter()
        adapter.onItemClick = {
            TradeDetailDia.newInstance().setData(it).show(childFragmentManager)
        }
        binding.recyclerView.adapter = adapter

        loadGoods()

        // The first load runs with no good and an empty date string.
        sendRequest()
    }

    private fun loadGoods() {
        // Runs on the IO scheduler and delivers on the main thread. On failure the handler does
        // nothing, so goodDataList keeps its previous contents.
        billViewModel.getGoods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                goodDataList.clear()
                goodDataList.addAll(it)
            },{
            })
    }

    /**
     * Builds one option per good, using prodCode as the value and name as the shown text. Both are
     * asserted non-null with !!.
     */
    private fun pickGood() {
        if(goodDataList.size > 0){
            val options = mutableListOf<CustomOption>()
            for(i in goodDataList.indices){
                options.add(CustomOption(goodDataList[i].prodCode!!, goodDataList[i].name!!))
            }
            SelectDia.newInstance().setOptions(options).setOnItemClick {
                // Compares by value, so re-selecting the current good sends no request. While
                // currCase is null, any pick differs.
                if(it.value != currCase?.value){
                    currCase = it
                    binding.textviewGood.setText(currCase!!.showText)
                    sendRequest()
                }
            }.show(childFragmentManager)

        }else{
            loadGoods()
        }
    }

    /**
     * Sends the current good's value, or null, together with the raw date text, which is an empty
     * string when cleared.
     */
    private fun sendRequest() {
        val id = currCase?.value
        tradesDisposable?.dispose()
        tradesDisposable = billViewModel.getTrades(id, binding.textviewTime.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Replaces the adapter's data with the result and redraws the whole list. On an
                // error the rows are emptied, so none of them stays under the new filter, and the
                // message is shown.
                adapter.setDatas(it).notifyDataSetChanged()
            },{
                adapter.setDatas(listOf()).notifyDataSetChanged()
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
            })
    }

    companion object {
        /**
         * Attaches an empty arguments bundle. All state is set up in onViewCreated.
         */
        fun newInstance() = TradeListDia().apply { arguments = Bundle().apply {  } }
    }
}
