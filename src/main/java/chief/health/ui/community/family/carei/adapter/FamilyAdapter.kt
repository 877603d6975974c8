/*
 * Shows a list of FamilyRp entries in a RecyclerView, one inflated row per entry with a headshot
 * and nickname. The caller supplies the list through setmDatas and a click callback through
 * setOnItemClick. Tapping a row's delete view passes that entry's FamilySId to the callback.
 */
package chief.health.ui.community.family.carei.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterCareiItemBinding
import chief.health.ui.community.family.carei.data.FamilyRp

class FamilyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This must be set with setOnItemClick before any row is bound, because binding reads it and
     * an unset lateinit throws.
     */
    private lateinit var onItemClick: ((String) -> Unit)
    
    fun setOnItemClick(onItemClick: ((String) -> Unit)): FamilyAdapter { 
        this.onItemClick = onItemClick
        return this 
    }
    
    protected var mDatas = mutableListOf<FamilyRp>()
    fun getmDatas():MutableList<FamilyRp>{
        return mDatas
    }
    /**
     * Keeps the passed list itself rather than a copy, then redraws every row, so later edits to
     * that list appear only after another notify call.
     */
    fun setmDatas(mDatas:MutableList<FamilyRp>){
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterCareiItemBinding.inflate(inflater, parent,false)
        return MyViewHolder(binding)
    }
    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).bind(mDatas[position],
            onItemClick!!
        )
    }
    inner class MyViewHolder(private val binding: AdapterCareiItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FamilyRp,
                 onItemClick: ((String) -> Unit)
            ) {

                binding.imageviewGender.setImageBitmap(item.getHeadshot(binding.root.context))
                binding.textviewName.text = item.OwnerNickname

                // The listener is replaced on every bind, so the callback receives the FamilySId
                // of the entry this row currently shows.
                binding.textviewDelete.setOnClickListener {
                    onItemClick(item.FamilySId)
                }
        }
    }
}
