/*
 * Shows a picture from a file (upright by its EXIF orientation); OK cuts its centred square and
 * hands it to the callback, cancel closes without one.
 */
package chief.health.ui.common.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaCropviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

/**
 * The setters return this, so newInstance, setFilepath and setOnGetCropBitmap can be chained
 * before showing. filepath is read only in onViewCreated, so it must be set before the view is
 * created.
 */
class CropViewDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaCropviewBinding
    private var filepath = ""
    private var onGetCropBitmap: (Bitmap) -> Unit = {}

    companion object {
        fun newInstance() = CropViewDia()
    }

    fun setFilepath(filepath: String): CropViewDia {
        this.filepath = filepath
        return this
    }

    fun setOnGetCropBitmap(onGetCropBitmap: (Bitmap) -> Unit): CropViewDia {
        this.onGetCropBitmap = onGetCropBitmap
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaCropviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bitmap = Common.getBitmapByPath(filepath)
        binding.img.setImageBitmap(bitmap)
        binding.cancel.setOnClickListener { dismiss() }
        binding.sure.setOnClickListener {
            // A null bitmap means OK just closes, without calling the callback.
            if (bitmap != null) {
                // The side is the shorter edge, and the offsets centre the square. For a 400 by
                // 300 image, the side is 300, the x offset is (400 - 300) / 2 = 50 and the y
                // offset is 0.
                val side = minOf(bitmap.width, bitmap.height)
                onGetCropBitmap(Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side))
            }
            dismiss()
        }
    }
}
