/*
 * Lists the rapid health-test products (RapidViewModel.getRapidGoods) for purchase. A tap runs
 * checkBuy (refused while a mission awaits analysis), then the product's detail dialog, the
 * purchase confirmation and BillDia, as UpgradeDia does for these products. setIsShowToRapidList
 * shows a link to the report list (hidden when the list itself opened this dialog).
 */
package chief.health.ui.rapid.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRapidbuylistBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.upgrade.view.BillDia
import chief.health.ui.rapid.adapter.RapidGoodAdapter
import chief.health.ui.rapid.viewmodel.RapidViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A full-screen dialog that loads the product list once when its view is created and runs each
 * purchase as a chain of child dialogs.
 */
class RapidGoodListDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    companion object {
        fun newInstance(): RapidGoodListDia {
            // The empty arguments Bundle must exist before setIsShowToRapidList or onViewCreated
            // call requireArguments, which throws when arguments are null.
            val dia = RapidGoodListDia()
            dia.arguments = Bundle()
            return dia
        }
    }

    private val rapidViewModel: RapidViewModel by viewModel()
    private lateinit var binding: DiaRapidbuylistBinding
    private lateinit var adapter: RapidGoodAdapter
    /**
     * Kept as a plain field rather than in the arguments; when it is null, a finished purchase
     * just closes this dialog.
     */
    private var onBuySuccess: (() -> Unit)? = null

    /**
     * Call after newInstance and before show; the flag is read once in onViewCreated, and when it
     * was never set getBoolean returns false and the link stays hidden.
     */
    fun setIsShowToRapidList(isShow: Boolean): RapidGoodListDia {
        requireArguments().putBoolean("isShowToRapidList", isShow)
        return this
    }

    fun setOnBuySuccess(onBuySuccess: () -> Unit): RapidGoodListDia {
        this.onBuySuccess = onBuySuccess
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaRapidbuylistBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = getString(R.string.rapid_buy_title)
        binding.nav.back.setOnClickListener(this)
        binding.toRapidList.visibility =
            if (requireArguments().getBoolean("isShowToRapidList")) View.VISIBLE else View.GONE
        binding.toRapidList.setOnClickListener(this)

        adapter = RapidGoodAdapter(requireContext()).setOnItemClick { goodData ->
            // The appended monthly row (type 2) carries no product to buy.
            if (goodData.type != GoodData.EMOME_TYPE_2) buy(goodData)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The loading dialog is shown on subscribe and hidden on both outcomes; the error text is
        // prefixed with an empty string so setContent gets a String even when the message is null.
        rapidViewModel.getRapidGoods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .subscribeBy(onError = {
                LoadingDia.hideLoading(childFragmentManager)
                MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
            }, onSuccess = {
                LoadingDia.hideLoading(childFragmentManager)
                adapter.setDatas(it)
            }).addTo(onCreateCompositeDisposable)
    }

    /**
     * checkBuy decides whether the purchase may start: an error shows its message, and success
     * yields the good to buy. The flow then goes detail dialog, confirmation, BillDia, each opened
     * from the previous one's confirm callback.
     */
    private fun buy(goodData: GoodData) {
        rapidViewModel.checkBuy(goodData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .subscribeBy(onError = {
                LoadingDia.hideLoading(childFragmentManager)
                MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
            }, onSuccess = { good ->
                LoadingDia.hideLoading(childFragmentManager)
                val toConfirm = {
                    BuyCheckMsgDia.newInstance()
                        .setTitle("確認購買健康檢測方案")
                        .setContent1("付費檢測前請準備\n您最近一期的健檢報告")
                        .setContent2("健檢數據的輸入可提供您更\n精準檢測分析結果")
                        .setConfirmText("同意")
                        .setOnConfirm {
                            // BillDia gets the good that checkBuy returned; only its success
                            // callback is wired here, and it runs onBuySuccess first and then
                            // closes this list.
                            BillDia.newInstance().setGoodData(good).setOnSuccess {
                                onBuySuccess?.invoke()
                                dismiss()
                            }.show(childFragmentManager)
                        }
                        .show(childFragmentManager)
                }
                if (good.prodCode == "chief_6004") {
                    // Only the combined product code chief_6004 gets the combined detail layout;
                    // every other code, including the single tests, uses the normal one, and both
                    // receive the same toConfirm action.
                    RapidGoodDetailCombineDia.newInstance().setData(good).setOnConfirm(toConfirm).show(childFragmentManager)
                } else {
                    RapidGoodDetailNormalDia.newInstance().setData(good).setOnConfirm(toConfirm).show(childFragmentManager)
                }
            }).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            // The report list opens on top of this dialog in its child fragment manager, so
            // closing it returns here.
            R.id.toRapidList -> RapidReportListDia.newInstance().show(childFragmentManager)
        }
    }
}
