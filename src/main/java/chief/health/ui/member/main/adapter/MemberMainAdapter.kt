/*
 * Shows a grid-style member menu. setData replaces the whole item list and refreshes every row.
 * onCreateViewHolder sizes each cell from the parent's width. onBindViewHolder passes each item,
 * together with the stored click callback, to MemberIndexViewHolder.
 */
package chief.health.ui.member.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import chief.health.databinding.AdapterMembermainItemBinding
import chief.health.ui.member.main.data.MemberIndexItem

class MemberMainAdapter: RecyclerView.Adapter<MemberIndexViewHolder> {

    var context:Context;
    /**
     * This is lateinit, so setOnClick must be called before any row binds; otherwise
     * onBindViewHolder throws UninitializedPropertyAccessException.
     */
    private lateinit var onClick:(member: MemberIndexItem) -> Unit;
    private val data= mutableListOf<MemberIndexItem>()
    constructor(context: Context){
        this.context=context;
    }
    fun setOnClick(onClick: (member: MemberIndexItem) -> Unit): MemberMainAdapter {
        this.onClick=onClick;
        return this;
    }
    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    fun setData(newlsit:List<MemberIndexItem>): MemberMainAdapter {
        data.clear();
        data.addAll(newlsit);
        notifyDataSetChanged()
        return this;
    }

    override fun onBindViewHolder(holder: MemberIndexViewHolder, position: Int) {
        val data=data[position]
        holder.bind(data,onClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberIndexViewHolder {

        val binding=AdapterMembermainItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        // Item height is half the parent width minus the left padding
        val parentWidth:Float=parent.measuredWidth.toFloat()
        val params=binding.root.layoutParams
        // This uses the parent's current measured size: a width of 1080 with a left padding of 24
        // gives a height of 1080/2 - 24 = 516 px.
        params.height=(parentWidth/2-parent.paddingLeft).toInt()
        binding.root.layoutParams=params;
        return MemberIndexViewHolder(binding);
    }


    override fun getItemCount(): Int {
        return data.size
    }
}
