/*
 * Shows a full-screen dialog with one analysis result's disease-management value and level. It
 * draws them as an arc, a score and a header image, with advice text picked by level. The caller
 * must build it with newInstance, call setDataaAnaResultRp to put the result in the arguments
 * bundle, and then show it, because onViewCreated reads the result back from that bundle under the
 * key "data".
 */
package chief.health.ui.analyze.anadetail.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaAnaDetailDiseaseBinding
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import java.text.DecimalFormat
import kotlin.math.roundToInt

class AnaDetailDiseaseDia(override var TAG : String = this::class.java.name) : BaseFullDia(){

    private lateinit var binding : DiaAnaDetailDiseaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system attaches the returned root view
        // itself.
        binding = DiaAnaDetailDiseaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.scoreTxt.setText("疾病管理指標")

        binding.goBack.setOnClickListener { dismiss() }

        // The "data" argument must be present and of this type, so setDataaAnaResultRp has to be
        // called before the view is created, or the cast fails.
        val rp : DataaAnaResultRp = requireArguments().getSerializable("data") as DataaAnaResultRp
        // "#.#" keeps at most one decimal and drops a trailing zero, so 3.46 shows as "3.5" and
        // 4.0 as "4".
        val format = DecimalFormat("#.#")
        binding.diseaseArcView.setValue(format.format(rp.diseaseValue))?.invalidate()
        binding.selfScore.setText(format.format(rp.diseaseValue))
        // diseaseLevel must not be null, since the !! throws otherwise. It is rounded to an
        // integer to pick the header image.
        binding.header0.setImageBitmap(Common.getBitmapBySource(requireContext(), AnalyzeViewModel.getHeaderDrawableResource("dkabio-dm-lvl", rp.diseaseLevel!!.roundToInt())))
        // Rounding maps 1.4 to 1 and 2.5 to 3. Levels other than 1, 2 or 3 set no text, so content
        // keeps whatever the layout gave it.
        when(rp.diseaseLevel!!.roundToInt()){
            1->{
                binding.content.setText("健康是最重要的資產！雖您曾罹患慢性疾病，但整體健康仍較同性別、同年齡、罹患相同疾病的華人更棒喔！請繼續保持良好的健康管理習慣，讓您的健康持續更進步！\n" +
                        "\n" +
                        "透過疾病管理指標比較您與其他同條件且曾罹患相同慢性疾病華人的健康狀況，檢視自己的疾病管理成效，評估健康定位，可以保持在1以上為目標。養成良好的生活習慣，助於改善整體健康喔！\n" +
                        "行為：\n" +
                        "工作與娛樂平衡，平時多注重身體鍛鍊，適當地參加戶外及戶內運動\n" +
                        "飲食：\n" +
                        "注意要少鹽、少糖，多吃高蛋白質食物，例如優質肉類及豆製品等，新鮮蔬菜及瓜果等更不能缺")
            }
            2->{
                binding.content.setText("繼續加油！您曾罹患慢性疾病，且整體健康與同性別、同年齡、罹患相同疾病的華人相當，建議您密切配合醫生專業意見與追蹤疾病變化，也別忘了保持良好的生活習慣喔！\n" +
                        "\n" +
                        "透過疾病管理指標比較您與其他同條件且曾罹患相同慢性疾病華人的健康狀況，檢視自己的疾病管理成效，評估健康定位，可以保持在1以上為目標。養成良好的生活習慣，助於改善整體健康喔！\n" +
                        "行為：\n" +
                        "工作與娛樂平衡，平時多注重身體鍛鍊，適當地參加戶外及戶內運動\n" +
                        "飲食：\n" +
                        "注意要少鹽、少糖，多吃高蛋白質食物，例如優質肉類及豆製品等，新鮮蔬菜及瓜果等更不能缺")
            }
            3->{
                binding.content.setText("請您注意囉！您不但曾罹患慢性疾病，且整體健康不如同性別、同年齡、罹患相同疾病的華人，請務必與醫生密切合作追蹤治療，保持心情輕鬆，讓您的健康更進步！\n" +
                        "\n" +
                        "透過疾病管理指標比較您與其他同條件且曾罹患相同慢性疾病華人的健康狀況，檢視自己的疾病管理成效，評估健康定位，可以保持在1以上為目標。養成良好的生活習慣，助於改善整體健康喔！\n" +
                        "行為：\n" +
                        "工作與娛樂平衡，平時多注重身體鍛鍊，適當地參加戶外及戶內運動\n" +
                        "飲食：\n" +
                        "注意要少鹽、少糖，多吃高蛋白質食物，例如優質肉類及豆製品等，新鮮蔬菜及瓜果等更不能缺")
            }
        }

    }

    /**
     * requireArguments throws unless a bundle was already set, which newInstance does. Returning
     * this lets the call chain straight onto newInstance.
     */
    fun setDataaAnaResultRp(data : DataaAnaResultRp) : AnaDetailDiseaseDia {
        requireArguments().putSerializable("data", data)
        return this
    }

    companion object {

        fun newInstance(): AnaDetailDiseaseDia {
            // The bundle is empty but must exist so that setDataaAnaResultRp can write into it.
            val args = Bundle()
            val frag = AnaDetailDiseaseDia()
            frag.arguments = args
            return frag
        }
    }
}
