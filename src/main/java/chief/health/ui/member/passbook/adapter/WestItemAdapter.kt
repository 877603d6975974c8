/*
 * Shows a flat list of R1.R1_1 items, each inflated into the west outpatient item layout and bound
 * by OutpatientClinicWestItemViewHolder. With a single view type, onCreateViewHolder ignores
 * viewType and onBindViewHolder casts every holder to that class. Callers must notify RecyclerView
 * after changing mDatas.
 */
package chief.health.ui.member.passbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterPassbookOutpatientclinicitemWestBinding
import chief.health.manager.data.R1
import chief.health.ui.member.passbook.viewholder.OutpatientClinicWestItemViewHolder

class WestItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mDatas:MutableList<R1.R1_1> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val b: AdapterPassbookOutpatientclinicitemWestBinding = AdapterPassbookOutpatientclinicitemWestBinding.inflate(inflater, parent, false)
        return OutpatientClinicWestItemViewHolder(b)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDatas[position]
        (holder as OutpatientClinicWestItemViewHolder).bind(data)
    }
}
