/*
 * Shows a flat list of R3.R3_1 items, each inflated into the teeth outpatient item layout and
 * bound by OutpatientClinicTeethItemViewHolder. There is only one view type, so onCreateViewHolder
 * ignores viewType and onBindViewHolder can cast every holder to that class. Callers must notify
 * RecyclerView after changing mDatas.
 */
package chief.health.ui.member.passbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterPassbookOutpatientclinicitemTeethBinding
import chief.health.manager.data.R3
import chief.health.ui.member.passbook.viewholder.OutpatientClinicTeethItemViewHolder

class TeethItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mDatas:MutableList<R3.R3_1> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val b: AdapterPassbookOutpatientclinicitemTeethBinding =  AdapterPassbookOutpatientclinicitemTeethBinding.inflate(inflater, parent, false)
        return OutpatientClinicTeethItemViewHolder(b)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDatas[position]
        (holder as OutpatientClinicTeethItemViewHolder).bind(data)
    }
}
