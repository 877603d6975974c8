/*
 * Builds a full-screen message dialog that shows a title, content text, a confirm button and an
 * optional cancel button. Chained setters write the texts and the cancel flag into the fragment's
 * arguments Bundle, and onViewCreated reads them back, while the two click callbacks are kept in
 * plain fields. Get the instance from newInstance and call the setters before the view is created,
 * because that is the only time the arguments are read.
 */
package chief.health.ui.common.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import chief.health.databinding.DiaMsgBinding
import chief.health.ui.base.BaseFullDia

class MsgDia(override var TAG: String = MsgDia.javaClass.name) : BaseFullDia() {

    lateinit var binding: DiaMsgBinding

    companion object {
        /**
         * Attaches an empty Bundle so the setters can write into it; an instance made with the
         * bare constructor has no arguments, and its setters throw.
         */
        fun newInstance(): MsgDia {
            val args = Bundle()
            val fragment = MsgDia()
            fragment.arguments = args
            return fragment
        }
    }



    fun setOnConfirm(callback: () -> Unit): MsgDia {
        this.onConfirm = callback
        return this
    }

    fun setOnCancel(callback: () -> Unit): MsgDia {
        this.onCancel = callback
        return this
    }


    /**
     * A null callback means its button only dismisses.
     */
    private var onConfirm: (() -> Unit)? = null

    private var onCancel: (() -> Unit)? = null


    fun setTitle(title: String): MsgDia {
        requireArguments().putString("title", title)
        return this
    }

    fun setContent(content: String? = ""): MsgDia {
        requireArguments().putString("content", content)
        return this
    }


    fun setButtonSureText(buttonSureText: String? = ""): MsgDia {
        requireArguments().putString("buttonSureText", buttonSureText)
        return this
    }


    fun setHasCancel(isHasCancel:Boolean): MsgDia {
        requireArguments().putBoolean("isHasCancel", isHasCancel)
        return this
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The no-title feature must be requested before the layout becomes the dialog's content,
        // so this runs before inflation.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        binding = DiaMsgBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonSure.setOnClickListener {
            if (onConfirm != null) {
                onConfirm!!()
            }
            dismiss()
        }

        binding.buttonCancel.setOnClickListener {
            if (onCancel != null) {
                onCancel!!()
            }
            dismiss()
        }

        binding.buttonCancel.visibility = View.GONE
        binding.viewHorline.visibility  = View.GONE

        // getBoolean gives false when setHasCancel was never called, so by default the cancel
        // button and its divider stay hidden.
        val isHasCancelButton = requireArguments().getBoolean("isHasCancel")
        if (isHasCancelButton) {
            binding.buttonCancel.visibility = View.VISIBLE
            binding.viewHorline.visibility  = View.VISIBLE
        }else{
            binding.buttonCancel.visibility = View.GONE
            binding.viewHorline.visibility  = View.GONE
        }

        // The title replaces the layout's text only when one was set, but the content is always
        // assigned, so an unset content shows empty.
        requireArguments().getString("title")?.let { binding.textviewTitle.text = it }



        requireArguments().getString("buttonSureText")
            ?.let { binding.buttonSure.text = it }
        binding.textviewContent.text = requireArguments().getString("content")

    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val lp = win?.attributes
        lp?.dimAmount = 0.5f
        win?.attributes = lp

        // Back presses and outside taps do nothing, so only the two buttons close the dialog.
        dialog?.setCancelable(false)
    }


}
