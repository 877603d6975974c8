/*
 * Hosts the sleep record screen and swaps its child fragment between a single-day and a multi-day
 * view, based on the day range held in the activity-scoped RecordMainViewModel. It inflates a
 * frame layout whose fg container receives the child, then picks the child again on every emission
 * of the range LiveData while the view lives.
 */
package chief.health.ui.record.sleep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaFramelayoutBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RecordSleepMainFg(override var TAG: String = this::class.java.name) : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares this instance and its
     * range value.
     */
    private val recordMainViewModel by activityViewModel<RecordMainViewModel>()

    /**
     * Set in onCreateView; onViewCreated reads binding.fg, so inflation must happen first.
     */
    private lateinit var binding: DiaFramelayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dia_framelayout, container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A range of exactly one day shows the single-day view, anything else the multi-day view
        recordMainViewModel.rangeSleepDaysLiveData.observe(viewLifecycleOwner) {
            // A null range takes the multi-day branch as well: 7 or null gives multi-day, and only
            // 1 gives single-day.
            if (it == null || it != 1) {
                // commitNow replaces the current child synchronously, so each emission leaves
                // exactly one child in the container.
                childFragmentManager.beginTransaction()
                    .replace(binding.fg.id, RecordSleepMutilDayMainFg.newInstance())
                    .commitNow()
            } else {
                childFragmentManager.beginTransaction()
                    .replace(binding.fg.id, RecordSleepSingleDayMainFg.newInstance())
                    .commitNow()
            }
        }
    }


    companion object {

        fun newInstance(): RecordSleepMainFg {
            // The bundle stays empty; nothing here reads any arguments.
            val args = Bundle()
            val fragment = RecordSleepMainFg()
            fragment.arguments = args
            return fragment
        }

    }
}
