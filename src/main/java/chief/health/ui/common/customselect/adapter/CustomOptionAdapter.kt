/*
 * Feeds a list of CustomOption entries to a RecyclerView, one inflated row per entry showing its
 * showText, and reports the tapped row's option through a callback. The owner must call setOnClick
 * before any row is tapped, because onClick is lateinit. It hands over data with setmDatas, which
 * replaces the whole list and redraws every row.
 */
package chief.health.ui.common.customselect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.common.customselect.data.CustomOption

class CustomOptionAdapter(protected var mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mDatas = ArrayList<CustomOption>()

    private lateinit var onClick: ((data: CustomOption) -> Unit)

    fun setOnClick(onClick: ((data: CustomOption) -> Unit)){
        this.onClick = onClick
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to news never reach the
     * rows; an empty list leaves zero rows.
     */
    fun setmDatas(news: List<CustomOption>) {
        mDatas.clear()
        mDatas.addAll(news)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_custom_option_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast always succeeds.
        holder as MyViewHolder
        holder.text.text = mDatas[position].showText
        holder.itemView.setOnClickListener {
            onClick(mDatas[position])
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView

        init {
            text = view.findViewById(R.id.text)
        }
    }
}
