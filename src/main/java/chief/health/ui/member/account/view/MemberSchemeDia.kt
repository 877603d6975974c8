/*
 * A full-screen dialog that lets the user pick an app theme by tapping one of several preview
 * areas and then saving that choice. When the view is created, it reads the stored theme code and
 * clicks the matching area programmatically, so the same onClick path marks the selection and sets
 * themeCode. Tapping save persists themeCode through the preference manager. On success, it posts
 * the code to the activity-scoped MainViewModel and closes the dialog.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaMemberSchemeBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MemberSchemeDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    companion object {
        /**
         * Only these two codes change the save button background in themeSet; codes "2" and "3"
         * leave the button as it is.
         */
        const val THEME_DEFAULT = "0"
        const val THEME_FRESH = "1"

        fun newInstance(): MemberSchemeDia {
            return MemberSchemeDia()
        }
    }

    private lateinit var binding: DiaMemberSchemeBinding

    /**
     * Holds the pending, unsaved selection; it is assigned in onViewCreated before the save
     * listener exists, so save never reads it uninitialized.
     */
    lateinit var themeCode: String

    /**
     * Scoped to the hosting activity, so the theme posted on save reaches observers outside this
     * dialog.
     */
    private val mainViewModel: MainViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaMemberSchemeBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        themeCode = preferManager.getThemeCode()

        binding.nav.pageTitle.text = requireContext().getString(R.string.member_theme)
        binding.nav.back.setOnClickListener(this)

        // Decoded once and shared by all four logo views instead of decoding per view.
        var bitmap = Common.getBitmapBySource(requireContext(), R.drawable.health)
        binding.logo0.setImageBitmap(bitmap)
        binding.logo1.setImageBitmap(bitmap)
        binding.logo2.setImageBitmap(bitmap)
        binding.logo3.setImageBitmap(bitmap)

        binding.area0Bg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.theme_default))
        binding.area1Bg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.theme_white))
        binding.area2Bg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.theme_yellow))
        binding.area3Bg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.theme_green))

        binding.area0.setOnClickListener(this)
        binding.area1.setOnClickListener(this)
        binding.area2.setOnClickListener(this)
        binding.area3.setOnClickListener(this)

        // Preselect the area matching the stored theme
        when(themeCode) {
            "0" -> binding.area0.performClick()
            "1" -> binding.area1.performClick()
            "2" -> binding.area2.performClick()
            "3" -> binding.area3.performClick()
        }
        binding.save.setOnClickListener(this)

        // Areas 2 and 3 are hidden after the preselect, so only area0 and area1 can be tapped; a
        // stored "2" or "3" still shows its marker on the hidden area.
        binding.area2.visibility = View.GONE
        binding.area3.visibility = View.GONE
    }

    override fun themeSet() {
        super.themeSet()
        view?.let {
            var button = it.findViewById<Button>(R.id.save)
            // Reads the saved code, not the themeCode field, so the button reflects the stored
            // theme rather than the pending pick.
            val themeCode = preferManager.getThemeCode()
            if(themeCode == THEME_DEFAULT) {
                button.setBackgroundResource(R.drawable.btn_main)
            } else if(themeCode == THEME_FRESH) {
                button.setBackgroundResource(R.drawable.btn_main_w)
            }
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.back -> dismiss()
            // Each area case leaves exactly one bp marker visible and sets themeCode to that
            // area's index; tapping area1, for example, shows only bp1 and sets "1".
            R.id.area0 -> {
                binding.bp0.visibility = View.VISIBLE
                binding.bp1.visibility = View.GONE
                binding.bp2.visibility = View.GONE
                binding.bp3.visibility = View.GONE
                themeCode = "0"
            }
            R.id.area1 -> {
                binding.bp0.visibility = View.GONE
                binding.bp1.visibility = View.VISIBLE
                binding.bp2.visibility = View.GONE
                binding.bp3.visibility = View.GONE
                themeCode = "1"
            }
            R.id.area2 -> {
                binding.bp0.visibility = View.GONE
                binding.bp1.visibility = View.GONE
                binding.bp2.visibility = View.VISIBLE
                binding.bp3.visibility = View.GONE
                themeCode = "2"
            }

            R.id.area3 -> {
                binding.bp0.visibility = View.GONE
                binding.bp1.visibility = View.GONE
                binding.bp2.visibility = View.GONE
                binding.bp3.visibility = View.VISIBLE
                themeCode = "3"
            }
            R.id.save -> {
                // The result is observed on the main thread because onSuccess dismisses the
                // dialog. The view model only sees the new code after the write succeeds.
                preferManager.setThemeCode(themeCode)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                        onSuccess = {
                            mainViewModel.themeLiveData.postValue(themeCode)
                            dismiss()
                        }
                    )
            }

        }
    }
}
