/*
 * Shows a list of GoodData items in a RecyclerView, using one of three row layouts for each item.
 * setDatas replaces the whole list and redraws it. getItemViewType sorts each item into a view
 * type, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills in
 * the icon, price and name, then sends a row click to the callback set through setOnItemClick.
 */
package chief.health.ui.rapid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.common.Common
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.rapid.viewholder.RapidConbineViewHolder
import chief.health.ui.rapid.viewholder.RapidNormalViewHolder

class RapidGoodAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * This is lateinit, so setOnItemClick must be called before any bound row is tapped, or
     * reading it throws.
     */
    private lateinit var onItemClick: (GoodData) -> Unit
    protected var mContext: Context

    /**
     * Returns the adapter itself, so the call can be chained straight after construction.
     */
    fun setOnItemClick(onItemClick: (GoodData) -> Unit): RapidGoodAdapter {
        this.onItemClick = onItemClick
        return this
    }

    private val CONBINE_TYPE = 1
    private val EMOME_TYPE = 2
    private var NORLMAL_TYPE = 0
    private var mDatas: List<GoodData> = ArrayList()
    fun getmDatas(): List<GoodData> {
        return mDatas
    }

    /**
     * Takes the caller's list as it is and redraws every row, with no per-item diff.
     */
    fun setDatas(mDatas: List<GoodData>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    init {
        this.mContext = mContext
    }

    /**
     * The type check runs first, so an item with type 2 and prodCode chief_6004 gets EMOME_TYPE,
     * not CONBINE_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].type == GoodData.EMOME_TYPE_2 ) {
            EMOME_TYPE
        } else if (mDatas[position].prodCode == "chief_6004") {
            CONBINE_TYPE
        } else {
            NORLMAL_TYPE
        }
    }

    override fun getItemCount(): Int {
        return mDatas!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View
        var holder: RecyclerView.ViewHolder
        if (viewType == NORLMAL_TYPE) {
            view =
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_goodrapid_item, parent, false)
            holder = RapidNormalViewHolder(view)
        } else if (viewType == CONBINE_TYPE) {
            view =
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_goodrapidtrip_item, parent, false)
            holder = RapidConbineViewHolder(view)
        } else{
            view =
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_goodchtmonth_item, parent, false)
            holder = EmomeHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is RapidNormalViewHolder) {
            val holder = viewHolder
            // The icon depends on prodCode: chief_6001 and chief_6002 each get their own drawable,
            // and any other code gets the defend drawable.
            if (mDatas!![position].prodCode == "chief_6001") {
                holder.img.setImageBitmap(
                    Common.getBitmapBySource(
                        mContext,
                        R.drawable.dkabic
                    )
                )
            } else if (mDatas!![position].prodCode == "chief_6002") {
                holder.img.setImageBitmap(
                    Common.getBitmapBySource(
                        mContext,
                        R.drawable.threehigh_icon_yellowpoint
                    )
                )
            } else {
                holder.img.setImageBitmap(
                    Common.getBitmapBySource(
                        mContext,
                        R.drawable.defend_icon_yellowpoint
                    )
                )
            }
            // In the raw string, $$ gives a literal dollar sign before the template, so after
            // trimIndent a listPrice of 300 shows as 一次 on one line and $300 on the next.
            holder.price.text =
                """
                一次
                $${mDatas!![position].listPrice}
                """.trimIndent()
            holder.title.setText(mDatas!![position].name)
        } else if (viewHolder is RapidConbineViewHolder) {
            val holder = viewHolder
            holder.price.text =
                """
                一次
                $${mDatas!![position].listPrice}
                """.trimIndent()
            holder.title.setText(mDatas!![position].name)
        }

        // The lambda captures this bind's position, so each tap reads mDatas at that index.
        viewHolder.itemView.setOnClickListener {
            onItemClick(mDatas!![position])
        }
    }

    inner class EmomeHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

}
