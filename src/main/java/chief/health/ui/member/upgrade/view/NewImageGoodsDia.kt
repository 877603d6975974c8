/*
 * Shows a full-screen list of image goods fetched through BillViewModel and lets the user go from
 * a list item to a purchase. onViewCreated sets up the back button and RecyclerView, then
 * subscribes to getImageGoods on the io scheduler and shows a loading dialog until the result or
 * error comes back on the main thread. Tapping an item opens BuyImageDetailDia; its confirm opens
 * BillDia, and BillDia's success calls the callback stored by setONBuySuccess. The subscription is
 * held in onCreateCompositeDisposable from the base class.
 */
package chief.health.ui.member.upgrade.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.member.upgrade.adapter.GoodAdapter
import chief.health.ui.member.upgrade.viewmodel.BillViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 新圖片物品對話框
 *
 * 此類表示一個全螢幕對話框，用戶可以瀏覽商品並進行購買。
 *
 * @property TAG 對話框的標籤。
 */
class NewImageGoodsDia(override var TAG: String = NewImageGoodsDia.javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    private lateinit var binding: DiaRecyclerviewBinding // 視圖綁定
    private lateinit var adapter: GoodAdapter // 商品適配器
    private lateinit var onBuySuccess: () -> Unit // 購買成功後的回調
    private val billViewModel: BillViewModel by viewModel() // 帳單視圖模型

    /**
     * 創建並返回對話框的視圖
     *
     * @param inflater 佈局充氣器
     * @param container 父視圖組
     * @param savedInstanceState 保存的實例狀態
     * @return 充氣後的視圖
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with a null parent and attachToParent false, so the root is
        // returned unattached and the framework attaches it.
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * 在視圖創建後調用，用於初始化視圖和設置監聽器
     *
     * @param view 創建的視圖
     * @param savedInstanceState 保存的實例狀態
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = requireContext().getString(R.string.upgrade) // 設置頁面標題

        binding.nav.back.setOnClickListener(this) // 設置返回按鈕點擊事件
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext()) // 設置佈局管理器

        adapter = GoodAdapter().apply {
            // 設置項目點擊事件
            setOnItemClick { data ->
                BuyImageDetailDia.newInstance()
                    .setProCode(data)
                    .setOnConfirm {
                        // Both nested dialogs go through childFragmentManager, so they belong to
                        // this dialog rather than to its host.
                        BillDia.newInstance()
                            .setGoodData(data)
                            .setOnSuccess {
                                // This forwards to the callback from setONBuySuccess; onBuySuccess
                                // is lateinit, so that setter must run before any purchase
                                // succeeds or this call throws.
                                onBuySuccess()
                            }
                            .show(childFragmentManager)
                    }
                    .show(childFragmentManager)
            }
        }
        binding.recyclerView.adapter = adapter // 設置適配器

        // The list is loaded only once, in onViewCreated, and with the gesture disabled there is
        // no way to refresh it.
        binding.swipeRefreshLayout.isEnabled = false // 禁用下拉刷新

        // 加載商品數據
        billViewModel.getImageGoods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the subscribing thread, which is the main thread because
                // onViewCreated runs there. Both onSuccess and onError hide the dialog, and on
                // error the adapter gets no data.
                LoadingDia.showLoading(childFragmentManager) // 顯示加載中對話框
            }
            .subscribeBy(
                onSuccess = { results ->
                    LoadingDia.hideLoading(childFragmentManager) // 隱藏加載中對話框
                    adapter.setDatas(results) // 設置數據
                },
                onError = {
                    LoadingDia.hideLoading(childFragmentManager) // 隱藏加載中對話框
                }
            ).addTo(onCreateCompositeDisposable)
    }

    /**
     * 處理點擊事件
     *
     * @param view 點擊的視圖
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> this.dismiss() // 點擊返回按鈕時關閉對話框
            else -> {} // 其他情況不做處理

        }
    }

    /**
     * 設置購買成功後的回調
     *
     * @param onBuySuccess 回調函數
     * @return 對話框實例
     */
    fun setONBuySuccess(onBuySuccess: () -> Unit): NewImageGoodsDia {
        // This returns the same instance so it can be chained between newInstance() and show.
        this.onBuySuccess = onBuySuccess
        return this
    }

    companion object {
        /**
         * 創建一個新的對話框實例
         *
         * @return 新創建的對話框實例
         */
        fun newInstance(): NewImageGoodsDia {
            // No arguments are set, so the callback exists only in a field and is not kept if the
            // framework recreates the dialog.
            return NewImageGoodsDia()
        }
    }
}
