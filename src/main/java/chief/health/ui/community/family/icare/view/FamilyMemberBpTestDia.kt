/*
 * Shows a full-screen dialog with one family member's blood pressure. The caller builds it with
 * newInstance and the chained setters, which store the member id and an optional current reading
 * in the arguments bundle before the dialog is shown. Once the view exists, the view model's getBp
 * runs on an IO thread and delivers on the main thread, with a loading dialog shown until it
 * succeeds or fails. The result's first and second parts fill the systolic and diastolic max and
 * min labels, and its third part goes to RecordBloodFg.setChart.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberBp2Binding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.bp.view.RecordBloodFg
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberBpTestDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

  companion object {

    fun newInstance() =
      FamilyMemberBpTestDia().also {
        // The setters call requireArguments, so this empty bundle must exist before they run.
        it.arguments = Bundle()
      }
  }

  fun setMemberId(memberId: String?): FamilyMemberBpTestDia {
    requireArguments().putString("memberId", memberId)
    return this
  }

  fun setCurrentValue(currentValue: String?): FamilyMemberBpTestDia {
    requireArguments().putString("currentValue", currentValue)
    return this
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = DiaFamilyMemberBp2Binding.inflate(inflater, container, false)
    return binding.root
  }

  lateinit var binding: DiaFamilyMemberBp2Binding

  private val familyMemberViewModel by viewModel<FamilyMemberViewModel>()

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    binding.imageviewBack.setOnClickListener {
      dismiss()
    }

    // The non-null assertion makes this throw if setMemberId was never called or was given null.
    val memberId = requireArguments().getString("memberId")!!
    familyMemberViewModel.getBp(memberId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
          LoadingDia.showLoading(childFragmentManager)
        }
        .subscribe({
          LoadingDia.hideLoading(childFragmentManager)
          val sbpData = it.first
          // Both labels are cleared first, so they stay blank when no current value was set.
          binding.textviewSbpValue.text = ""
          binding.textviewDbpValue.text = ""
          // current value is given as "systolic/diastolic"
          requireArguments().getString("currentValue")?.let {
            // For example, "120/80" puts 120 in the systolic label and 80 in the diastolic label.
            val bloods = it.split("/")
            binding.textviewSbpValue.text = bloods[0]
            binding.textviewDbpValue.text = bloods[1]
          }
          binding.textviewSbpMaxValue.text = sbpData.maxValue
          binding.textviewSbpMinValue.text = sbpData.minValue
          val dbpData = it.second
          binding.textviewDbpMaxValue.text = dbpData.maxValue
          binding.textviewDbpMinValue.text = dbpData.minValue
          RecordBloodFg.setChart(requireContext(), binding.chart, it.third)
        }, {
          // On error only the loading dialog is hidden, and the labels keep whatever the layout
          // shows.
          LoadingDia.hideLoading(childFragmentManager)
        }).addTo(onCreateCompositeDisposable)
  }
}
