/*
 * Displays a read-only list of detail rows for one health check record, using data the caller
 * passes in rather than data it loads itself. The caller creates it with newInstance and must call
 * setPatientRecDetail before the view is created. onViewCreated reads that list back from the
 * argument Bundle under the key "data" and submits it to the adapter. Pull-to-refresh is switched
 * off, and the back button only dismisses the dialog.
 */
package chief.health.ui.member.healthauthdata.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.healthauthdata.adapter.PaitenRecDetailAdapter
import chief.health.ui.member.healthauthdata.data.PatientData

import java.io.Serializable

class PatientRecDetailDia(override var TAG:String = Companion.javaClass.name) : BaseFullDia(),
        View.OnClickListener {

    private lateinit var adapter: PaitenRecDetailAdapter
    private lateinit var binding: DiaRecyclerviewBinding

    companion object {
        fun newInstance(): PatientRecDetailDia {
            // The empty Bundle gives setPatientRecDetail a place to write through
            // requireArguments().
            val args = Bundle()
            val fragment = PatientRecDetailDia()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pageTitle).text = "健康檢查紀錄"
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        adapter = PaitenRecDetailAdapter()
        binding.recyclerView.adapter = adapter

        // If setPatientRecDetail was never called, getSerializable returns null and this cast to a
        // non-null List throws.
        var patient = requireArguments().getSerializable("data") as List<PatientData.DetailData>
        adapter.submitList(patient)
        // The shared layout includes a SwipeRefreshLayout, but this list is fixed once passed in,
        // so refreshing is disabled.
        binding.swipeRefreshLayout.isEnabled = false
    }



    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
        }
    }

    fun setPatientRecDetail(data: List<PatientData.DetailData>): PatientRecDetailDia {
        // The runtime list must itself implement Serializable, such as an ArrayList, or this cast
        // throws ClassCastException.
        requireArguments().putSerializable("data", data as Serializable)
        return this
    }
}
