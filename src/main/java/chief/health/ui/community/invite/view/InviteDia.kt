/*
 * Shows the full-screen invite dialog, which lets a member share a referral code through LINE,
 * Telegram, Facebook, Messenger, the system share sheet or the clipboard. onViewCreated wires the
 * buttons and loads the member's referral code in the background. Once the code arrives, it is
 * written into textviewInvitecode. Every referral share button reads the code back from that view
 * and does nothing while it is empty. Each successful share also fires a usage-stat request whose
 * disposable is tied to onCreateCompositeDisposable. A separate onClick handles the older QR, SMS,
 * email, code-entry, Facebook and LINE buttons, which share the fixed shareContentTxt instead.
 */
package chief.health.ui.community.invite.view

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.DiaInviteBinding
import chief.health.manager.FbManager
import chief.health.retrofit.RetrofitManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.WebViewDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.community.invite.viewmodel.InviteViewModel
import chief.health.ui.community.qrcode.view.QrDisplayDia
import chief.health.ui.community.social.viewmodel.SocialViewModel
import chief.health.ui.member.point.viewmodel.PointViewModel
import com.bumptech.glide.Glide
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.MessageDialog
import com.facebook.share.widget.ShareDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URLDecoder
import java.net.URLEncoder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Both click styles are used. Views registered with `this` are routed through onClick by view id,
 * while the referral share images use their own lambdas.
 */
class InviteDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    private val socialViewModel: SocialViewModel by viewModel()
    private val inviteViewModel: InviteViewModel by viewModel()
    private val pointViewModel: PointViewModel by viewModel()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val fbManager: FbManager by inject()

    private lateinit var binding: DiaInviteBinding
    /**
     * This is the generic invite text without a referral code. onViewCreated prefixes it with the
     * member's nickname, and only fbShare and lineShare in onClick send it.
     */
    var shareContentTxt = "邀請您使用免費紀錄運動及生理數據應用程式-「樂活小幫手」。立即下載「樂活小幫手」https://wellness-app.example/"

    companion object {
        fun newInstance(): InviteDia {
            return InviteDia()
        }

        /**
         * Builds the referral message with the nickname, the code (which appears twice) and
         * mgmUrl. When needEncord is true, the whole text is URL-encoded for use as a query value.
         * For example, a space becomes "+" and a newline becomes "%0A". mgmUrl is read when this
         * function is called, so the companion's initialisation has finished by then.
         */
        fun generateContent(nickName : String, code : String, needEncord : Boolean) : String{
            var content = "$nickName" +
                    "邀請您使用免費紀錄運動及生理數據、快來下載了解自己的健康分數及三高風險分析的應用程式-「樂活小幫手」。\n\n"+
                    "開啟樂活小幫手快來完成會員註冊（輸入會員推薦碼：$code），快來體驗美食照片辨識卡路里，月月抽大獎，請快來加入！\n" +
                    "立即下載「樂活小幫手」 https://wellness-app.example/custsupport/apps/store\n\n" +
                    "會員推薦碼 : $code\n\n" +
                    "分享限定活動詳情： $mgmUrl\n"
            if (needEncord){
                // Callers that need plain text pass true and then run URLDecoder.decode on the
                // result, which gives back the original text. Facebook passes false instead.
                content = URLEncoder.encode(content)
            }
            return content
        }

        val mgmUrl = "${RetrofitManager.chiefBaseUrl}" +
                when (BaseApplication.condition) {
                    BaseApplication.ServerCondition.production, BaseApplication.ServerCondition.uat -> {
                        "/stcevent/mgm"
                    }
                    BaseApplication.ServerCondition.developer -> {
                        ":8112/stcevent/mgm"
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without a parent and not attached, because the dialog framework
        // attaches the returned root itself.
        binding = DiaInviteBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getMemberData() must not be null here, because `!!` throws otherwise. The same
        // requirement holds in every share lambda below.
        shareContentTxt = "${preferManager.getMemberData()!!.nickname}$shareContentTxt"

        binding.nav.pageTitle.text = resources.getString(R.string.social_invite)
        binding.nav.back.setOnClickListener(this)
        binding.qrcode.setOnClickListener(this)
        binding.sms.setOnClickListener(this)
        binding.email.setOnClickListener(this)
        binding.inviteInput.setOnClickListener(this)
        binding.iconEmail.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.icon_email))
        binding.iconSms.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.icon_sms))
        binding.iconInvite.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.icon_ticket))

        binding.iconQr.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.icon_qrcode))
        binding.fbShare.setOnClickListener(this)
        binding.lineShare.setOnClickListener(this)
        // This is fire-and-forget on the IO scheduler. The result is not observed and errors are
        // swallowed.
        pointViewModel.addJoinSocial()
            .subscribeOn(Schedulers.io())
            .subscribeBy (
                onError = {
                })


        Glide.with(requireContext()).load(R.drawable.mgm_top).into(binding.fitImageTop)

        binding.openweb.setOnClickListener {
            WebViewDia.newInstance().setUrl(mgmUrl)
                .show(childFragmentManager)
        }

        binding.imageviewInviteline.setOnClickListener {
            // This guard keeps every referral share inert until getMgmCodeData has written a
            // non-empty code, and also when the server returned no codes.
            if (binding.textviewInvitecode.length() > 0) {
                // The content is encoded so it can be appended directly as the query value of the
                // LINE message URL.
                val text = "https://line.me/R/msg/text/?" + generateContent(preferManager.getMemberData()!!.nickname, binding.textviewInvitecode.text.toString(), true)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)))
                // The usage stat is recorded after startActivity returns, and a failure is
                // silently ignored.
                addUsageViewModel.addUsageStatMgmLine()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy (
                        onError = {
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
        }
        binding.imageviewInviteteleg.setOnClickListener {
            if (binding.textviewInvitecode.length() > 0) {
                // Telegram gets the event page separately as an encoded url parameter, and the
                // encoded message as the text parameter.
                val text = "https://telegram.me/share/url?url=${URLEncoder.encode(mgmUrl)}&text=" + generateContent(preferManager.getMemberData()!!.nickname, binding.textviewInvitecode.text.toString(), true)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)))
                addUsageViewModel.addUsageStatMgmTeleg()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy (
                        onError = {
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
        }
        binding.imageviewInvitefb.setOnClickListener {
            if (binding.textviewInvitecode.length() > 0) {
                // The Facebook SDK takes the quote as a raw string, so generateContent is called
                // with needEncord false.
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://wellness-app.example/custsupport/apps/store"))
                    .setQuote(generateContent(preferManager.getMemberData()!!.nickname, binding.textviewInvitecode.text.toString(), false))
                    .build()
                // AUTOMATIC mode lets the SDK choose between the native app and the web dialog.
                ShareDialog(this).show(content, ShareDialog.Mode.AUTOMATIC)
                addUsageViewModel.addUsageStatMgmFb()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy (
                        onError = {
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
        }
        binding.imageviewInvitemessage.setOnClickListener {
            if (binding.textviewInvitecode.length() > 0) {
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://wellness-app.example/custsupport/apps/store"))
                    .build()
                // If Messenger cannot show link content, the user is sent to its store listing.
                // The market: URI is tried first, and the web store page is used when no app
                // handles it.
                if (MessageDialog(this).canShow(content)) {
                    fbManager.shareMessager(this)
                } else {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.orca")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.orca")
                            )
                        )
                    }
                }
                // The stat is recorded whether the share opened or the store fallback ran.
                addUsageViewModel.addUsageStatMgmMessage()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy (
                        onError = {
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
        }
        binding.imageviewInvitemore.setOnClickListener {
            if (binding.textviewInvitecode.length() > 0) {
            val sendIntent: Intent = Intent()
            sendIntent.action = Intent.ACTION_SEND
                    // Encoding and then decoding gives back the unencoded message, so the share
                    // sheet receives plain multi-line text.
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        URLDecoder.decode(
                            generateContent(
                                preferManager.getMemberData()!!.nickname,
                                binding.textviewInvitecode.text.toString(),
                                true
                            )
                        )
                    )

            sendIntent.type = "text/plain"
            // A null title lets the system use its default chooser title.
            startActivity(Intent.createChooser(sendIntent, null))
            }
        }
        binding.imageviewInvitecopy.setOnClickListener {
            if (binding.textviewInvitecode.length() > 0) {
            val clipboardManager: ClipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard receives the same plain text as the share sheet, built by the same
            // encode-then-decode round trip.
            val clipData = ClipData.newPlainText("text", URLDecoder.decode(
                generateContent(preferManager.getMemberData()!!.nickname,
                    binding.textviewInvitecode.text.toString(), true)))
            clipboardManager.setPrimaryClip(clipData)

            Toast.makeText(requireContext(), "已複製到剪貼簿", Toast.LENGTH_LONG).show()
                addUsageViewModel.addUsageStatMgmCopy()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy (
                        onError = {
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
        }

        // Only the first returned entry's code is shown. An empty list clears the field, which
        // disables every referral share button through the length guards.
        inviteViewModel.getMgmCodeData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.size > 0) {
                    binding.textviewInvitecode.setText(it[0].code)
                } else {
                    binding.textviewInvitecode.setText("")
                }
            }, {
                // Prefixing with "" turns a null error message into the string "null" rather than
                // failing.
                MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
            })
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * Dispatches clicks for the views registered with `this` in onViewCreated. Ids not listed here
     * are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.qrcode -> {
                val density = Common.getDensity(requireContext())
                // The QR bitmap is requested in pixels for a 250dp square. For example, a density
                // of 3.0 gives 750, so a 750×750 image is requested.
                val size = density * 250
                socialViewModel.getSocialQrBase64(Math.round(size), Math.round(size))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Loading is shown on subscription and hidden on both success and
                            // error, so the spinner cannot stay up after the request ends.
                            LoadingDia.showLoading(childFragmentManager)
                        }
                        .subscribe({
                            LoadingDia.hideLoading(childFragmentManager)

                            QrDisplayDia.newInstance()
                                    .setHintText("掃描行動條碼，輕鬆加入好友，一起變健康。")
                                    .setSrc(it)
                                    .show(childFragmentManager)
                        }, {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
                        })
                        .addTo(onCreateCompositeDisposable)

            }
            R.id.back -> dismiss()
            R.id.sms -> {
                // Type 1 opens the SMS variant of SmsEmailDia, and type 0 below opens the email
                // variant.
                SmsEmailDia.newInstance().setType(1).show(childFragmentManager)
            }
            R.id.email -> {
                SmsEmailDia.newInstance().setType(0).show(childFragmentManager)
            }
            R.id.inviteInput -> {
                InviteInputDia.newInstance().show(childFragmentManager)
            }
            R.id.fbShare-> {
                // These two buttons share the nickname-prefixed shareContentTxt, not the referral
                // message, so they work even without a loaded code.
                fbManager.shareFb(this, shareContentTxt)
            }
            R.id.lineShare -> {
                val uri: Uri = Uri.parse("https://line.me/R/msg/text/?" + URLEncoder.encode(shareContentTxt))
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }
}
