/*
 * Lists RapidReportRp entries in a RecyclerView with a single row layout, showing each entry's
 * EXECUTE_DATE. A tapped entry is passed to the callback set through setOnItemClick. setDatas
 * replaces the list and redraws all rows.
 */
package chief.health.ui.rapid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.rapid.data.RapidReportRp

class RapidReportsAdapter(mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is lateinit, so setOnItemClick must be called before any row is tapped, or the click
     * throws.
     */
    private lateinit var onItemClick: (RapidReportRp) -> Unit
    protected var mContext: Context
    protected var mDatas: List<RapidReportRp> = ArrayList()
    fun setOnItemClick(onItemClick: (RapidReportRp) -> Unit) {
        this.onItemClick = onItemClick
    }


    fun getmDatas(): List<RapidReportRp> {
        return mDatas
    }

    fun setDatas(mDatas: List<RapidReportRp>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_rapidreportlist, parent, false)
        )
        return holder
    }

    override fun getItemCount(): Int {
        return mDatas!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).time.setText(getmDatas()[position].EXECUTE_DATE)
        // The listener keeps this bind's position and looks up mDatas at that index on each tap.
        holder.itemView.setOnClickListener(View.OnClickListener { onItemClick(mDatas!![position]) })
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img //图片
                : ImageView? = null
        /**
         * Looked up once when the holder is created, then reused on every bind.
         */
        var time //时间
                : TextView = view.findViewById<TextView>(R.id.time)
    }

    init {
        this.mContext = mContext
    }
}
