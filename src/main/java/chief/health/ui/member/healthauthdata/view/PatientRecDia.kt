/*
 * Shows a full-screen dialog listing records fetched for the string stored under "helNo" in its
 * arguments. newInstance attaches an empty Bundle, setHelNo writes the key into it, and
 * onViewCreated reads it back to ask HealthAuthViewModel for the list, so setHelNo must run before
 * the view is created. The request runs on the io scheduler with results delivered on the main
 * thread, and a loading dialog covers it until success or error. Tapping a row opens
 * PatientRecDetailDia with that row's data; the back icon dismisses.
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
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.healthauthdata.adapter.PaitenRecAdapter
import chief.health.ui.member.healthauthdata.viewmodel.HealthAuthViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class PatientRecDia(override var TAG: String = javaClass.name):BaseFullDia(),View.OnClickListener {
    private lateinit var binding:DiaRecyclerviewBinding
    private lateinit var adapter:PaitenRecAdapter
    private var disposable: Disposable? = null
    private val healthAuthViewModel: HealthAuthViewModel by viewModel()
    companion object{
       // Always attaches an empty Bundle so that setHelNo's requireArguments() call finds one
       // instead of throwing.
       fun newInstance(): PatientRecDia {

           val args = Bundle()

           val fragment = PatientRecDia()
           fragment.arguments = args
           return fragment
       }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DiaRecyclerviewBinding.inflate(inflater,null,false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pageTitle).text="健康檢查紀錄"
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        adapter = PaitenRecAdapter()

        binding.recyclerView.adapter=adapter

        adapter.setOnItemClick {
            PatientRecDetailDia.newInstance().setPatientRecDetail(it.data).show(childFragmentManager)
        }
        // Pull-to-refresh is disabled, so the list loads once each time the view is created.
        binding.swipeRefreshLayout.isEnabled=false


        // The !! throws if setHelNo was never called, because getString returns null for an absent
        // key.
        disposable = healthAuthViewModel.getpatientRec(requireArguments().getString("helNo")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Loading shows before the request starts; both the success and error branches
                // hide it again.
                LoadingDia.showLoading(childFragmentManager)
            }
            .subscribeBy (
            onSuccess = {
                LoadingDia.hideLoading(childFragmentManager)
                 adapter.submitList(it)
            },
            onError = {
                LoadingDia.hideLoading(childFragmentManager)
                MsgDia.newInstance()
                    .setContent(it.message)
                    .show(childFragmentManager)
            }
        )
    }
    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.back->{
                dismiss()
            }
        }
    }
    /**
     * Returns this for chaining, as in newInstance().setHelNo(x).
     */
    fun setHelNo(helNo:String):PatientRecDia{
        requireArguments().putString("helNo",helNo)
        return this
    }

}
