/*
 * Shows one image, loaded with Glide from a string, in a full-screen dialog with a back button and
 * an optional delete button. The image string and the delete flag travel in the arguments Bundle,
 * while the delete callback is a plain field. A single click listener, the dialog itself, routes
 * both buttons by view id.
 */
package chief.health.ui.common.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import chief.health.R
import chief.health.databinding.DiaViewImageBinding
import chief.health.ui.base.BaseFullDia
import com.bumptech.glide.Glide

class ViewImageDia(override var TAG: String=ViewImageDia.javaClass.name) : BaseFullDia() ,View.OnClickListener {

    companion object {
        const val TAG = "ViewImageDialogFg"
        fun newInstance(): ViewImageDia {
            val imageDialogFg = ViewImageDia()

            val args = Bundle()
            imageDialogFg.arguments = args

            return imageDialogFg
        }
    }

    private lateinit var binding: DiaViewImageBinding
    /**
     * Set in onViewCreated from the arguments; setImgString must be called first, or the !! there
     * throws.
     */
    lateinit var item: String

    fun setImgString(img:String): ViewImageDia {
        requireArguments().putString("img", img)
        return this
    }


    fun setDeleteable(deleteable:Boolean): ViewImageDia {
        requireArguments().putBoolean("deleteable", deleteable)
        return this
    }

    private var onDelete: (() -> Unit)? = null

    fun setOnDelete(onDelete: () -> Unit): ViewImageDia {
        this.onDelete = onDelete
        return this
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaViewImageBinding.inflate(inflater, null, false);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        item = requireArguments().getString("img")!!

        // A missing flag reads as false, so the delete button stays hidden unless
        // setDeleteable(true) was called.
        val isDeleteable=requireArguments().getBoolean("deleteable");
        if(isDeleteable){
            binding.delete.visibility=View.VISIBLE
        }else{
            binding.delete.visibility=View.GONE
        }

        Glide.with(requireContext()).load(item).into(binding.photoView)

        binding.back.setOnClickListener(this)
        binding.delete.setOnClickListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dia= super.onCreateDialog(savedInstanceState)
        // Requested here, before any content is set on the dialog, as the no-title feature
        // requires.
        dia.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        return dia
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> dismiss()
            // Delete runs the callback, if one was set, and then always dismisses; nothing here
            // removes the image itself.
            R.id.delete -> {

                if(onDelete!=null){
                    onDelete?.invoke()
                }
                dismiss()


            }
        }
    }

}
