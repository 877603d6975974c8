/*
 * Shows a sheet at the bottom of the screen for picking one photo, taken with the camera or chosen
 * from the gallery. The resulting path goes to a caller-supplied callback as a one-element list,
 * and then the sheet dismisses. Each source goes through a manager built with this fragment, and
 * its launch call returns a reactive result that is subscribed to here. The camera route checks
 * the CAMERA permission through RxPermissions first and requests it when it is missing, while the
 * gallery route asks for nothing. Errors are only printed, and the sheet stays open.
 */
package chief.health.ui.common.view

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaPhotopicBinding
import chief.health.manager.PicImageManager
import chief.health.manager.TakePhotoManager
import chief.health.ui.base.BaseFullDia
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.kotlin.subscribeBy

class PhotoUtilDia(override var TAG: String = PhotoUtilDia.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaPhotopicBinding



    companion object {
        fun newInstance(): PhotoUtilDia {

            val fragment = PhotoUtilDia()


            return fragment
        }
    }

    /**
     * Must be set through setOnGetFilesPath before any picture comes back; because it is lateinit,
     * a result that arrives while it is unset throws.
     */
    private lateinit var onGetFilesPath: (List<String>) -> Unit

    fun setOnGetFilesPath(onGetFilesPath: (List<String>) -> Unit): PhotoUtilDia {
        this.onGetFilesPath = onGetFilesPath
        return this
    }

    /**
     * Both managers are created when the fragment is constructed, before it is attached, and every
     * click on their button reuses them.
     */
    private val cameraManager = TakePhotoManager(this, this)
    private val galleryManager = PicImageManager(this, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_photopic, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.takePic.setOnClickListener {
            val rxPermissions = RxPermissions(this)

            // If the permission is already held, the camera starts at once. Otherwise the request
            // below runs, and the same launch happens only if the user grants it; a denial does
            // nothing and the sheet stays open.
            if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                cameraManager
                    .launch(requireContext())
                    .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            // TODO 错误处理
                        },
                        onSuccess = {
                            onGetFilesPath(arrayListOf(it))
                            dismiss()

                        }
                    )
            } else {
                rxPermissions.request(Manifest.permission.CAMERA)
                    .doOnSubscribe {
                    }
                    .doOnComplete {
                    }
                    .subscribe { granted ->
                        if (granted) {
                            cameraManager
                                .launch(requireContext())
                                .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        // TODO 错误处理
                                    },
                                    onSuccess = {
                                        onGetFilesPath(arrayListOf(it))
                                        dismiss()
                                    }
                                )
                        }
                    }
            }
        }

        binding.gallery.setOnClickListener {
            galleryManager
                .launch(requireContext())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        // TODO 错误处理
                    },
                    onSuccess = {
                        onGetFilesPath(arrayListOf(it))
                        dismiss()
                    }
                )
        }
    }

    override fun onStart() {
        super.onStart()

        // Width fills the screen and height follows the content, which together with the BOTTOM
        // gravity set below places the sheet at the bottom edge.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val win = dialog?.window
        val lp = win?.attributes
        lp?.dimAmount = 0.5f
        // A style resource of zero means no window enter or exit animation is applied.
        lp?.windowAnimations = 0


        win?.attributes = lp
        // Back or an outside tap closes the sheet without calling onGetFilesPath.
        dialog?.setCancelable(true)
        dialog!!.window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val window = dialog!!.window
        val windowAttributes= window!!.attributes

        windowAttributes.width=ViewGroup.LayoutParams.MATCH_PARENT
        windowAttributes.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        windowAttributes.x=500

        dialog!!.window!!.attributes = windowAttributes
    }


}
