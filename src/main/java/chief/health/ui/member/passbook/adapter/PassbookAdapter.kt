/*
 * Feeds a RecyclerView with a mixed list of passbook records, where each element's runtime class
 * picks one of eleven row layouts and holders. getItemViewType maps the element's class to an
 * integer code. RecyclerView passes that code to onCreateViewHolder, which inflates the matching
 * binding and holder. onBindViewHolder then matches on the holder's class, casts the element back
 * and hands it to that holder's bind. The mapping between data class, code, binding and holder has
 * to agree across all three methods, and every holder that accepts a click callback gets the one
 * stored by setOnItemClick.
 */
package chief.health.ui.member.passbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterPassbookAdultcheckBinding
import chief.health.databinding.AdapterPassbookAllergyBinding
import chief.health.databinding.AdapterPassbookBeinhospitalBinding
import chief.health.databinding.AdapterPassbookCancerBinding
import chief.health.databinding.AdapterPassbookGiveuplifeBinding
import chief.health.databinding.AdapterPassbookHealthcheckBinding
import chief.health.databinding.AdapterPassbookOutpatientclinicBinding
import chief.health.databinding.AdapterPassbookSickreportBinding
import chief.health.databinding.AdapterPassbookVirusinjectBinding
import chief.health.ui.member.passbook.data.AdultcheckData
import chief.health.ui.member.passbook.data.AllergyData
import chief.health.ui.member.passbook.data.CancerData
import chief.health.ui.member.passbook.data.GiveuplifeData
import chief.health.ui.member.passbook.data.HealthcheckData
import chief.health.ui.member.passbook.data.InhospitalData
import chief.health.ui.member.passbook.data.OutpatientclinicEastData
import chief.health.ui.member.passbook.data.OutpatientclinicTeethData
import chief.health.ui.member.passbook.data.OutpatientclinicWestData
import chief.health.ui.member.passbook.data.SickreportData
import chief.health.ui.member.passbook.data.VirusinjectData
import chief.health.ui.member.passbook.viewholder.AdultCheckViewHolder
import chief.health.ui.member.passbook.viewholder.AllergyViewHolder
import chief.health.ui.member.passbook.viewholder.BeinHospitalViewHolder
import chief.health.ui.member.passbook.viewholder.CancerViewHolder
import chief.health.ui.member.passbook.viewholder.GiveuplifeViewHolder
import chief.health.ui.member.passbook.viewholder.HealthcheckViewHolder
import chief.health.ui.member.passbook.viewholder.OutpatientClinicEastViewHolder
import chief.health.ui.member.passbook.viewholder.OutpatientClinicTeethViewHolder
import chief.health.ui.member.passbook.viewholder.OutpatientClinicWestViewHolder
import chief.health.ui.member.passbook.viewholder.SickreportViewHolder
import chief.health.ui.member.passbook.viewholder.VirusinjectViewHolder

class PassbookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Integer codes passed from getItemViewType to onCreateViewHolder; each has to be unique
     * within this adapter, and none equals 0, the value the base class returns for an unmatched
     * element, so such an element reaches no branch in onCreateViewHolder.
     */
    private val outpatient_west = 9
    private val outpatient_east = 10
    private val outpatient_teeth = 11
    private val inhospital = 1
    private val allergy = 2
    private val giveuplife = 3
    private val virusinject = 4
    private val healthcheck = 5
    private val sickreport = 6
    private val adultcheck = 7
    private val cancer = 8
    /**
     * Set only through setOnItemClick; because it is lateinit, binding a row that passes it before
     * a callback has been set throws UninitializedPropertyAccessException. The rows that pass it
     * are the three outpatient kinds, in-hospital, adult check and cancer.
     */
    private lateinit var onItemClick:(data:Any)->Unit

    /**
     * Elements may be any of the eleven data classes in any mix; the adapter never calls a notify
     * method itself, so code that replaces or edits this list must notify RecyclerView before the
     * rows redraw.
     */
    var mDatas:MutableList<Any> = arrayListOf()

    fun setOnItemClick(onItemClick: ((_item: Any) -> Unit)) {
        this.onItemClick = onItemClick
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is by runtime class, so for example mDatas = [InhospitalData, CancerData] gives
        // 1 for position 0 and 8 for position 1; an element of any other class falls through to
        // the base class value.
        return when(mDatas[position]) {
            is OutpatientclinicWestData -> outpatient_west
            is OutpatientclinicEastData -> outpatient_east
            is OutpatientclinicTeethData -> outpatient_teeth
            is InhospitalData -> inhospital
            is AllergyData -> allergy
            is VirusinjectData -> virusinject
            is HealthcheckData -> healthcheck
            is GiveuplifeData -> giveuplife
            is SickreportData -> sickreport
            is AdultcheckData -> adultcheck
            is CancerData -> cancer
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with the parent but attachToParent false lets each row take the parent's
        // layout params while RecyclerView adds the view itself.
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        when(viewType) {

            outpatient_west -> {
                // West, east and teeth rows inflate the same outpatient clinic layout and differ
                // only in the holder class, which is what onBindViewHolder later tells apart.
                val b: AdapterPassbookOutpatientclinicBinding = AdapterPassbookOutpatientclinicBinding.inflate(inflater, parent, false)
                viewHolder = OutpatientClinicWestViewHolder(b)
            }
            outpatient_east -> {
                val b: AdapterPassbookOutpatientclinicBinding = AdapterPassbookOutpatientclinicBinding.inflate(inflater, parent, false)
                viewHolder = OutpatientClinicEastViewHolder(b)
            }
            outpatient_teeth -> {
                val b: AdapterPassbookOutpatientclinicBinding = AdapterPassbookOutpatientclinicBinding.inflate(inflater, parent, false)
                viewHolder = OutpatientClinicTeethViewHolder(b)
            }
            inhospital -> {
                val b: AdapterPassbookBeinhospitalBinding = AdapterPassbookBeinhospitalBinding.inflate(inflater, parent, false)
                viewHolder = BeinHospitalViewHolder(b)
            }
            allergy -> {
                val b: AdapterPassbookAllergyBinding = AdapterPassbookAllergyBinding.inflate(inflater, parent, false)
                viewHolder = AllergyViewHolder(b)
            }
            giveuplife -> {
                val b: AdapterPassbookGiveuplifeBinding = AdapterPassbookGiveuplifeBinding.inflate(inflater, parent, false)
                viewHolder = GiveuplifeViewHolder(b)
            }
            virusinject -> {
                val b: AdapterPassbookVirusinjectBinding = AdapterPassbookVirusinjectBinding.inflate(inflater, parent, false)
                viewHolder = VirusinjectViewHolder(b)
            }
            healthcheck -> {
                val b: AdapterPassbookHealthcheckBinding = AdapterPassbookHealthcheckBinding.inflate(inflater, parent, false)
                viewHolder = HealthcheckViewHolder(b)
            }
            sickreport -> {
                val b: AdapterPassbookSickreportBinding = AdapterPassbookSickreportBinding.inflate(inflater, parent, false)
                viewHolder = SickreportViewHolder(b)
            }
            adultcheck -> {
                val b: AdapterPassbookAdultcheckBinding = AdapterPassbookAdultcheckBinding.inflate(inflater, parent, false)
                viewHolder = AdultCheckViewHolder(b)
            }
            cancer -> {
                val b: AdapterPassbookCancerBinding = AdapterPassbookCancerBinding.inflate(inflater, parent, false)
                viewHolder = CancerViewHolder(b)
            }
        }
        // Non-null for every code handled above; any other view type leaves viewHolder null, and
        // this throws NullPointerException.
        return viewHolder!!
    }

    /**
     * Dispatches on the holder's class rather than on getItemViewType. Each cast of
     * mDatas[position] relies on RecyclerView only reusing a holder for the view type computed
     * from that same element's class. For example, a CancerViewHolder at position 1 receives
     * mDatas[1] as CancerData.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OutpatientClinicWestViewHolder -> {
                val data = mDatas[position] as OutpatientclinicWestData
                holder.bind(data,onItemClick)
            }
            is OutpatientClinicEastViewHolder -> {
                val data = mDatas[position] as OutpatientclinicEastData
                holder.bind(data,onItemClick)
            }
            is OutpatientClinicTeethViewHolder -> {
                val data = mDatas[position] as OutpatientclinicTeethData
                holder.bind(data,onItemClick)
            }
            is BeinHospitalViewHolder -> {
                val data = mDatas[position] as InhospitalData
                holder.bind(data,onItemClick)
            }
            is AllergyViewHolder -> {
                val data = mDatas[position] as AllergyData
                // Allergy, give-up-life, virus-inject, health-check and sick-report rows get no
                // click callback, so binding them works even if setOnItemClick was never called.
                holder.bind(data)
            }
            is GiveuplifeViewHolder -> {
                val data = mDatas[position] as GiveuplifeData
                holder.bind(data)
            }
            is VirusinjectViewHolder -> {
                val data = mDatas[position] as VirusinjectData
                holder.bind(data)
            }
            is HealthcheckViewHolder -> {
                val data = mDatas[position] as HealthcheckData
                holder.bind(data)
            }
            is SickreportViewHolder -> {
                val data = mDatas[position] as SickreportData
                holder.bind(data)
            }
            is AdultCheckViewHolder -> {
                val data = mDatas[position] as AdultcheckData
                holder.bind(data,onItemClick)
            }
            is CancerViewHolder -> {
                val data = mDatas[position] as CancerData
                holder.bind(data,onItemClick)
            }
            else -> {
                val data = mDatas[position] as OutpatientclinicWestData
                (holder as OutpatientClinicWestViewHolder).bind(data,onItemClick)
            }
        }
    }

}
