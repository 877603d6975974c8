/*
 * Rows of a member's night-time blood oxygen: average SpO2, the ratio ring and the highest/lowest
 * line, one row per SingleO2Data from FamilyMemberViewModel.getSingleDayO2.
 */
package chief.health.ui.community.family.icare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterFamilysingleo2ItemBinding
import chief.health.ui.record.sleep.data.SingleO2Data

/**
 * Keeps its own copy of the rows and redraws the whole list whenever setmDatas replaces it. Each
 * row binds the average and low SpO2 texts and passes circleRatioData to the ring view. The
 * context given to the constructor inflates every row.
 */
class FamilySingleDayO2Adapter(val context: Context) : RecyclerView.Adapter<FamilySingleDayO2Adapter.MyViewHolder>() {

    private val mDatas: MutableList<SingleO2Data> = ArrayList()

    /**
     * Clears and then copies, so the caller can change its list later without affecting the rows;
     * an empty list shows no rows. notifyDataSetChanged redraws every row because no diff is
     * computed.
     */
    fun setmDatas(news: List<SingleO2Data>) {
        mDatas.clear()
        mDatas.addAll(news)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(AdapterFamilysingleo2ItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = mDatas.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mDatas[position]
        holder.binding.avgSpo2.text = item.avgSpO2
        holder.binding.textviewLowSpo2.text = item.lowSpO2
        holder.binding.circleratio.setDatas(item.circleRatioData)
    }

    class MyViewHolder(val binding: AdapterFamilysingleo2ItemBinding) : RecyclerView.ViewHolder(binding.root)
}
