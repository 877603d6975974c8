/*
 * Lists PatientRp entries, one row per entry showing its EXMDAT text, and passes the whole tapped
 * entry to the callback set with setOnItemClick. New data arrives through submitList and is diffed
 * by equality of the whole entry.
 */
package chief.health.ui.member.healthauthdata.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPatientlistItemBinding
import chief.health.ui.member.healthauthdata.data.PatientRp

/**
 * 患者列表
 */
class PaitentListAdapter : ListAdapter<PatientRp, RecyclerView.ViewHolder>(diffUtil) {

    /**
     * Has no default, so setOnItemClick must run before the first bind or the lateinit access
     * throws.
     */
    private lateinit var onItemClick: (PatientRp) -> Unit

    /**
     * Returns this, so the callback can be attached in the same expression that creates the
     * adapter.
     */
    fun setOnItemClick(onItemClick: (PatientRp) -> Unit): PaitentListAdapter {
        this.onItemClick = onItemClick
        return this
    }

    companion object {
        /**
         * Identity and content both use equals, so any field change causes a remove and insert,
         * not an in-place update.
         */
        val diffUtil = object : DiffUtil.ItemCallback<PatientRp>() {
            override fun areItemsTheSame(
                oldItem: PatientRp,
                newItem: PatientRp
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PatientRp,
                newItem: PatientRp
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The binding is inflated with no parent, so the params below give the row full width and
        // wrapped height.
        val binding = AdapterPatientlistItemBinding.inflate(
            LayoutInflater.from(parent.context), null, false
        )
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).bind(getItem(position), onItemClick)
    }

    inner class MyViewHolder(val binding: AdapterPatientlistItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: PatientRp,
            onItemClick: (PatientRp) -> Unit
        ) {

            // Only the date field is displayed, but the click hands the callback the full entry.
            binding.textviewDate.text=item.EXMDAT
            binding.root.setOnClickListener {
                onItemClick.invoke(item)
            }

            binding.executePendingBindings()
        }
    }
}
