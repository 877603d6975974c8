/*
 * Feeds a RecyclerView with pairs of strings, one row per pair, each drawn by an
 * AdultCheckItemViewHolder built on a freshly inflated binding.
 */
package chief.health.ui.member.passbook.adapter

import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookAdultcheckItemBinding
import chief.health.ui.member.passbook.viewholder.AdultCheckItemViewHolder

class AdultcheckItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable, and the adapter sends no change notice, so a caller that edits or
     * replaces it must call a notify method itself.
     */
    var mDatas : MutableList<Pair<String,String>> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AdultCheckItemViewHolder(AdapterPassbookAdultcheckItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * The holder cast holds because onCreateViewHolder builds only this type; generic arguments
     * are erased, so widening the pair to nullable strings is not checked at run time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AdultCheckItemViewHolder).bind(mDatas[position] as Pair<String?, String?>)
    }
}
