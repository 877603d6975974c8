/*
 * Shows a full-screen detail page for one GoodData plan, with its image, name, price and a feature
 * list whose texts and visible sections depend on prodCode. The item travels through the arguments
 * Bundle: newInstance attaches an empty Bundle, setGoodData stores the item under "data", and
 * onViewCreated reads it back into tempData. So setGoodData must be called after newInstance and
 * before the view is created. The subscribe button opens BillDia for tempData as a child dialog,
 * and back dismisses the page. setDetailText lives in the companion object and takes a Context and
 * a root view, so it can fill any view tree that holds the same ids.
 */
package chief.health.ui.member.upgrade.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaSubvipBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.member.trade.data.GoodData

/**
 * 升級訂閱詳細片段類別
 * 此類別顯示用戶升級訂閱的詳細信息
 *
 * @property TAG 片段的標籤
 */
class UpgradeSubDetailFg(override var TAG: String = UpgradeSubDetailFg.javaClass.name) :
    BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaSubvipBinding // 視圖綁定
    /**
     * 設置商品數據
     *
     * @param data 商品數據
     * @return 當前片段實例
     */
    fun setGoodData(data: GoodData): UpgradeSubDetailFg {
        // requireArguments throws if no Bundle is attached, which is why newInstance attaches one.
        // Keeping the item in the arguments lets it survive recreation of the dialog.
        requireArguments().putSerializable("data", data) // 將商品數據放入 Bundle
        return this
    }

    /**
     * tempData is set from the arguments in onViewCreated and used by onClick for the purchase. It
     * is lateinit, so reading it before the view is created throws.
     */
    lateinit var tempData: GoodData // 暫存商品數據

    /**
     * 創建視圖
     *
     * @param inflater 佈局充氣器
     * @param container 父視圖容器
     * @param savedInstanceState 保存的實例狀態
     * @return 充氣後的視圖
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaSubvipBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * 初始化視圖
     *
     * @param view 當前視圖
     * @param savedInstanceState 保存的實例狀態
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast depends on setGoodData having run. With no "data" key, getSerializable returns
        // null and the cast to non-null GoodData throws.
        tempData = requireArguments().getSerializable("data") as GoodData // 獲取商品數據

        view.findViewById<TextView>(R.id.pageTitle).text =
            requireContext().getString(R.string.upgrade) // 設置頁面標題
        val back = view.findViewById<ImageView>(R.id.back)
        back.setOnClickListener(this) // 設置返回按鈕點擊事件
        val sub = view.findViewById<TextView>(R.id.sub)
        sub.setOnClickListener(this) // 設置訂閱按鈕點擊事件

        // The chief_0000 plan gets no subscribe button. setDetailText also hides all four optional
        // areas for this code.
        if (tempData.prodCode.equals("chief_0000")) {
            sub.visibility = View.GONE // 隱藏訂閱按鈕
        }

        setDetailText(requireContext(), tempData, view) // 設置詳細文本
        // listPrice is inserted by its toString with no formatting. For example, 990 shows as
        // NT$990.
        view.findViewById<TextView>(R.id.price).text = "NT$${tempData.listPrice}" // 設置價格
    }

    /**
     * 處理視圖點擊事件
     *
     * @param view 當前點擊的視圖
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sub -> {
                // BillDia is shown through childFragmentManager with the same tempData that filled
                // this page.
                BillDia.newInstance()
                    .setGoodData(
                        tempData
                    )
                    .setOnSuccess {
                        // 設置成功回調
                    }
                    .show(childFragmentManager) // 顯示帳單對話框
            }

            R.id.back -> dismiss() // 關閉對話框
            else -> {}
        }
    }

    companion object {
        /**
         * 創建新的 UpgradeSubDetailFg 實例
         *
         * @return 新的 UpgradeSubDetailFg 實例
         */
        fun newInstance(): UpgradeSubDetailFg {
            // This empty Bundle is what lets setGoodData's requireArguments call succeed.
            val args = Bundle()
            val fragment = UpgradeSubDetailFg()
            fragment.arguments = args
            return fragment
        }

        /**
         * 設置詳細文本
         *
         * @param context 上下文
         * @param goodData 商品數據
         * @param child 當前視圖
         */
        fun setDetailText(context: Context, goodData: GoodData, child: View) {
            // Every lookup uses findViewById on child, so the tree must contain each id below. A
            // missing id returns null, and the first use of that view throws.
            val title = child.findViewById<TextView>(R.id.title)
            val spec = child.findViewById<TextView>(R.id.spec)
            val picTimes = child.findViewById<TextView>(R.id.picTimes)
            val light = child.findViewById<TextView>(R.id.light)
            val sbpPredict = child.findViewById<RelativeLayout>(R.id.sbpPredict)
            val healRank0 = child.findViewById<TextView>(R.id.healRank0)
            val healRank1 = child.findViewById<TextView>(R.id.healRank1)
            val img = child.findViewById<ImageView>(R.id.img)
            // The image comes from goodData.image, decoded by Common.base64ToBitmap.
            img.setImageBitmap(Common.base64ToBitmap(goodData.image)) // 設置圖片

            val rankArea = child.findViewById<RelativeLayout>(R.id.rankArea)
            val scoreArea = child.findViewById<RelativeLayout>(R.id.scoreArea)
            val defendArea = child.findViewById<RelativeLayout>(R.id.defendArea)
            val mealRecord = child.findViewById<TextView>(R.id.mealRecord)

            title.text = goodData.name // 設置標題
            // spec is the same for every plan; only the fields set in the when below vary.
            spec.text =
                "健康生活習慣個人&家族病史生理數據資料蒐集提供動態個人化問卷\uFF0C更了解您的身體健康"

            // prodCode selects one of four fixed setups. Any other value matches no branch, so
            // mealRecord, picTimes and light keep the layout's text and the four areas keep their
            // current visibility.
            when (goodData.prodCode) {
                "chief_0000" -> {
                    mealRecord.text = "飲食記錄/營養成份與熱量分析"
                    picTimes.text = "飲食圖片辨識每月3次"
                    light.text = "健康紅綠燈 （自我保健指數/ BMI/ 身體年齡）"
                    // Each branch sets all four visibilities, so calling this again on the same
                    // view with a different plan leaves nothing shown from the earlier plan.
                    rankArea.visibility = View.GONE
                    scoreArea.visibility = View.GONE
                    sbpPredict.visibility = View.GONE
                    defendArea.visibility = View.GONE
                }

                "chief_9004" -> {
                    mealRecord.text = "飲食記錄/營養成份與熱量分析/飲食AI顧問評估與建議"
                    picTimes.text = "飲食圖片辨識每月60次"
                    light.text = "健康紅綠燈 （自我保健指數/ BMI/ 身體年齡/ 三高風險）"
                    rankArea.visibility = View.VISIBLE
                    scoreArea.visibility = View.VISIBLE
                    sbpPredict.visibility = View.VISIBLE
                    // chief_9004 shows rankArea, scoreArea and sbpPredict but hides defendArea,
                    // unlike the two branches below, which show all four.
                    defendArea.visibility = View.GONE
                }

                "chief_9005" -> {
                    mealRecord.text = "飲食記錄/營養成份與熱量分析/飲食AI顧問評估與建議"
                    // chief_9005 and chief_9006 set identical texts and visibilities except the
                    // picTimes line, 每月90次 versus 每月180次.
                    picTimes.text = "飲食圖片辨識每月90次"
                    light.text = "健康紅綠燈 （自我保健指數/ BMI/ 身體年齡/ 三高風險/ 免疫力指數）"
                    rankArea.visibility = View.VISIBLE
                    scoreArea.visibility = View.VISIBLE
                    sbpPredict.visibility = View.VISIBLE
                    defendArea.visibility = View.VISIBLE

                }

                "chief_9006" -> {
                    mealRecord.text = "飲食記錄/營養成份與熱量分析/飲食AI顧問評估與建議"
                    picTimes.text = "飲食圖片辨識每月180次"
                    light.text = "健康紅綠燈 （自我保健指數/ BMI/ 身體年齡/ 三高風險/ 免疫力指數）"
                    rankArea.visibility = View.VISIBLE
                    scoreArea.visibility = View.VISIBLE
                    sbpPredict.visibility = View.VISIBLE
                    defendArea.visibility = View.VISIBLE

                }
            }
        }
    }
}
