/*
 * 關心我的: the families this member belongs to (getjoinedfamilylist), one FamilyAdapter row each.
 * A row's delete leaves that family (leavefamily) and reloads the list; a refusal is shown in a
 * MsgDia.
 */
package chief.health.ui.community.family.carei.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.carei.adapter.FamilyAdapter
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Builds its whole view as one RecyclerView created in code. It fills that view from
 * FamilyViewModel.getJoinedFamilies and wires each FamilyAdapter row's click to leave that family.
 * load runs once when the view is created and again after each successful leave, replacing the
 * adapter's rows each time. Both requests run on the io scheduler, report on the main thread and
 * are added to onCreateCompositeDisposable. Either failure shows the throwable's message in a
 * MsgDia.
 */
class CareIFg(override var TAG: String = javaClass.name) : BaseFragment() {
    companion object {
        fun newInstance(): CareIFg = CareIFg()
    }

    /** The whole page: one row per family (member). */
    lateinit var recyclerView: RecyclerView
    private val familyViewModel: FamilyViewModel by viewModel()
    /**
     * Created with the fragment rather than with the view, so the same adapter instance is
     * attached again in onViewCreated.
     */
    val adapter = FamilyAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(requireContext())
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The value returned by setOnItemClick is what gets attached as the adapter. The callback
        // receives the family's SId string and passes it straight to leave.
        recyclerView.adapter = adapter.setOnItemClick { familySId -> leave(familySId) }
        load()
    }

    private fun load() {
        // On success the list is copied into a MutableList that replaces all rows. On error
        // setmDatas is not called, so the rows already shown stay.
        familyViewModel.getJoinedFamilies()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager) },
                onSuccess = { adapter.setmDatas(it.toMutableList()) })
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * LoadingDia covers the request from subscription until it ends; doFinally hides it after
     * success, error or disposal alike. On success the list is fetched again, so the left family
     * disappears only once the server's new list arrives.
     */
    private fun leave(familySId: String) {
        familyViewModel.leaveFamily(familySId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .doFinally { LoadingDia.hideLoading(childFragmentManager) }
            .subscribeBy(onError = { MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager) },
                onSuccess = { load() })
            .addTo(onCreateCompositeDisposable)
    }
}
