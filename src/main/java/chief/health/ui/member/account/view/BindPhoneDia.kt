/*
 * Shows a full-screen dialog where a member binds a mobile number with a one-time code, and can
 * unbind a number already on file. Callers create it with newInstance and then chain setIsBinded,
 * setHasPass, setOnSuccess and setOnPass. The flag setters write to the argument bundle, and the
 * callback setters store on the instance. The Compose screen requests a code through
 * BindPhoneViewModel and keeps the phone and returned id in bindPhoneData; on save it sends that
 * data with the typed code to bindMobile. A view-model counter limits how often a code can be
 * requested and follows the lifecycle, while unbinding logs in again through the activity-scoped
 * MainViewModel.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.auth.data.BindPhoneData
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.component.BrushButton
import chief.health.ui.common.component.NavBar
import chief.health.ui.common.component.SimpleTextField
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.viewmodel.BindPhoneViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the class name of the companion object, which is the same string as the
 * companion TAG that remove looks up.
 */
class BindPhoneDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {
    /**
     * Runs when the user leaves without binding, from either the nav bar back action or the skip
     * button. When it is null, the dialog only dismisses.
     */
    private var onPass: (() -> Unit)? = null
    /**
     * Fragment-scoped view model that makes the code request, bind and unbind calls and owns the
     * resend counter.
     */
    val bindPhoneViewModel by viewModel<BindPhoneViewModel>()
        /**
         * Shared with the host activity. It is used here only to chain doLogin after a successful
         * unbind.
         */
        val mainViewModel by activityViewModel<MainViewModel>()

    /**
     * Set only when a code request succeeds, holding the phone the code went to and the returned
     * id. While it is null, save refuses to bind and asks the user to request a code.
     */
    private var bindPhoneData: BindPhoneData? = null

    /**
     * Stores the success callback and returns this for chaining. onSuccess is lateinit and is
     * invoked after a bind succeeds only if it was set, so this should be called before the dialog
     * is shown.
     */
    fun setOnSuccess(onSuccess: (MemberRp) -> Unit): BindPhoneDia {
        this.onSuccess = onSuccess
        return this
    }

    /**
     * Receives the member data object with boundMobile already changed to the newly bound phone.
     */
    private lateinit var onSuccess: (MemberRp) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog frame and uses a translucent no-title theme, so the Compose content
        // fills the window and paints its own white background.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    /**
     * Stores the leave-without-binding callback and returns this so it can be chained with the
     * other setters.
     */
    fun setOnPass(onPass: () -> Unit): BindPhoneDia {
        this.onPass = onPass
        return this
    }


    /**
     * Writes into the argument bundle, so arguments must already exist, as newInstance ensures;
     * otherwise requireArguments throws. The flag is read once when the view is created, so it
     * must be set before the dialog is shown.
     */
    fun setIsBinded(isBinded: Boolean): BindPhoneDia {
        requireArguments().putBoolean("isBinded", isBinded)
        return this
    }

