/*
 * Shows a list of redemptions, one row per item, with the goods name, the redeem time and the
 * points spent. The whole list is swapped through setmDatas, and each bind computes the spent
 * total from the item's two point fields.
 */
package chief.health.ui.member.point.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.member.point.data.RedeemRp

class RedeemPointAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var mDatas: MutableList<RedeemRp> = ArrayList()

    /**
     * Clears and refills the backing list and then redraws all rows; an empty list leaves no rows.
     */
    fun setmDatas(newD: List<RedeemRp>) {
        mDatas.clear()
        mDatas.addAll(newD)
        notifyDataSetChanged()
    }

    inner class MyViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView = view.findViewById(R.id.text)
        var time: TextView = view.findViewById(R.id.time)
        var point: TextView = view.findViewById(R.id.point)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_redeempoint_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        val holder = holder as MyViewHolder
        holder.text.text = mDatas[position].GoodsName
        holder.time.text = mDatas[position].RedeemTime
        // The inner parentheses add the two Ints before the text is joined, so BP 30 and CP 20
        // give "-50" rather than "-3020".
        holder.point.text =  ("-"+(mDatas[position].BP + mDatas[position].CP))
    }
}
