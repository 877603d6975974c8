/*
 * Lists R11.R11_1 records in a RecyclerView, one row each, inflating a fresh binding for every
 * holder and passing each record to CancerItemViewHolder.bind.
 */
package chief.health.ui.member.passbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookCancerItemBinding
import chief.health.manager.data.R11
import chief.health.ui.member.passbook.viewholder.CancerItemViewHolder

class CancerItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill or replace this list directly; the adapter sends no change notice, so they must
     * call a notify method afterwards.
     */
    var mDatas = mutableListOf<R11.R11_1>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CancerItemViewHolder(AdapterPassbookCancerItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * The cast holds because onCreateViewHolder creates only CancerItemViewHolder; position stays
     * below mDatas.size as reported by getItemCount.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CancerItemViewHolder).bind(mDatas[position])
    }
}
