/*
 * Stand-in for the Hami/emome account sign-in (the partner's sign-in service is not part of this
 * build): instead of its sign-in page the dialog tells the user the service is not available here
 * and closes without an account, for log-in (type 16) and for binding (forBind) alike.
 */
package chief.health.ui.auth.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia

class EmomeLoginDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private var forBind = false
    /** Would get the Hami user id and password; never called here. */
    private var onSuccess: (userId: String, pwd: String) -> Unit = { _, _ -> }

    companion object {
        fun newInstance() = EmomeLoginDia()
    }

    fun setOnIsForBind(forBind: Boolean): EmomeLoginDia {
        this.forBind = forBind
        return this
    }

    fun setOnSuccess(onSuccess: (userId: String, pwd: String) -> Unit): EmomeLoginDia {
        this.onSuccess = onSuccess
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MsgDia.newInstance().setContent(if (forBind) "Hami 帳號綁定服務目前無法使用" else "Hami 帳號登入服務目前無法使用")
            .setOnConfirm { dismiss() }.show(childFragmentManager)
    }
}
