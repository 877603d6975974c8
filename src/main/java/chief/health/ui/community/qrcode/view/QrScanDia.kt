/*
 * Scans a QR code with the camera (once the camera permission is granted), or decodes one from an
 * image picked from the album; the first code read goes to the onGetCode callback and the dialog
 * closes.
 */
package chief.health.ui.community.qrcode.view

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import chief.health.databinding.DiaQrscanBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

/**
 * Starts single-shot decoding on the barcode view in onViewCreated. The camera resumes in onResume
 * only while the permission is held and pauses in onPause. If the permission is missing it is
 * requested from onViewCreated, and a grant resumes the scanner only while the dialog is resumed.
 * Album images are loaded through Common.getSmallBitmapFromUri and decoded with
 * Common.scanQRImage. Both paths end in deliver.
 */
class QrScanDia(override var TAG: String = QrScanDia::class.java.name) : BaseFullDia() {

    companion object {
        fun newInstance(): QrScanDia {
            val dia = QrScanDia()
            dia.arguments = Bundle()
            return dia
        }
    }

    private lateinit var binding: DiaQrscanBinding
    /**
     * Held only in memory, not in the arguments. A dialog recreated by the system has it null, and
     * a code read then reaches no one.
     */
    private var onGetCode: ((String) -> Unit)? = null

    fun setHintText(hint: String): QrScanDia {
        requireArguments().putString("hint", hint)
        return this
    }

    fun setOnGetCode(onGetCode: (String) -> Unit): QrScanDia {
        this.onGetCode = onGetCode
        return this
    }

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the fragment is started. A denial leaves the scanner paused.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // The isResumed check keeps the camera off if the result arrives while the dialog is not
        // in the foreground.
        if (it && isResumed) binding.barcodeScanner.resume()
    }

    private val album = registerForActivityResult(ActivityResultContracts.GetContent()) { onPicked(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaQrscanBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textviewHint.text = requireArguments().getString("hint", "")
        binding.imageviewBack.setOnClickListener { dismissAllowingStateLoss() }
        binding.buttonAlbum.setOnClickListener { album.launch("image/*") }
        // decodeSingle reports only the first code read, so a camera scan delivers once; it.text
        // is the decoded content.
        binding.barcodeScanner.decodeSingle { deliver(it.text) }
        if (!cameraGranted()) permission.launch(Manifest.permission.CAMERA)
    }

    private fun cameraGranted() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun onResume() {
        super.onResume()
        if (cameraGranted()) binding.barcodeScanner.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.barcodeScanner.pause()
    }

    /** Decodes the picked image; an image without a readable code only shows a notice. */
    private fun onPicked(uri: Uri?) {
        // A cancelled pick yields null and does nothing.
        uri ?: return
        decode(Common.getSmallBitmapFromUri(requireContext(), uri))
    }

    /**
     * Declared internal, so code in the same module can decode a bitmap directly. A null result
     * from scanQRImage shows a short toast and keeps the dialog open for another try.
     */
    internal fun decode(image: Bitmap) {
        val code = Common.scanQRImage(image)
        if (code == null) Toast.makeText(requireContext(), "QR code not found", Toast.LENGTH_SHORT).show()
        else deliver(code)
    }

    private fun deliver(code: String) {
        // The dialog is dismissed first and the callback runs afterwards with the code; without a
        // callback the code is dropped.
        dismissAllowingStateLoss()
        onGetCode?.invoke(code)
    }
}
