/*
 * Lists R2.R2_1 records in a RecyclerView, one row each, inflating a fresh binding for every
 * holder and handing each record to BeinhospitalItemViewHolder.bind.
 */
package chief.health.ui.member.passbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookBeinhospitalItemBinding
import chief.health.manager.data.R2
import chief.health.ui.member.passbook.viewholder.BeinhospitalItemViewHolder

class BeInhopsitalItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Public and mutable with no change notice from the adapter, so callers must notify it after
     * editing or replacing the list.
     */
    var mDatas = mutableListOf<R2.R2_1>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BeinhospitalItemViewHolder(AdapterPassbookBeinhospitalItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int = mDatas.size

    /**
     * Every holder comes from onCreateViewHolder, which builds only BeinhospitalItemViewHolder, so
     * the cast cannot fail.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BeinhospitalItemViewHolder).bind(mDatas[position])
    }
}
