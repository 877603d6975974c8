/*
 * A full-screen share dialog built from the fg_share layout, with a close button and two share
 * choices. onViewCreated sends all three clicks to this class's onClick. A share choice runs the
 * callback the caller set with setOnLineClick or setOnFbClick and then dismisses the dialog; close
 * just dismisses.
 */
package chief.health.ui.community.social.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import chief.health.R
import chief.health.ui.base.BaseFullDia

class ShareDia(tag: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    override var TAG: String = tag
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_share, null)
    }

    /**
     * These lateinit callbacks must be set through the setters before the user taps a share
     * option. Otherwise a tap on that option only dismisses the dialog.
     */
    lateinit var onLineClick: () -> Unit
    lateinit var onFbClick: () -> Unit
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val close: ImageView = view!!.findViewById(R.id.close)
        val line: LinearLayout = view!!.findViewById(R.id.line)
        val fb: LinearLayout = view!!.findViewById(R.id.fb)
        close.setOnClickListener(this)
        line.setOnClickListener(this)
        fb.setOnClickListener(this)
    }

    fun setOnLineClick(onLineClick: () -> Unit): ShareDia {
        this.onLineClick = onLineClick
        return this
    }

    fun setOnFbClick(onFbLick: () -> Unit): ShareDia {
        this.onFbClick = onFbLick
        return this
    }


    companion object {


        fun newInstance(): ShareDia {
            val fragment = ShareDia()
            return fragment
        }
    }

    /**
     * Views are matched by id. For a share option the caller's callback runs first and dismiss
     * follows, so the callback still executes while the dialog is attached.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.line -> {
                if (::onLineClick.isInitialized) onLineClick()
                dismiss()
            }
            R.id.fb -> {
                if (::onFbClick.isInitialized) onFbClick()
                dismiss()
            }
        }
    }
}
