/*
 * Shows a dialog that displays a fixed, multi-section privacy notice about handing health-passbook
 * records to this app, with a close icon that dismisses it. newInstance builds it with an empty
 * argument bundle. onCreateView inflates the data-binding layout and stores the binding.
 * onViewCreated then reads that binding to wire the close button and fill the text view, so the
 * two must run in the framework's order.
 */
package chief.health.ui.member.passbook.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.DiaPassbookInclideBinding
import chief.health.ui.base.BaseFullDia

class PassbookInclideDia(
    override var TAG: String = Companion::class.java.name
) : BaseFullDia() {

    companion object {
        /**
         * Factory that attaches an empty Bundle as arguments, so no state is passed in and every
         * instance shows the same notice.
         */
        fun newInstance(): PassbookInclideDia {
            val args = Bundle()
            val fragment = PassbookInclideDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until onCreateView runs and never reset here, so any access before view creation throws
     * through the non-null assertions below.
     */
    var binding: DiaPassbookInclideBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the returned root is handed back to the framework, which
        // attaches it itself; passing the container still lets the layout's root parameters
        // resolve against it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dia_passbook_inclide,
            container,
            false
        )

        // The binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on onCreateView having run first, which the framework guarantees before
        // onViewCreated. The notice is one hard-coded string literal with explicit newlines and
        // tab characters for its numbered clauses. It is reassigned every time the view is
        // recreated, so any wording change means editing this literal directly.
        binding!!.apply {
            // Tapping the close image is the only dismissal path wired in this class.
            imageviewClose.setOnClickListener {
                dismiss()
            }

            //內容
            textviewContent.text = "《全民健康保險健康存摺應用程式隱私權益告知聲明》\n" +
                    "民國113年5月13日\n" +
                    "您將透過本應用程式連結至衛生福利部中央健康保險署(以下" +
                    "稱健保署)開發之「全民健康保險健康存摺」(以下稱健康存摺)應用程式，您可以透" +
                    "過健康存摺取得您的醫療資料，並可於健康存摺下載至手機後交付給我們。為" +
                    "了幫助您瞭解本應用程式如何蒐集、處理及利用您的個人資料，請務必耐心看完以下說明：\n" +
                    "一、	本應用程式是由 甲乙科技 所開發，與健保署開發之健康存摺是兩個互相獨立之應用程式，彼此不具有任何委託關係，健康存摺不屬於本應用程式之一部分。\n" +
                    "二、	您可以自由決定，是否自健康存摺應用程式下載您的醫療資料並交付給我們，健保署不會追蹤您如何使用前述資料，因此，您必須對自己的決定負責。為了保護您的權益，建議您詳細閱讀本應用程式的使用及隱私規則。\n" +
                    "三、	當您決定下載您的醫療資料並交給我們，本應用程式所屬之甲乙科技絕不會提供、交換、出租或出售任何您交付的個人資料給其他個人、團體、私人企業或公務機關，但有法律依據者，不在此限。\n" +
                    "四、	為保護您的資料，您必須在下載資料前輸入您的健康存摺帳號及密碼，確認您是健康存摺資料當事人。下載健康存摺資料前，請務必確認資料內容是否適於交付給我們，如果您不想讓我們知道，請務必不要下載資料。\n" +
                    "五、	健康存摺資料是醫療院所向健保署申報全民健康保險費用所提供之資料，不是您個人完整的就醫資料，亦不是即時資料，如果您認為資料內容與您自己的認知有落差，建議不要下載並向就醫之醫療院所確認，以免造成您不必要之困擾。\n" +
                    "六、	本應用程式所屬之甲乙科技因執行「（甲乙健康）」，依據個人資料保護法之規定，告知下列事項：\n" +
                    "(一)本應用程式係由甲乙科技所開發。\n" +
                    "(二)甲乙科技蒐集您自健康存摺下載資料之特定目的：\n" +
                    "係為提升您對健康紀錄之管理效能，並透過將數據等資料分享給您同意的授權對象，讓您能獲得更多服務，本公司可能基於以下目的對您進行個人資料之蒐集：\n" +
                    "1.	健康管理服務，包括但不限於提供資訊給您授權及就診之醫療院所，使其可利用該資訊以提供對應之健康管理建議服務給您。\n" +
                    "2.	消費者、客戶管理與服務，包括但不限於提供資訊給您授權之消費對象，使其可利用該資訊提供客戶管理服務給您。\n" +
                    "3.	調查、統計與研究分析，包含但不限於提供資訊給您授權之研究分析機構，使其可利用該資訊進行統計或研究分析。\n" +
                    "4.	本公司營業登記項目或組織章程所訂之其他業務\n" +
                    "上述目的以外之蒐集、處理及利用，將另外取得您的同意後始進行。\n" +
                    " \n" +
                    "(三)甲乙科技蒐集個人資料類別： \n" +
                    "本公司可直接向您蒐集個人資料，亦可自本隱私權政策說明六第(二)條第1項中所載醫療院所處蒐集並取得您的個人資料。前述醫療院所可在本隱私權政策之範圍內提供您的個人資料予本公司。上述個人資料之類別與內容可能包括以下所列者，但本公司將僅蒐集為達到說明六第(二)條所列各項目的所需之個人資料：\n" +
                    "1.	辨識個人者: 如消費者之暱稱、網路平臺申請之帳號、相片、電子郵遞地址提供網路身分認證或申辦查詢服務之紀錄及其他任何可辨識資料本人者等。\n" +
                    "2.	個人描述：如年齡、性別、出生年月日、出生地、國籍等。\n" +
                    "3.	身體描述：如身高、體重、血型、外觀特徵等。\n" +
                    "4.	生理數據：如血壓值、血糖值、心率、體脂肪率、活動、睡眠狀況等。\n" +
                    "5.	習慣：如抽菸、喝酒、飲食習慣等。\n" +
                    "6.	家庭情形：如婚姻狀況、有無子女、家族病史等。\n" +
                    "7.	休閒活動及興趣：如嗜好、運動及其他興趣等。\n" +
                    "8.	您使用本服務的記錄，包括但不限於地理定位、使用時間、瀏覽及點選記錄等。\n" +
                    " (四)個人資料利用之期間、地區、對象及方式：\n" +
                    "1.	期間：自您利用本公司提供之服務當日起，至您要求停止使用個人資料為止。\n" +
                    "2.	地區：中華民國台灣地區（包括澎湖、金門、馬祖）及其他本公司或其合作夥伴營運之境外地區。\n" +
                    "3.	利用對象及方式：\n" +
                    "1.	帳號資料等非健康數據部分：\n" +
                    "將儲存在本公司之伺服器，由本公司基於蒐集目的而利用。\n" +
                    "2.	個人健檢資料、病歷紀錄等健康數據部分：\n" +
                    "將儲存在本公司之伺服器，由本公司基於蒐集目的而利用。\n" +
                    "4.	帳號資料保存：除法令或本政策另有約定外，您的帳號資料自開通之日起，該等資料至少保存五年。\n" +
                    "(五)資料儲存於：台灣落地之雲端機房。\n" +
                    "(六)當事人不提供資料將對其權益之影響：若您不願提供您的個人資料，本公司將無法提供您本服務全部或一部之服務。當您請求行使上述權利時，本公司可能會要求您提供相關證明，以確認您的身份。您若認為我們對您個資的蒐集、處理或利用有違法或不當時，您可以向本公司提出客訴並要求改正，如本公司遲未處理您的客訴時，您可以向主管機關提出申訴或向法院起訴。您瞭解並同意跨境傳輸您的個人資料可能使您的個人資料承受較高的風險。\n" +
                    "設籍歐盟之個人得依據歐盟個人資料保護規則且在不妨礙甲乙科技履行原說明使用目的、範圍內得行使下列相關權利：資料可攜權、資料刪除權、被遺忘權、資料拒絕權、資料處理限制權、資料更正權。\n" +
                    "(七)您可依個人資料保護法第3條規定，就所提供個人資料向我們行使下列權利：\n" +
                    "1.查詢或請求閱覽。\n" +
                    "2.請求製給複製本。\n" +
                    "3.請求補充或更正。\n" +
                    "4.請求停止蒐集、處理或利用。\n" +
                    "5.請求刪除。\n" +
                    "(八)您如欲行使上述權利(如刪除資料等)或有任何疑問，歡迎透過以下管道跟我們聯繫：\n" +
                    "使用者如果對於甲乙科技之隱私權聲明、或與個人資料有關之相關事項有任何疑問，可以聯繫甲乙科技客戶服務電子信箱service@company.example，或個人資料保護之專責人員電子信箱：privacy@company.example，甲乙科技將儘速回覆說明。\n" +
                    "七、	本告知事項將依據法律修正、相關技術發展及內部管理制度之調整而隨時配合調整修改，俾以保障您的權益。當我們完成修改時，會立即刊登於本應用程式中，並以醒目標示提醒您前往點選閱讀。\n" +
                    "八、	您應該妥善保管載具(手機、平板電腦或電腦等)、帳號、密碼，並僅限於自己使用。如果您有任何疑慮，建議您不要啟動本功能。\n" +
                    " \n"
        }
    }
}
