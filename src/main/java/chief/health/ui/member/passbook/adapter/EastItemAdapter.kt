/*
 * Lists R9.R9_1 records in a RecyclerView, one row per record, each row drawn by an
 * OutpatientClinicEastItemViewHolder on its own freshly inflated binding.
 */
package chief.health.ui.member.passbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookOutpatientclinicitemEastBinding
import chief.health.manager.data.R9
import chief.health.ui.member.passbook.viewholder.OutpatientClinicEastItemViewHolder

class EastItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable; the adapter never announces changes, so whoever edits or swaps this list
     * must call a notify method afterwards.
     */
    var mDatas : MutableList<R9.R9_1> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OutpatientClinicEastItemViewHolder(AdapterPassbookOutpatientclinicitemEastBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int = mDatas.size

    /**
     * Only one view type is ever created, so the holder cast holds; position is bounded by the
     * size returned from getItemCount.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OutpatientClinicEastItemViewHolder).bind(mDatas[position])
    }
}
