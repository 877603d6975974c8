/*
 * Runs a paid purchase of one GoodData as a full-screen dialog: it shows a loading indicator, then
 * chains a connection step, fetching a new order id, the purchase flow that needs the host
 * activity, and an order update whose two arguments come from the pair the purchase step emits.
 * The result lands on the main thread, where a message dialog reports it, and only a confirmed
 * success calls the caller's callback.
 */
package chief.health.ui.member.upgrade.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.upgrade.viewmodel.BillViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class BillDia(
    override var TAG: String = BillDia.javaClass.name
) : BaseFullDia() {

    /**
     * Must be set through setOnSuccess before a purchase succeeds, because the success dialog's
     * confirm invokes it and reading an unset lateinit throws.
     */
    private lateinit var onSuccess: () -> Unit
    private lateinit var goodData: GoodData

    fun setOnSuccess(onSuccess: () -> Unit): BillDia {
        this.onSuccess = onSuccess
        return this
    }

    fun setGoodData(goodData: GoodData): BillDia {
        // Keeps the product in the argument Bundle rather than a field, so it survives fragment
        // recreation; requireArguments throws unless the instance came from newInstance, which
        // attaches an empty Bundle.
        requireArguments().putSerializable("goodData", goodData)
        return this
    }

    companion object {
        fun newInstance(): BillDia {
            val args = Bundle()
            val fragment = BillDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dia_bill, null)
    }

    private val billViewModel: BillViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if setGoodData was never called, because a missing entry reads back as null and
        // the cast to a non-null GoodData fails.
        goodData = requireArguments().getSerializable("goodData") as GoodData

        LoadingDia.showLoading(childFragmentManager)
        billViewModel
            .connect()
            .flatMap {
                billViewModel.getNewOrderId(goodData)
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                billViewModel.billBuyProcess(requireActivity(), it, goodData)
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                // it.first and it.second are the two values the purchase step emitted, and the
                // static helper is handed the view model's repository explicitly.
                BillViewModel.updateOrder(billViewModel.repositoryImp, it.first, it.second)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    LoadingDia.hideLoading(childFragmentManager)
                    // A cancelled purchase closes the dialog without a message
                    if(it.message == "取消") {
                        dismiss()
                    }
                    else {
                        MsgDia.newInstance().setContent("${it.message}").setOnConfirm {
                            dismiss()
                        }.show(childFragmentManager)
                    }
                },
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("購買 ${goodData.name} 成功").setOnConfirm {
                        onSuccess.invoke()
                        dismiss()
                    }.show(childFragmentManager)
                },
            ).addTo(onCreateCompositeDisposable)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.setCancelable(true)
    }
}
