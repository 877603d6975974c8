/*
 * Shows a full-screen dialog that lists A1c, Tc or Tg reports from the last three years, chosen by
 * the "type" argument. Callers build it with newInstance, then call setType and setOnAddSuccess,
 * which write into the arguments bundle and a lateinit callback. onViewCreated reads the type to
 * pick the title, the unit label and the code passed to the view model. getData then loads reports
 * on an IO thread and hands them to the adapter on the main thread. Adding a record opens
 * A1cTcTgAddDia, and a successful add reloads the list and notifies the caller.
 */
package chief.health.ui.record.body.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaA1ctctgListBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.record.body.adapter.A1cTcTgReportAdapter
import chief.health.ui.record.body.viewmodel.RecordBodyViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

class A1cTcTgListDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaA1ctctgListBinding
    private val recordBodyViewModel: RecordBodyViewModel by viewModel()
    private lateinit var adapter: A1cTcTgReportAdapter
    private var type = 0
    /**
     * Stays 0 until onViewCreated maps type to one of three fixed codes, and stays 0 for an
     * unknown type.
     */
    private var typeCode = 0
    /**
     * setOnAddSuccess must be called before an add succeeds, because this callback is invoked
     * without a check.
     */
    private lateinit var onAddSuccess: () -> Unit

    fun setOnAddSuccess(onAddSuccess: () -> Unit): A1cTcTgListDia {
        this.onAddSuccess = onAddSuccess
        return this
    }

    companion object {
        /**
         * Attaches an empty Bundle so that setType can call requireArguments before the dialog is
         * shown.
         */
        fun newInstance(): A1cTcTgListDia {
            return A1cTcTgListDia().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiaA1ctctgListBinding.inflate(inflater, null, false)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.navBg.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                R.drawable.titlebar
            )
        )
        binding.nav.waveWhite.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                R.drawable.loading
            )
        )
        binding.nav.back.setOnClickListener(this)

        // The unit string is handed to the adapter. It stays empty when type is outside 0 to 2, as
        // do the title and typeCode.
        var unit = ""
        type = requireArguments().getInt("type")
        when (type) {
            0 -> {
                binding.nav.pageTitle.text = getString(R.string.a1c)
                binding.unit.text = "A1c"
                unit = "%"
                typeCode = 4010100
            }
            1 -> {
                binding.nav.pageTitle.text = getString(R.string.tc)
                binding.unit.text = "Tc"
                unit = "mg/dl"
                typeCode = 4010160
            }
            2 -> {
                binding.nav.pageTitle.text = getString(R.string.tg)
                binding.unit.text = "Tg"
                unit = "mg/dl"
                typeCode = 4010170
            }
        }

        binding.add.setOnClickListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        adapter = A1cTcTgReportAdapter(unit)
        binding.recyclerView.adapter = adapter

        getData()
        binding.swipeRefreshLayout.isRefreshing = true
        // Pull-to-refresh repeats the same three-year query for the current typeCode.
        binding.swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        // The window ends now and starts three calendar years earlier on the same day and time.
        val statTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()
        statTime.add(Calendar.YEAR, -3)

        recordBodyViewModel.getReport(statTime.timeInMillis, endTime.timeInMillis, typeCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.swipeRefreshLayout.isRefreshing = allowEnterTransitionOverlap
            }
            .subscribeBy(onError = {
                binding.swipeRefreshLayout.isRefreshing = false
            }) {
                // Each result goes to the adapter as a whole, and then the spinner stops.
                adapter.setDatas(it)
                binding.swipeRefreshLayout.isRefreshing = false
            }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.add -> {
                // Clamps unknown types to 0 so the add dialog always gets a type from 0 to 2. For
                // example, type 5 becomes 0.
                val type = if (type in 0..2) {
                    type
                } else {
                    0
                }
                // On success the list is reloaded first and then the caller's callback runs. The
                // add dialog is shown through this dialog's child fragment manager.
                A1cTcTgAddDia.newInstance().setType(type).setOnAddSuccess {
                    getData()
                    onAddSuccess()
                }.show(childFragmentManager)
            }
        }
    }

    fun setType(type: Int): A1cTcTgListDia {
        // Writes into the bundle created by newInstance. It must run before the view is created,
        // because onViewCreated reads the type only once.
        requireArguments().putInt("type", type)
        return this
    }
}
