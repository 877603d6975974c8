/*
 * Shows a full-screen, non-cancelable loading dialog with an animated GIF and an optional message.
 * Callers go through showLoading and hideLoading, which find the dialog by one fixed fragment tag,
 * so at most one instance is shown. The message travels in the arguments Bundle under "msg" and is
 * read when the view is created.
 */
package chief.health.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import chief.health.R
import chief.health.ui.base.BaseFullDia

import java.io.IOException

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class LoadingDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    companion object {
        /**
         * javaClass inside a companion object names the companion's class, so this tag is the same
         * for every call.
         */
        private val TAG = javaClass.name

        fun getTAG(): String {
            return TAG
        }

        fun newInstance(msg: String?): LoadingDia {
            val dia = LoadingDia()
            val args = Bundle()
            if (msg != null) {
                args.putString("msg", msg)
            }
            dia.arguments = args
            return dia
        }

        /**
         * Removes any existing instance in the same transaction before adding the new one, so
         * repeated calls replace rather than stack dialogs. commitAllowingStateLoss lets this run
         * after state has been saved, but the change may then be lost on restore.
         */
        fun showLoading(fm: FragmentManager, msg: String? = null) {
            val t = fm.beginTransaction()
            val oldInstance = fm.findFragmentByTag(getTAG())
            if (oldInstance != null) {
                t.remove(oldInstance)
            }
            t.add(LoadingDia.newInstance(msg), getTAG())
            t.commitAllowingStateLoss()
        }

        /**
         * Does nothing visible when no dialog with the tag exists; the empty transaction still
         * commits.
         */
        fun hideLoading(fm: FragmentManager) {
            val t = fm.beginTransaction()
            val oldInstance = fm.findFragmentByTag(getTAG())
            if (oldInstance != null) {
                t.remove(oldInstance)
            }
            t.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dia_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gifImageView = view.findViewById<View>(R.id.gif) as GifImageView
        try {
            // If the GIF cannot be loaded, the view is left without an image and the dialog still
            // shows.
            val gifDrawable = GifDrawable(resources, R.drawable.loading3)
            gifImageView.setImageDrawable(gifDrawable)
        } catch (ignored: IOException) {
        }
        val msg = requireArguments().getString("msg")
        // With no "msg" argument, the text view keeps its text from the layout.
        if (msg != null) {
            val textViewMsg = view.findViewById<View>(R.id.textview_msg) as TextView
            textViewMsg.text = msg
        }
    }

    override fun onStart() {
        super.onStart()
        if(dialog != null){
            // Back presses and outside touches cannot dismiss the dialog, so it stays until
            // hideLoading removes it.
            dialog!!.setCancelable(false)
        }
        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (lp != null) {
            lp.dimAmount = 0.5f // 背景の暗さ（0.0f:暗くしない～1.0f:暗くする）
        }
        // Reassigning the attributes applies the changed dim amount to the window.
        dialog?.window?.attributes = lp
    }


}
