/*
 * Shows a dialog with a text-search row, a bill row and a close icon. The caller must set both
 * callbacks through the chained setters before the matching row is tapped. Each row runs its
 * callback and then dismisses the dialog, while close only dismisses it. The window gets its size
 * and dim level once the dialog starts.
 */
package chief.health.ui.record.food.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

class OverLimitDia(override var TAG: String = OverLimitDia.javaClass.name) : BaseFullDia(), View.OnClickListener {
    companion object {
        fun newInstance() = OverLimitDia()
    }

    /**
     * Lateinit with no default, so tapping textSearch before setOnTextSearch is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onTextSearch: () -> Unit
    /**
     * The let block returns this, so setters can chain off newInstance().
     */
    fun setOnTextSearch(onTextSearch: () -> Unit) = let { this.onTextSearch = onTextSearch;return@let this }
    private lateinit var onBuyImageGoods: () -> Unit
    fun setOnBuyImageGoods(onBuyImageGoods: () -> Unit) = let { this.onBuyImageGoods = onBuyImageGoods;return@let this }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent drops the root's XML layout params, so onStart sets the
        // window size instead.
        return inflater.inflate(R.layout.dia_over_limit, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.bill).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.textSearch).setOnClickListener(this)
        val apple = view.findViewById<ImageView>(R.id.apple)
        val cart = view.findViewById<ImageView>(R.id.cart)
        apple.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.apple))
        cart.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.cart))
    }

    /**
     * Window features must be requested before content is added, so the title is removed right
     * after the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply { window!!.requestFeature(Window.FEATURE_NO_TITLE) }
    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; full width, height wraps
        // content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val param = dialog?.window?.attributes
        param?.dimAmount = .5f
        // Attributes are assigned back so the 0.5 dim takes effect.
        dialog?.window?.attributes = param
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.textSearch -> {
                onTextSearch.invoke()
                // The callback runs first, and dismissAllowingStateLoss avoids an exception if the
                // host state is already saved.
                dismissAllowingStateLoss()
            }
            R.id.bill -> {
                onBuyImageGoods.invoke()
                dismissAllowingStateLoss()
            }
            R.id.close -> {
                dismissAllowingStateLoss()
            }
        }
    }
}
