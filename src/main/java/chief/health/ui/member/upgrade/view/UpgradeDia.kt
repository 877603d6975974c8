/*
 * Shows a full-screen dialog that lists upgrade goods and sends a tap on each good to the matching
 * purchase or detail flow. On view creation it binds a RecyclerView to a GoodAdapter, then loads
 * the list from BillViewModel's upgradeGoods on an IO thread, with a loading dialog shown until
 * the result arrives. The adapter's click callback picks a flow from the good's type and
 * chargeMode. Paid flows chain nested dialogs on childFragmentManager and end at BillDia; types 3
 * and 4 first ask RapidViewModel to check the purchase. The companion's setDetailText fills a
 * detail layout for three fixed plan names and does not touch the dialog's state.
 */
package chief.health.ui.member.upgrade.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.upgrade.adapter.GoodAdapter
import chief.health.ui.member.upgrade.viewmodel.BillViewModel
import chief.health.ui.rapid.view.BuyCheckMsgDia
import chief.health.ui.rapid.view.RapidGoodDetailCombineDia
import chief.health.ui.rapid.view.RapidGoodDetailNormalDia
import chief.health.ui.rapid.viewmodel.RapidViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class UpgradeDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    /**
     * Assigned in onCreateView and read from onViewCreated onward, so any access before the view
     * is inflated throws.
     */
    private lateinit var binding: DiaRecyclerviewBinding
    /**
     * Created in onViewCreated before the list load subscribes, so the success callback always
     * finds it initialised.
     */
    private lateinit var adapter: GoodAdapter

    /**
     * Both view models come from Koin's viewModel delegate and are resolved on first use.
     */
    private val billViewModel by viewModel<BillViewModel>()
    private val rapidViewModel by viewModel<RapidViewModel>()

    companion object {
        fun newInstance() = UpgradeDia()

        // child must hold views with all seven ids; if one is missing, the later access to that
        // view throws. A name that matches none of the three branches still gets its image, title
        // and spec set, but picTimes, light, sbpPredict and the rank colours keep whatever the
        // layout or an earlier call left there.
        fun setDetailText(context: Context, goodData: GoodData, child: View) {
            val title = child.findViewById<TextView>(R.id.title)
            val spec = child.findViewById<TextView>(R.id.spec)
            val picTimes = child.findViewById<TextView>(R.id.picTimes)
            val light = child.findViewById<TextView>(R.id.light)
            val sbpPredict = child.findViewById<RelativeLayout>(R.id.sbpPredict)
            val healRank0 = child.findViewById<TextView>(R.id.healRank0)
            val healRank1 = child.findViewById<TextView>(R.id.healRank1)
            val img = child.findViewById<ImageView>(R.id.img)
            // The image is set before the name check, so every good gets the same background
            // whatever its name.
            img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.q_bg1))

            title.text = goodData.name
            // The match is on the exact display name, so any change in spacing or punctuation of a
            // name skips every branch.
            when (goodData.name) {
                "個人健康促進VIP會員" -> {
                    val msg = "飲食圖片辨識每月"
                    var times = "30"
                    val msg1 = "次"

                    // The spans cover only the count. The prefix is 8 characters and "30" is 2, so
                    // the range is 8 to 10, which colours the number orange and draws it at 1.5
                    // times its size. EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from
                    // taking the style.
                    val str = SpannableString(msg + times + msg1)
                    str.setSpan(
                        ForegroundColorSpan(Color.rgb(245, 132, 35)), msg.length,
                        msg.length + times.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    str.setSpan(
                        RelativeSizeSpan(1.5f), msg.length,
                        msg.length + times.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    picTimes.text = str
                    light.text = "健康紅綠燈 （基本生活指標/ BMI / 個人健康認知）"
                    // The basic tier hides sbpPredict and colours both rank labels orange. The
                    // other two tiers show sbpPredict and turn the labels grey.
                    sbpPredict.visibility = View.GONE
                    healRank0.setTextColor(Color.rgb(245, 132, 35))
                    healRank1.setTextColor(Color.rgb(245, 132, 35))
                }
                "白金會員 - 血壓風險服務" -> {
                    val msg = "飲食圖片辨識每月"
                    var times = "90"
                    val msg1 = "次"

                    val str = SpannableString(msg + times + msg1)
                    str.setSpan(
                        ForegroundColorSpan(Color.rgb(245, 132, 35)), msg.length,
                        msg.length + times.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    str.setSpan(
                        RelativeSizeSpan(1.5f), msg.length,
                        msg.length + times.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    picTimes.text = str
                    // The span starts where the shared prefix ends (28 characters) and ends at 33.
                    // Only the added screening item is coloured, and the closing bracket stays
                    // plain.
                    light.text = SpannableString("健康紅綠燈 （基本生活指標/ BMI / 個人健康認知/高血壓快篩）").also {
                        it.setSpan(
                            ForegroundColorSpan(Color.rgb(245, 132, 35)),
                            "健康紅綠燈 （基本生活指標/ BMI / 個人健康認知/".length,
                            "健康紅綠燈 （基本生活指標/ BMI / 個人健康認知/高血壓快篩".length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    sbpPredict.visibility = View.VISIBLE
                    healRank0.setTextColor(Color.rgb(119, 119, 119))
                    healRank1.setTextColor(Color.rgb(119, 119, 119))
                }
                "鈦金會員 - 血壓/血糖管理服務" -> {
                    val msg = "飲食圖片辨識每月"
                    var times = "90"
                    val msg1 = "次"

                    val str = SpannableString(msg + times + msg1)
                    str.setSpan(
                        ForegroundColorSpan(Color.rgb(245, 132, 35)), msg.length,
                        msg.length + times.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    str.setSpan(
                        RelativeSizeSpan(1.5f), msg.length,
                        msg.length + times.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    picTimes.text = str
                    // Same start of 28 as the tier above, but it ends at 40. Both added items and
                    // the slash between them are coloured.
                    light.text = SpannableString("健康紅綠燈 （基本生活指標/ BMI / 個人健康認知/高血壓快篩/血糖風險快篩）").also {
                        it.setSpan(
                            ForegroundColorSpan(Color.rgb(245, 132, 35)),
                            "健康紅綠燈 （基本生活指標/ BMI / 個人健康認知/".length,
                            "健康紅綠燈 （基本生活指標/ BMI / 個人健康認知/高血壓快篩/血糖風險快篩".length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    sbpPredict.visibility = View.VISIBLE
                    healRank0.setTextColor(Color.rgb(119, 119, 119))
                    healRank1.setTextColor(Color.rgb(119, 119, 119))
                }
            }

            // Set after the when, so every good gets the same spec text, including one whose name
            // matched no branch.
            spec.text = "健康生活習慣個人&家族病史生理數據資料蒐集提供動態個人化問卷，更了解您的身體健康"
        }
    }

    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and without attaching; the dialog framework attaches the
        // returned root, which is why the container argument goes unused.
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = requireContext().getString(R.string.upgrade)

        // The back button goes to onClick below, which dismisses the dialog.
        binding.nav.back.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = GoodAdapter()
        // The branches are tested in order, so the type checks win over chargeMode. A good with
        // type 2 and chargeMode 1 goes straight to BillDia, while type 2 with chargeMode 0 goes to
        // UpgradeSubDetailFg. A type 5 good never reaches the chargeMode test, whatever its
        // chargeMode.
        adapter.setOnItemClick { goodData ->
            when {
                goodData.type == 5 -> {
                    // Type 5 shows an image detail first and opens BillDia only after that dialog
                    // confirms. Both dialogs are shown on childFragmentManager, so they are nested
                    // under this dialog.
                    val dia1 = BuyImageDetailDia.newInstance()
                        .setProCode(goodData)
                        .setOnConfirm {
                            val dia2 = BillDia.newInstance()
                                .setGoodData(goodData)
                                .setOnSuccess {

                                }

                            dia2.show(childFragmentManager)
                        }

                    dia1.show(childFragmentManager)
                }
                goodData.type == 3 || goodData.type == 4 -> {
                    // checkBuy runs on the IO scheduler and its result arrives on the main thread.
                    // The loading dialog is shown on subscribe and hidden in both the success and
                    // the error callback, so either outcome removes it.
                    rapidViewModel.checkBuy(goodData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            LoadingDia.showLoading(childFragmentManager)
                        }
                        .subscribe({ good ->
                            LoadingDia.hideLoading(childFragmentManager)

                            // The check uses the good returned by checkBuy, not the tapped one. A
                            // match with this product code picks the combined detail dialog;
                            // anything else gets the normal one.
                            if (good.prodCode.equals("chief_6004")) {
                                val dia1 = RapidGoodDetailCombineDia.newInstance()
                                    .setData(good)
                                    .setOnConfirm {
                                        // Both detail dialogs lead to the same confirmation
                                        // dialog. Only after the user agrees there does BillDia
                                        // open.
                                        val dia1 = BuyCheckMsgDia.newInstance()
                                            .setTitle("確認購買健康檢測方案")
                                            .setContent1("付費檢測前請準備\n您最近一期的健檢報告")
                                            .setContent2("健檢數據的輸入可提供您更\n精準檢測分析結果")
                                            .setConfirmText("同意")
                                            .setOnConfirm {
                                                // BillDia receives the tapped goodData, while the
                                                // detail dialog above shows the good returned by
                                                // checkBuy.
                                                val dia3 = BillDia.newInstance()
                                                    .setGoodData(goodData)
                                                    .setOnSuccess {

                                                    }

                                                dia3.show(childFragmentManager)
                                            }

                                        dia1.show(childFragmentManager)
                                    }

                                dia1.show(childFragmentManager)
                            } else {
                                val dia1 = RapidGoodDetailNormalDia.newInstance()
                                    .setData(good)
                                    .setOnConfirm {
                                        val dia1 = BuyCheckMsgDia.newInstance()
                                            .setTitle("確認購買健康檢測方案")
                                            .setContent1("付費檢測前請準備\n您最近一期的健檢報告")
                                            .setContent2("健檢數據的輸入可提供您更\n精準檢測分析結果")
                                            .setConfirmText("同意")
                                            .setOnConfirm {
                                                val dia3 = BillDia.newInstance()
                                                    .setGoodData(goodData)
                                                    .setOnSuccess {

                                                    }

                                                dia3.show(childFragmentManager)
                                            }

                                        dia1.show(childFragmentManager)
                                    }

                                dia1.show(childFragmentManager)
                            }
                        }, {
                            LoadingDia.hideLoading(childFragmentManager)
                            // The exception message is shown in a MsgDia; concatenating with an
                            // empty string turns the nullable message into a String.
                            val dia = MsgDia.newInstance().setContent("" + it.message)
                            dia.show(childFragmentManager)
                        })
                        .addTo(onCreateCompositeDisposable)
                }
                goodData.type == 1 -> {
                    // Type 1 has no in-app purchase and only opens an external page through an
                    // ACTION_VIEW intent.
                    requireContext().startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://portal.example")
                        )
                    )
                }
                goodData.chargeMode == 1 ->{
                    val dia = BillDia.newInstance()
                        .setGoodData(goodData)
                        .setOnSuccess {

                        }

                    dia.show(childFragmentManager)
                }
                else -> {
                    // Every good that matched no earlier branch gets the sub-detail fragment,
                    // which receives the whole GoodData.
                    val dia = UpgradeSubDetailFg.newInstance().setGoodData(goodData)
                    dia.show(childFragmentManager)
                }
            }
        }
        binding.recyclerView.adapter = adapter

        // Pull-to-refresh is switched off, so the list below is loaded only once for each view
        // creation.
        binding.swipeRefreshLayout.isEnabled = false

        // Loading happens on the IO scheduler and delivery on the main thread. On error the
        // loading dialog is hidden and the message is shown, and the adapter keeps whatever data it had.
        billViewModel.upgradeGoods
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                LoadingDia.showLoading(childFragmentManager)
            }
            .subscribeBy(
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
                },
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    adapter.setDatas(it)
                }
            )
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * Only the back id is handled; clicks from any other view registered here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }
}
