/*
 * The health passbook tile: the import notice (PassbookInclideDia) and the import itself through
 * the health-bank SDK (MhbManager): open the SDK, make a file for the member, fetch it, and list the
 * outpatient visits it holds in PassbookListDia (a visit's detail rows are its R1_1 orders, as
 * WestItemDia reads them). Any failure of the SDK is shown as its message.
 */
package chief.health.ui.member.passbook.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.manager.MhbManager
import chief.health.manager.data.MhbResponse
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.passbook.data.OutpatientclinicWestData
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class PassBookmainDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    companion object {
        fun newInstance(): PassBookmainDia {
            return PassBookmainDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dia_passbook_main, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<android.widget.TextView>(R.id.pageTitle).text = "健康存摺"
        view.findViewById<View>(R.id.back).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.toNotice).setOnClickListener { PassbookInclideDia.newInstance().show(childFragmentManager) }
        view.findViewById<View>(R.id.toImport).setOnClickListener { import() }
    }

    private fun import() {
        val mhbManager = MhbManager.getInstance(requireActivity())
        val chiefId = preferManager.getMemberData()!!.chiefId
        mhbManager.starProc()
            .flatMap { mhbManager.getTicket(MhbManager.prefix_authkey + chiefId) }
            .flatMap { ticket -> mhbManager.fetchFile(ticket) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { content ->
                val visits = Gson().fromJson(content, MhbResponse::class.java).myhealthbank?.bdata?.r1.orEmpty().map { visit ->
                    OutpatientclinicWestData(visit.hospitalName, visit.sickName, visit.seeDoctorDate).apply {
                        typetext = "門診"
                        detail = visit.medicalData
                    }
                }
                PassbookListDia.newInstance().setData(visits).show(childFragmentManager)
            }, onError = {
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
            }).addTo(onCreateCompositeDisposable)
    }
}
