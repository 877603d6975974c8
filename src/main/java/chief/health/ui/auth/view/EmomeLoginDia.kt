/*
 * Asks for the member's emome (Hami) account and password and hands them to onSuccess: LoginDia
 * signs in with them (account type 16), MemberAccountFg binds them (setOnIsForBind(true)) and then
 * refetches the member. Both fields are required.
 */
package chief.health.ui.auth.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia

class EmomeLoginDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private var isForBind = false
    private var onSuccess: (emomeUserId: String, pwd: String) -> Unit = { _, _ -> }

    companion object {
        fun newInstance(): EmomeLoginDia {
            return EmomeLoginDia()
        }
    }

    fun setOnIsForBind(isForBind: Boolean): EmomeLoginDia {
        this.isForBind = isForBind
        return this
    }

    fun setOnSuccess(onSuccess: (emomeUserId: String, pwd: String) -> Unit): EmomeLoginDia {
        this.onSuccess = onSuccess
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dia_emome_login, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pageTitle).text = if (isForBind) "連結 emome 帳號" else "emome 登入"
        view.findViewById<View>(R.id.back).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            val userId = view.findViewById<EditText>(R.id.account).text.toString().trim()
            val pwd = view.findViewById<EditText>(R.id.password).text.toString()
            if (userId.isEmpty() || pwd.isEmpty()) {
                MsgDia.newInstance().setContent("請輸入帳號與密碼").show(childFragmentManager)
            } else {
                onSuccess(userId, pwd)
                dismiss()
            }
        }
    }
}