    companion object {
        /**
         * Holds the class name of the companion object, because this refers to the companion here.
         * remove only finds dialogs that were added under this exact tag.
         */
        val TAG = this::class.java.name

        /**
         * Attaches an empty Bundle so the chained setters that call requireArguments have
         * somewhere to write.
         */
        fun newInstance(): BindPhoneDia {
            val args = Bundle()
            val fragment = BindPhoneDia()
            fragment.arguments = args
            return fragment
        }

        /**
         * Removes the fragment tagged TAG if one is found, and commits the transaction either way.
         * commitAllowingStateLoss lets this run even after the manager has saved its state.
         */
        fun remove(fm: FragmentManager) {
            val ft = fm.beginTransaction()
            fm.findFragmentByTag(TAG)?.also { f ->
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
        }

    }


    /**
     * A bordered text field that keeps its text in remembered local state. The typed value exists
     * only inside this composable and is lost when it leaves the composition.
     */
    @Composable
    fun CustomPaddedTextField() {
        // 儲存輸入值的狀態
        var text by remember { mutableStateOf(TextFieldValue("")) }

        // 使用 Box 或 BoxWithConstraints 來自訂內部邊距
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp)
                .border(
                    width = 1.5.dp,
                    color = Color.Gray,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(0.dp), // 使用 .padding() 修飾符來調整內部間距
            contentAlignment = Alignment.TopStart
        ) {
            // decorationBox draws only the inner field, so there is no label or placeholder. The
            // 8dp vertical padding on the light gray background is the only spacing inside the
            // border.
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF5F5F5))
                    .padding(
                        horizontal = 0.dp,
                        vertical = 8.dp
                    ), // 直接應用間距在 BasicTextField 內
                textStyle = TextStyle(
                    color = Color.Black
                ),
                decorationBox = { innerTextField ->
                    innerTextField()
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read once from the arguments into a State object created outside composition. The unbind
        // success path writes this same object, so setting it to false recomposes the screen and
        // hides the current-number section.
        val isBinded = mutableStateOf(requireArguments().getBoolean("isBinded", false))

        return ComposeView(requireContext()).apply {
            setContent {
                val lifecycleOwner = LocalLifecycleOwner.current
                // Keyed on the lifecycle owner, so the observer is added once and removed when the
                // composition is disposed or the owner changes.
                DisposableEffect(lifecycleOwner) {
                    val lifecycleEventObserver =
                        LifecycleEventObserver { _, event ->
                            when (event) {
                                // Resuming asks the view model to start counting again, and
                                // pausing asks it to stop. This ties the resend wait to the screen
                                // being in front.
                                Lifecycle.Event.ON_RESUME -> {
                                    bindPhoneViewModel.startCountdown()
                                }

                                Lifecycle.Event.ON_PAUSE -> {
                                    bindPhoneViewModel.stopCountdown()
                                }

                                else -> {}
                            }
                        }
                    lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
                    onDispose {
                        lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                ) {
                    Box(
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The back action behaves like skipping: onPass runs first, if set, and
                        // then the dialog closes.
                        NavBar("綁定手機號碼", {
                            onPass?.let { it() }
                            dismiss()
                        })
                    }
                    Column(
                        Modifier
                            .padding(20.dp)
                    ) {
                        // The dimension's dp number is reused as an sp number, so a 16dp resource
                        // becomes 16sp text that follows the user's font scale.
                        Text(
                            "您好\n請於同意簡訊或電話驗證相關資訊之處理後，輸入此裝置的電話號碼，並點選「儲存」。",

                            color = Color(0xFF232323),
                            fontSize = dimensionResource(R.dimen.l_text).value.sp,
                            fontWeight = FontWeight.W500
                        )
                        Spacer(
                            Modifier
                                .size(40.dp)
                        )
                        // Shown only when the argument said a number is bound. In that case both
                        // memberData and its boundMobile must be non-null, because the text below
                        // force-unwraps them.
                        if (isBinded.value) {
                            Text(
                                "目前設定",

                                color = Color.Black,
                                fontSize = dimensionResource(R.dimen.m_text).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    preferManager.memberData!!.boundMobile!!,
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.l_text).value.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Box(
                                    modifier = Modifier
                                        .border(
                                            width = 1.5.dp,
                                            color = colorResource(
                                                R.color.red
                                            ), shape = RoundedCornerShape(6.dp)
                                        )
                                        .clip(RoundedCornerShape(6.dp))

                                        .clickableNoRipple(onClick = {
                                            // 先確認是否要解除綁定
                                            MsgDia.newInstance()
                                                .setContent("是否要解除?")
                                                .setHasCancel(true)
                                                .setOnConfirm {
                                                    // The unbind result is ignored and followed by a
                                                    // fresh doLogin. The work runs on the IO scheduler
                                                    // with results delivered on the main thread, and the
                                                    // loading dialog shows on subscribe and hides on
                                                    // success, error or disposal.
                                                    bindPhoneViewModel.unBindMobile()
                                                        .flatMap { result ->
                                                            mainViewModel.doLogin()
                                                        }
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(
                                                            AndroidSchedulers.mainThread()
                                                        )
                                                        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                                                        .doFinally { LoadingDia.hideLoading(childFragmentManager) }
                                                        .subscribeBy(
                                                            onError = {
                                                                MsgDia.newInstance()
                                                                    .setContent(it.message)
                                                                    .show(childFragmentManager)
                                                            },
                                                            onSuccess = {
                                                                MsgDia.newInstance()
                                                                    .setContent("解綁成功")
                                                                    .setOnConfirm {
                                                                        // The screen switches to the unbound layout only
                                                                        // after the user confirms the success message, not
                                                                        // as soon as the request returns.
                                                                        isBinded.value = false
                                                                    }
                                                                    .show(childFragmentManager)

                                                            }
                                                        )
                                                        .addTo(onCreateCompositeDisposable)
                                                }
                                                .show(childFragmentManager)
                                        })
                                        .padding(
                                            horizontal = 10.dp,
                                            vertical = 5.dp
                                        )
                                ) {
                                    Text(
                                        "解綁",
                                        color = colorResource(
                                            R.color.red
                                        ),
                                        fontSize = dimensionResource(R.dimen.s_text).value.sp,

                                        )
                                }


                            }
                            Spacer(
                                Modifier
                                    .size(15.dp)
                            )
                            Text(
                                "新綁定的手機號碼",
                                color = Color.Black,
                                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(
                                Modifier
                                    .size(20.dp)
                            )
                        }

                        //補充手機號碼，cache
                        var phoneInput by remember { mutableStateOf("") }
                        //補充OTP認證碼，cache
                        var otpInput by remember { mutableStateOf("") }
                        // The phone field accepts any text. Its value is checked only when a code
                        // is requested, not when saving.
                        SimpleTextField(
                            value = phoneInput,
                            onValueChange = {
                                phoneInput = it
                            },
                            keyboardType = KeyboardType.Phone,
                            label = "請輸入將綁定的手機號碼",
                            modifier = Modifier
                                .padding(0.dp)
                                .fillMaxWidth()
                        )

                        Spacer(
                            Modifier
                                .size(15.dp)
                        )
                        Row(verticalAlignment = Alignment.Top) {
                            SimpleTextField(
                                value = otpInput,
                                onValueChange = {
                                    otpInput = it
                                },
                                keyboardType = KeyboardType.Number,
                                label = "請輸入驗證碼",
                                modifier = Modifier
                                    .padding(0.dp)
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)

                            )
                            Spacer(
                                Modifier
                                    .size(8.dp)
                            )
                            // Clicks do nothing while the counter is above zero, so a new code can
                            // only be requested once the previous countdown has reached 0.
                            OutlinedButton(
                                onClick = {
                                    // 倒數結束後才可再次寄送驗證碼
                                    if (bindPhoneViewModel.get_counter().value == 0) {
                                        // A valid number is exactly ten digit characters starting
                                        // with 09. For example, "0912345678" passes, while
                                        // "912345678" (nine characters) or "09-1234567" fails and
                                        // shows the incorrect-number message.
                                        if (phoneInput.length == 10 && phoneInput.startsWith("09") && TextUtils.isDigitsOnly(
                                                phoneInput
                                            )
                                        ) {
                                            // This chain has no doFinally, so each callback hides
                                            // the loading dialog itself. On success the counter is
                                            // set to 30 and started, and bindPhoneData captures
                                            // phoneInput as it was at that moment; editing the phone
                                            // afterwards does not change the number that gets
                                            // bound.
                                            bindPhoneViewModel.getOTP(
                                                phoneInput
                                            ).subscribeOn(Schedulers.io())
                                                .observeOn(
                                                    AndroidSchedulers.mainThread()
                                                )
                                                .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                                                .subscribeBy(
                                                    onError = {
                                                        LoadingDia.hideLoading(childFragmentManager)
                                                        MsgDia.newInstance()
                                                            .setContent(it.message)
                                                            .show(childFragmentManager)
                                                    },
                                                    onSuccess = { optSId ->
                                                        LoadingDia.hideLoading(childFragmentManager)
                                                        bindPhoneViewModel.get_counter().value = 30
                                                        bindPhoneViewModel.startCountdown()
                                                        bindPhoneData = BindPhoneData(phoneInput.toString(), optSId)
                                                    }
                                                ).addTo(onCreateCompositeDisposable)
                                        } else {
                                            MsgDia.newInstance()
                                                .setContent("電話號碼輸入不正確，請重新輸入")
                                                .show(childFragmentManager)
                                        }
                                    }
                                },
                                modifier = Modifier.align(Alignment.CenterVertically),
                                shape = RoundedCornerShape(6.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    contentColor = colorResource(
                                        R.color.colorPrimary
                                    )
                                ),
                                border = BorderStroke(
                                    1.5.dp,
                                    colorResource(
                                        R.color.colorPrimary
                                    )
                                )
                            ) {
                                // Collected inside the button content, so only the label
                                // recomposes as the counter changes. At 30 it reads 已寄送驗證碼(30
                                // 秒後重寄), and at 0 it goes back to 寄送驗證碼.
                                val resendSeconds by bindPhoneViewModel.get_counter().collectAsState()

                                if (resendSeconds == 0) {
                                    Text("寄送驗證碼")
                                } else {
                                    Row {
                                        Text("已寄送驗證碼")
                                        Text(
                                            "($resendSeconds 秒後重寄)",
                                            modifier = Modifier
                                                .align(Alignment.CenterVertically)
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(
                            Modifier
                                .size(40.dp)
                        )
                        BrushButton(
                            "儲存",
                            {
                                // When the code field is empty, optToken keeps whatever
                                // bindPhoneData already holds, and the bind request is still sent.
                                // The check only avoids storing an empty string.
                                if (otpInput.length > 0) {
                                    bindPhoneData?.optToken = otpInput
                                }

                                //送出綁定
                                if (bindPhoneData != null) {
                                    // Uses the same scheduler and loading-dialog pattern as
                                    // unbind. The subscription is added to
                                    // onCreateCompositeDisposable.
                                    bindPhoneViewModel.bindMobile(bindPhoneData!!)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(
                                            AndroidSchedulers.mainThread()
                                        )
                                        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                                        .doFinally { LoadingDia.hideLoading(childFragmentManager) }
                                        .subscribeBy(
                                            onSuccess = {
                                                MsgDia.newInstance()
                                                    .setContent("綁定成功")
                                                    .setOnConfirm {
                                                        // Dismissal waits for the user to confirm the
                                                        // message. The member data update and the onSuccess
                                                        // call below run immediately, before that
                                                        // confirmation.
                                                        dismiss()
                                                    }.show(childFragmentManager)
                                                val memberData = preferManager.memberData!!
                                                memberData.boundMobile =
                                                    bindPhoneData!!.phone
                                                if (::onSuccess.isInitialized) onSuccess.invoke(memberData)
                                            },
                                            onError = {
                                                MsgDia.newInstance()
                                                    .setContent(it.message)
                                                    .show(childFragmentManager)
                                            }
                                        ).addTo(onCreateCompositeDisposable)
                                } else {
                                    // Reached when no code request has succeeded yet, because
                                    // bindPhoneData is only created in the code request's success
                                    // path.
                                    MsgDia.newInstance()
                                        .setContent("請寄送驗證碼"
                                        ).show(childFragmentManager)
                                }

                            },
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                        )
                        // The skip button appears only if setHasPass(true) wrote the flag. Like
                        // the back action, it runs onPass before dismissing.
                        if (requireArguments().getBoolean("hasPass", false)) {
                            Spacer(modifier = Modifier.size(10.dp))

                            Button(
                                onClick = {
                                    onPass?.let { it() }
                                    dismiss()
                                },
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(25.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.White,
                                    contentColor = Color.Gray
                                ),
                                border = BorderStroke(1.dp, Color.Gray)
                            ) {
                                Text("跳過")
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Has the same precondition as setIsBinded: arguments must already exist, and the flag takes
     * effect only if set before the view is built.
     */
    fun setHasPass(hasPass: Boolean): BindPhoneDia {
        requireArguments().run {
            putBoolean("hasPass", hasPass)
        }
        return this
    }
}
