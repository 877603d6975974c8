/*
 * A full-screen dialog that shows one guide image chosen by a string key held in its arguments
 * bundle. Build it with newInstance so the bundle exists, then call setKey before showing. setKey
 * and seOnNext both return the dialog for chaining. Once the view exists, it records the key as
 * read through the preference manager and picks the matching drawable. Closing runs the optional
 * callback and then dismisses.
 */
package chief.health.ui.common.guide.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.customview.FitImageView

class GuideDia(TAG: String = GuideDia.javaClass.name) : BaseFullDia() ,View.OnClickListener{

    /**
     * Stays null unless seOnNext is called, in which case closing only dismisses.
     */
    private var onNext: (() -> Unit)? = null
    companion object {
        const val STARTGUIDE_ANAL = "STARTGUIDE_ANAL"
        const val STARTGUIDE_SOCIAL = "STARTGUIDE_SOCIAL"
        const val STARTGUIDE_HOME = "STARTGUIDE_HOME"
        const val STARTGUIDE_MEMBER = "STARTGUIDE_MEMBER"
        const val STARTGUIDE_R0 = "STARTGUIDE_R0"
        const val STARTGUIDE_R1 = "STARTGUIDE_R1"
        const val STARTGUIDE_R3 = "STARTGUIDE_R3"

        fun newInstance(): GuideDia {
            val bundle = Bundle()
            val dia = GuideDia()
            dia.arguments = bundle
            return dia
        }
    }

    /**
     * GuideDia.javaClass in the constructor default refers to the companion object, so the default
     * TAG is the companion's class name.
     */
    override var TAG: String = TAG

    /**
     * requireArguments throws if arguments were never set, so instances must come from newInstance
     * rather than the bare constructor.
     */
    fun setKey(key : String) = apply {
        requireArguments().putString("key",key)
    }

    fun seOnNext(onNext: () -> Unit) = apply {
     this.onNext = onNext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_guide, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close).setOnClickListener(this)
        val img = view.findViewById<FitImageView>(R.id.img)

        // The !! throws when setKey was never called. The key is marked read before any image is
        // chosen, and subscribe is given no callbacks.
        preferManager.setGuideReaded(requireArguments().getString("key")!!).subscribe()

        // A key matching no constant leaves the image unset, though it has already been marked
        // read above.
        when (requireArguments().getString("key")) {
            STARTGUIDE_ANAL -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_anax))
            }

            STARTGUIDE_SOCIAL -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_social))
            }


            STARTGUIDE_HOME -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_home))
            }

            STARTGUIDE_MEMBER -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_member))
            }

            STARTGUIDE_R0 -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_r0))
            }

            STARTGUIDE_R1 -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_r1))
            }

            STARTGUIDE_R3 -> {
                img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.startguideimg_r3))
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.close-> {
                // The callback runs before dismiss, while the dialog is still attached.
                onNext?.invoke()
                dismiss()
            }
        }
    }
}
