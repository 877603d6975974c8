/*
 * Shows a full-screen dialog listing daily missions: each time it resumes it loads point data from
 * DailyMissionViewModel off the main thread, then fills six mission labels, tints each mission as
 * done or not done, and shows the total. The social and record shortcuts write a navigation id
 * into the activity-scoped MainViewModel and then dismiss, while the advice shortcut opens a
 * HealthKeepDia on top of this dialog. The binding is created in onCreateView, and onViewCreated,
 * onResume and setDataColor all rely on it existing.
 */
package chief.health.ui.dashboard.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import chief.health.R
import chief.health.databinding.DiaDailymissionBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import chief.health.ui.dashboard.viewmodel.DailyMissionViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 每日任務明細
 */
class DailyMissionDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {
    /**
     * Factory with the default TAG; no arguments are passed, so all content comes from the view
     * models when the dialog resumes.
     */
    companion object {
        fun newInstance() = DailyMissionDia()
    }

    /**
     * Shared with the host activity, so a navigation id set here is seen by the activity after
     * this dialog dismisses.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    /**
     * Scoped to this dialog and used only as the source of the point data.
     */
    private val dailyMissionViewModel: DailyMissionViewModel by viewModel()

    /**
     * Assigned in onCreateView; reading it before then throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DiaDailymissionBinding

    override fun themeSet() {
        super.themeSet()
        // Does nothing while there is no view yet, so calling this before onCreateView is
        // harmless.
        view?.let {
            val point = it.findViewById<TextView>(R.id.point)
            val P = it.findViewById<TextView>(R.id.P)
            // With themeCode "0", point is white and P is colorPrimary; with any other value,
            // including null, both are colorPrimary.
            if (preferManager.themeCode == "0") {
                point.setTextColor(requireContext().resources.getColorStateList(R.color.white))
                P.setTextColor(requireContext().resources.getColorStateList(R.color.colorPrimary))
            } else {
                point.setTextColor(requireContext().resources.getColorStateList(R.color.colorPrimary))
                P.setTextColor(requireContext().resources.getColorStateList(R.color.colorPrimary))
            }
        }
    }

    /**
     * Each argument is a completion value for one mission, in the same order as the labels in
     * onResume. Any value above zero gives the primary background and tint, and zero or a negative
     * value gives the gray background and a fixed #CCCCCC tint.
     */
    private fun setDataColor(loginDaily: Int, healthRecordDaily: Int, readHealthAdvice: Int, joinSocial: Int, stepHitGoalDaily: Int, cht: Int) {
        when {
            loginDaily > 0 -> {
                binding.loginDailyText.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.loginDailyIcon.setColorFilter(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                binding.loginDailyText.setBackgroundResource(R.drawable.rect_bggray_radius20)
                binding.loginDailyIcon.setColorFilter(Color.parseColor("#CCCCCC"))
            }
        }
        when {
            healthRecordDaily > 0 -> {
                binding.healthRecordDailyText.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.healthRecordDailyIcon.setColorFilter(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                binding.healthRecordDailyText.setBackgroundResource(R.drawable.rect_bggray_radius20)
                binding.healthRecordDailyIcon.setColorFilter(Color.parseColor("#CCCCCC"))
            }
        }
        when {
            readHealthAdvice > 0 -> {
                binding.readHealthAdviceText.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.readHealthAdviceIcon.setColorFilter(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                binding.readHealthAdviceText.setBackgroundResource(R.drawable.rect_bggray_radius20)
                binding.readHealthAdviceIcon.setColorFilter(Color.parseColor("#CCCCCC"))
            }
        }
        when {
            joinSocial > 0 -> {
                binding.joinSocialText.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.joinSocialIcon.setColorFilter(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                binding.joinSocialText.setBackgroundResource(R.drawable.rect_bggray_radius20)
                binding.joinSocialIcon.setColorFilter(Color.parseColor("#CCCCCC"))
            }
        }
        when {
            stepHitGoalDaily > 0 -> {
                binding.textviewSteppoint.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.imageviewStep.setColorFilter(resources.getColor(R.color.colorPrimary))
            }
            else -> {
                binding.textviewSteppoint.setBackgroundResource(R.drawable.rect_bggray_radius20)
                binding.imageviewStep.setColorFilter(Color.parseColor("#CCCCCC"))
            }
        }
        when {
            // This is the only mission whose state also changes a click handler, so the toCht link
            // works only while the mission is still open.
            cht > 0 -> {
                binding.textviewChtpoint.setBackgroundResource(R.drawable.rect_bgpri_radius20)
                binding.imageviewChticon.setColorFilter(resources.getColor(R.color.colorPrimary))
                // Clears a handler that an earlier resume may have set, so a finished mission no
                // longer opens the link.
                binding.toCht.setOnClickListener(null)
            }
            else -> {
                binding.textviewChtpoint.setBackgroundResource(R.drawable.rect_bggray_radius20)
                binding.imageviewChticon.setColorFilter(Color.parseColor("#CCCCCC"))
                // Because it is set on every resume, the handler follows the latest cht value.
                binding.toCht.setOnClickListener {
                    requireContext().startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://health.example")
                        )
                    )
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without a parent and does not attach; the dialog framework adds the returned
        // root view itself.
        binding = DiaDailymissionBinding.inflate(inflater,null,false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.setText("每日任務")
        binding.nav.back.setOnClickListener(this)
        // Starts empty, and stays empty if the fetch below fails, because onError does nothing.
        binding.point.setText("")
        binding.toSocial.setOnClickListener(this)
        binding.toRecord.setOnClickListener(this)
        binding.toSuggest.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the values refresh whenever the user returns from the record,
        // social or advice screens. Index i of the first list is the points shown for mission i,
        // and index i of the second list is its completion value. Both lists need at least six
        // entries.
        dailyMissionViewModel.getPointData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
            }, onSuccess = {
                binding.loginDailyText.setText("+${it.first[0]}")
                binding.healthRecordDailyText.setText("+${it.first[1]}")
                binding.readHealthAdviceText.setText("+${it.first[2]}")
                binding.joinSocialText.setText("+${it.first[3]}")
                binding.textviewSteppoint.setText("+${it.first[4]}")
                binding.textviewChtpoint.setText("+${it.first[5]}")

                setDataColor(it.second[0]!!, it.second[1]!!, it.second[2]!!, it.second[3]!!, it.second[4]!!, it.second[5]!!)

                binding.point.setText("${it.third.toInt()}")
            })
            .addTo(onResumeCompositeDisposable)
    }

    override fun onClick(view: View) {
        when(view.id) {
            // Only back, social and record close this dialog; the advice entry leaves it open
            // underneath.
            R.id.back -> dismiss()
            R.id.toSocial -> {
                // The id must be set before dismiss so the activity can switch tabs as soon as
                // this dialog goes away.
                mainViewModel.setCurrenNavId(R.id.navigation_social)
                dismiss()
            }
            /**
             * 健康建議
             */
            R.id.toSuggest -> {
                // Uses childFragmentManager, so the advice dialog is owned by this dialog and is
                // removed along with it.
                HealthKeepDia.newInstance().setPage(1).show(childFragmentManager)
            }
            R.id.toRecord -> {
                mainViewModel.setCurrenNavId(R.id.navigation_record)
                dismiss()
            }
        }
    }
}
