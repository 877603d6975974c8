/*
 * Dialog that shows one image chosen by an int and closes when its close view is tapped. Build it
 * with newInstance, which attaches an empty arguments Bundle, then call setSrc before showing.
 * onViewCreated reads the stored int back and passes it, with the context, to
 * Common.getBitmapBySource, then sets the returned bitmap on the image view.
 */
package chief.health.ui.common.customselect.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.DiaImagescrollableviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

class ImageScrollableViewDia(TAG: String = ImageScrollableViewDia.javaClass.name) : BaseFullDia() {
    companion object {
        private const val KEY_SRC = "src"

        fun newInstance(): ImageScrollableViewDia {
            val bundle = Bundle()
            val longPressImageDia = ImageScrollableViewDia()
            longPressImageDia.arguments = bundle
            return longPressImageDia
        }
    }

    override var TAG: String = TAG
    var binding: DiaImagescrollableviewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaImagescrollableviewBinding.inflate(inflater, null, false)
        return  binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.close.setOnClickListener { dismiss() }
        binding!!.img.setImageBitmap(Common.getBitmapBySource(requireContext(), requireArguments().getInt(KEY_SRC)))
    }

    /**
     * Keeps src in the arguments rather than a field, so it is kept when the fragment is
     * recreated. It needs the Bundle from newInstance, since requireArguments throws when none is
     * set. It returns this for chaining.
     */
    fun setSrc(src: Int): ImageScrollableViewDia {
        requireArguments().putInt(KEY_SRC, src)
        return this
    }
}
