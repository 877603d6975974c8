/*
 * Shows a full-screen dialog that sends an app invite to one recipient, either by SMS or by
 * e-mail, depending on a type read from its arguments. Once the view is created, it fills in the
 * title, hint and keyboard for that type, then loads the invite code from the view model and
 * builds the message text. Confirm sends that text to the entered address or number. In SMS mode,
 * the contact button opens the contact picker, and the chosen number is copied into the input
 * field.
 */
package chief.health.ui.community.invite.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaInviteSmsmemailBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.invite.viewmodel.InviteViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class SmsEmailDia(override var TAG: String = this.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaInviteSmsmemailBinding

    /**
     * Holds TYPE_EMAIL or TYPE_SMS, read from the arguments in onViewCreated and checked again in
     * onClick.
     */
    private var type: Int = 0

    /**
     * Request code sent with the contact picker and matched in onActivityResult.
     */
    private var PICK_PHONE_NUMBER = 74

    private val inviteViewModel: InviteViewModel by viewModel()

    // Invite message sent by SMS or e-mail, filled in once the invite code is loaded
    private var content: String = ""

    companion object {
        const val TYPE_EMAIL = 0
        const val TYPE_SMS = 1

        fun newInstance(): SmsEmailDia {
            val args = Bundle()
            val fragment = SmsEmailDia()
            // Starts with an empty Bundle so that setType can write into requireArguments()
            // without throwing.
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates without a parent; the returned root becomes the dialog's view.
        binding = DiaInviteSmsmemailBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            nav.back.setOnClickListener(this@SmsEmailDia)
            contact.setOnClickListener(this@SmsEmailDia)
            confirm.setOnClickListener(this@SmsEmailDia)
            cancel.setOnClickListener(this@SmsEmailDia)
        }
        // A missing "type" key yields 0, so the dialog falls back to e-mail mode.
        type = requireArguments().getInt("type")
        if (type == TYPE_EMAIL) {
            binding.contact.visibility = View.GONE
            binding.nav.pageTitle.text = getString(R.string.register_email)
            binding.input.hint = getString(R.string.register_emailHint)
            binding.input.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            binding.contact.visibility = View.VISIBLE
            binding.nav.pageTitle.text = getString(R.string.social_sms)
            binding.input.hint = getString(R.string.register_phoneHint)
            binding.input.inputType = InputType.TYPE_CLASS_PHONE
        }
        // Loads the invite code off the main thread and stores the finished message on the main
        // thread; until that succeeds, content stays empty.
        inviteViewModel.socialInviteText.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                content =
                    "${preferManager.getMemberData()!!.nickname}邀請您使用免費紀錄運動及生理數據、快來下載了解自己的慢病風險的應用程式-「是方i健康」。\n\n是能供用戶隨時隨地紀錄生理數據並整合Health Kit及GoogleFit、並提供健康風險紅緣燈讓您了解自己的健康狀態應用程式。\n\n立即下載「是方i健康」\nhttps://play.google.com/store/apps/details?id=chief.health\n\n邀請碼 : $it"
            }, onError = { binding.confirm.isEnabled = false }).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> {
                // An empty field shows a message dialog and stops, so nothing is sent.
                if (binding.input.text.isEmpty()) {
                    MsgDia.newInstance().setContent("不可為空").show(childFragmentManager)
                    return
                }
                if (type == TYPE_SMS) {
                    val sendIntent = Intent(Intent.ACTION_SENDTO)
                    // The smsto URI addresses the entered number, and the sms_body extra fills in
                    // the message for the user's SMS app to send.
                    sendIntent.data = Uri.parse("smsto:${binding.input.text}")
                    sendIntent.putExtra("sms_body", content)
                    startActivity(sendIntent)
                } else {
                    // E-mail is sent through the view model instead of an external app, using the
                    // entered address as the recipient.
                    inviteViewModel.sendEmail(binding.input.text.toString(), content)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onSuccess = {

                        }, onError = {})
                }
            }
            R.id.back, R.id.cancel -> {
                dismiss()
            }
            R.id.contact -> {
                val pickContact = Intent(Intent.ACTION_PICK)
                pickContact.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                // Asks only for phone-type contact entries, so the returned URI points at a single
                // phone row.
                startActivityForResult(pickContact, PICK_PHONE_NUMBER)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results from other requests and cancelled picks.
        if (requestCode == PICK_PHONE_NUMBER && resultCode == Activity.RESULT_OK) {
            data?.apply {
                val contactUri: Uri? = this.data
                if (contactUri != null) {
                    val projection: Array<String> = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val cursor = requireContext().contentResolver
                        .query(contactUri, projection, null, null, null)
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Takes the first row's number and strips spaces, so "0912 345 678"
                            // becomes "0912345678" before it is placed in the input.
                            val contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            binding.input.setText(contactNumber.replace(" ", ""))
                        }
                        // Closes the cursor once the number has been read.
                        cursor.use { }
                    }
                }
            }
        }
    }

    /**
     * Writes the type into the existing arguments and returns this for chaining, as in
     * newInstance().setType(TYPE_SMS). It must be called before the dialog's view is created,
     * because onViewCreated reads the type then.
     */
    fun setType(type: Int): SmsEmailDia {
        requireArguments().putInt("type", type)
        return this
    }

}
