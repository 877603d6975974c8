/*
 * Shows a full-screen list of patient records loaded for one ID number, and opens a record dialog
 * for the item the user taps. The caller builds it with newInstance, then chains setIdNum and
 * setOnTokenError before showing it, because getDatas reads the ID from the argument Bundle and
 * every load error calls that callback. onViewCreated wires the RecyclerView and adapter, loads
 * once, and loads again on swipe-to-refresh. Each load runs the view model's Single on the IO
 * scheduler and delivers the list to the adapter on the main thread.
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
import chief.health.ui.member.healthauthdata.adapter.PaitentListAdapter
import chief.health.ui.member.healthauthdata.viewmodel.HealthAuthViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class PatientListDia(override var TAG:String = Companion.javaClass.name) : BaseFullDia(),
        View.OnClickListener {
    private val healthAuthViewModel by viewModel<HealthAuthViewModel>()
    private lateinit var adapter: PaitentListAdapter
    private lateinit var binding: DiaRecyclerviewBinding
    private val disposables = CompositeDisposable()

    /**
     * Should be assigned through setOnTokenError before any load can fail; onError skips it when
     * it was never assigned, as after the system recreates the dialog.
     */
    private lateinit var onTokenError: () -> Unit
    /**
     * Returns this so it can be chained after newInstance and setIdNum.
     */
    fun setOnTokenError(onTokenError: () -> Unit): PatientListDia {
        this.onTokenError = onTokenError
        return this
    }

    companion object {
        fun newInstance(): PatientListDia {
            // An empty Bundle is attached here so that setIdNum can write into requireArguments()
            // before the dialog is shown.
            val args = Bundle()
            val fragment = PatientListDia()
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
        adapter = PaitentListAdapter()
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClick {
            // The tapped item's HELNO goes to a nested PatientRecDia on this dialog's child
            // fragment manager, so it opens above this list.
            var newInstance  = PatientRecDia.newInstance().setHelNo(it.HELNO)
            newInstance.show(childFragmentManager)
        }
        getDatas()
        binding.swipeRefreshLayout.setOnRefreshListener { getDatas() }
    }

    private fun getDatas() {
        // Requires setIdNum to have been called first; otherwise the key is absent and !! throws a
        // NullPointerException.
        var idNum = requireArguments().getString("IdNum")!!
        var Single = healthAuthViewModel.getpatientList(idNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }

        disposables.add(Single.subscribeBy(
                onError = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    if (::onTokenError.isInitialized) onTokenError.invoke()
                    dismiss()
                },
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    adapter.submitList(it)
                }
        ))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
        }
    }

    /**
     * Storing the ID in the arguments rather than a field keeps it with the fragment when the
     * system recreates it.
     */
    fun setIdNum(IdNum: String): PatientListDia {
        requireArguments().putString("IdNum", IdNum)
        return this
    }
}
