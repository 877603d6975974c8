/*
 * 我關心的: the members this member's family cares about (getfamilyview), one row each with their
 * name, avatar and health items. Tapping an item opens its detail dialog; a row's delete removes
 * the member from the family (removefamilymember) and reloads the list.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.databinding.AdapterIcareItemBinding
import chief.health.databinding.AdapterIcaredataItemBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.data.FamilyMemberDataRp
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Builds one RecyclerView in code; on each load it fetches getFamilyView and sets a new
 * MemberAdapter over the result. Each member row holds a horizontal ItemAdapter whose cells come
 * from items: a title, a value and a lambda that opens the matching dialog on
 * childFragmentManager. A row's delete calls remove with that member's ChiefId and reloads the
 * whole list on success. Requests run on io, report on the main thread and are kept in
 * onCreateCompositeDisposable, with errors shown in a MsgDia.
 */
class IcareFg(override var TAG: String = javaClass.name) : BaseFragment() {
    companion object {
        fun newInstance(): IcareFg = IcareFg()
    }

    /** The whole page: one row per family (member). */
    lateinit var recyclerView: RecyclerView
    private val familyViewModel: FamilyViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(requireContext())
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        load()
    }

    private fun load() {
        // A new MemberAdapter replaces the old one on every success rather than updating its data.
        // On error the adapter is not touched, so the previous list stays.
        familyViewModel.getFamilyView()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager) },
                onSuccess = { recyclerView.adapter = MemberAdapter(it) })
            .addTo(onCreateCompositeDisposable)
    }

    private fun remove(memberId: String) {
        // The family id is the signed-in member's chiefId plus the suffix -01; for example,
        // chiefId A123 gives A123-01. memberData!! throws if no member data is stored, before any
        // request is made.
        familyViewModel.deleteMember("${preferManager.memberData!!.chiefId}-01", memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .doFinally { LoadingDia.hideLoading(childFragmentManager) }
            .subscribeBy(onError = { MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager) },
                onSuccess = { load() })
            .addTo(onCreateCompositeDisposable)
    }

    /** One member's items: title, value and the dialog it opens. */
    private fun items(member: FamilyMemberDataRp): List<Triple<String, String, () -> Unit>> {
        // A member whose Data is null still gets all four cells, built from an empty Data whose
        // fields are all null.
        val data = member.data ?: FamilyMemberDataRp.Data()
        // Only the BMI cell shows a value, using "-" when bmi is null; the other three show an
        // empty string. The BMI dialog receives the whole Data, while the blood-pressure, weight
        // and sport dialogs receive only the member's ChiefId.
        return listOf(
            Triple("BMI", data.bmi ?: "-") { FamilyMemberBmiDia.newInstance().setData(data).show(childFragmentManager) },
            Triple("血壓", "") { FamilyMemberBpDia.newInstance().setMemberId(member.ChiefId).show(childFragmentManager) },
            Triple("體重", "") { FamilyMemberWeightDia.newInstance().setMemberId(member.ChiefId).show(childFragmentManager) },
            Triple("運動", "") { FamilyMemberSportDia.newInstance().setMemberId(member.ChiefId).show(childFragmentManager) }
        )
    }

    /**
     * An inner class, so that binding can call the fragment's remove and items.
     */
    inner class MemberAdapter(val datas: List<FamilyMemberDataRp>) : RecyclerView.Adapter<MemberAdapter.Holder>() {
        inner class Holder(val binding: AdapterIcareItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AdapterIcareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = datas.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val member = datas[position]
            holder.binding.textviewName.text = member.Nickname
            // Sex 1 picks the boy avatar; any other value picks the girl avatar.
            holder.binding.imageviewGender.setImageResource(if (member.Sex == 1) R.drawable.avatar_boy else R.drawable.avatar_girl)
            holder.binding.imageviewDelete.setOnClickListener { remove(member.ChiefId) }
            // A new layout manager and a new ItemAdapter are set on every bind, so a recycled row
            // never keeps the previous member's cells.
            holder.binding.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            holder.binding.recyclerView.adapter = ItemAdapter(items(member))
        }
    }

    /**
     * Cells only render the title and value; all behaviour lives in the lambda, which captured the
     * member and Data when items built it.
     */
    inner class ItemAdapter(val items: List<Triple<String, String, () -> Unit>>) : RecyclerView.Adapter<ItemAdapter.Holder>() {
        inner class Holder(val binding: AdapterIcaredataItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AdapterIcaredataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (title, value, open) = items[position]
            holder.binding.textviewTitle.text = title
            holder.binding.textviewValue.text = value
            // The listener is set again on every bind, so a recycled cell always opens the dialog
            // for the member it now shows.
            holder.binding.root.setOnClickListener { open() }
        }
    }
}
