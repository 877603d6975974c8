/*
 * Presents a small floating dialog that lists supported devices, with one row hidden when
 * BaseApplication.isNeedHide reports true. Views come from the binding inflated in onCreateView,
 * and the close button is routed through onClick. onStart resizes and styles the window each time
 * the dialog starts.
 */
package chief.health.ui.member.setting.device.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.DiaSupportDeivceBinding
import chief.health.ui.base.BaseFullDia

class SupportDeviceDia(override  var TAG:String = this::class.java.name ) : BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaSupportDeivceBinding

    companion object {
        fun newInstance(): SupportDeviceDia {
            return SupportDeviceDia()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaSupportDeivceBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.close).setOnClickListener(this)
        binding.linearlayoutRossmax.visibility = if (BaseApplication.isNeedHide) View.GONE else View.VISIBLE
    }

    override fun onStart() {//此處有調整畫面大小//此處有調整畫面大小
        super.onStart()
        // Wrap-content sizing lets the dialog shrink to fit its content instead of taking the
        // full-screen size. The transparent drawable removes the default window background behind
        // it.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //☝此處有調整畫面大小
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))//背景透明
        val windowParams = dialog?.window?.attributes
        windowParams?.dimAmount = 0.5f //背景灰暗
        // The attributes object is assigned back so that the 0.5 dim, which half-darkens the
        // screen behind, takes effect on the window.
        dialog?.window?.attributes = windowParams
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.close -> this.dismiss()
        }
    }




}
