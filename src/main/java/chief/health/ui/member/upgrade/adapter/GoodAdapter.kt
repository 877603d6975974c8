/*
 * Shows a list of GoodData items as product cards in a RecyclerView, with a different layout and
 * holder for each item's type field. setDatas replaces the whole list and redraws every row. After
 * that, getItemViewType hands each item's type to onCreateViewHolder, which inflates the matching
 * layout, and onBindViewHolder fills the card according to its holder class. Every bound row's
 * click passes its GoodData to the shared onItemClick callback, so setOnItemClick has to be called
 * before a user can tap a row.
 */
package chief.health.ui.member.upgrade.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.common.Common
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.upgrade.viewholder.ImageProductViewHolder
import chief.health.ui.rapid.viewholder.RapidConbineViewHolder
import chief.health.ui.rapid.viewholder.RapidNormalViewHolder

import com.bumptech.glide.Glide

class GoodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Declared lateinit, so a row tapped before setOnItemClick throws
     * UninitializedPropertyAccessException instead of doing nothing.
     */
    private lateinit var onItemClick: (data: GoodData) -> Unit
    protected var mDatas: List<GoodData> = ArrayList<GoodData>()

    fun setOnItemClick(onItemClick: (data: GoodData) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * Keeps the list reference it is given and calls notifyDataSetChanged, so every visible row is
     * rebound; there is no diffing.
     */
    fun setDatas(mDatas: List<GoodData>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    /**
     * The item's type value is returned as is and becomes the viewType that onCreateViewHolder
     * switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas.get(position).type
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // RAPID_SINGLETYPE and IMAGE_TYPE inflate the same layout but wrap it in different
        // holders. Any type not listed, such as a plain product, falls to adapter_good_item with
        // MyViewHolder.
        when (viewType) {
            GoodData.EMOME_TYPE_1 -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_emome_type1_item, parent, false)
                return EmomeHolder(itemView)
            }
            GoodData.EMOME_TYPE_2 -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_emome_type2_item, parent, false)
                return EmomeHolder(itemView)
            }
            GoodData.RAPID_SINGLETYPE -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_goodrapid_item, parent, false)
                return RapidNormalViewHolder(itemView)
            }
            GoodData.RAPID_CONBINETYPE -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_goodrapidtrip_item, parent, false)
                return RapidConbineViewHolder(itemView)
            }
            GoodData.IMAGE_TYPE -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_goodrapid_item, parent, false)
                return ImageProductViewHolder(itemView)
            }
            else -> {
                val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_good_item, parent, false)
                return MyViewHolder(itemView)
            }

        }

    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branches on the holder class rather than the item type. EMOME_TYPE_1 and EMOME_TYPE_2
        // both produce EmomeHolder, so that branch checks the type again.
        when (holder) {
            is EmomeHolder -> if (mDatas.get(position).type == GoodData.EMOME_TYPE_2) {


                // Type-2 emome rows only get a click listener, and the inflated layout is left as
                // it is.
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(mDatas.get(position))
                }
            } else {
                // The !! means the type-1 layout must contain the title, content, price and icon
                // ids, or binding throws NullPointerException.
                holder.title!!.text = mDatas.get(position).name
                holder.content!!.text = mDatas.get(position).briefDesc
                holder.price!!.text = mDatas.get(position).priceText
                Glide.with(holder.itemView.context).load(mDatas.get(position).iconDrawable)
                    .into(holder.icon!!)
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(mDatas.get(position))
                }
            }
            is MyViewHolder -> {
                val data = mDatas.get(position)
                holder.title.text = data.name
                holder.content.text = data.briefDesc
                // Puts the prefix in front of the raw listPrice, so a listPrice of 300 shows
                // "NT$300". The price background bitmap is rebuilt from price_bg on each bind.
                holder.price.text = "NT$" + data.listPrice
                holder.price.background =
                    BitmapDrawable(
                        Common.getBitmapBySource(
                            holder.itemView.context,
                            R.drawable.price_bg
                        )
                    )
                // An empty image string shows a gray placeholder. Otherwise the string is decoded
                // as base64, and the else branch keeps a recycled view from showing the previous
                // row's picture.
                if (data.image.length > 0) {
                    holder.img.setImageBitmap(Common.base64ToBitmap(data.image))
                } else {
                    holder.img.setImageResource(R.color.gray)
                }
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(mDatas.get(position))
                }

            }

            is RapidNormalViewHolder -> {
                val data = mDatas.get(position)
                // The product code picks the icon: the first two codes each get their own
                // drawable, and any other code gets the defend icon.
                if (mDatas.get(position).prodCode.equals("chief_6001")) {
                    holder.img.setImageBitmap(
                        Common.getBitmapBySource(
                            holder.itemView.context,
                            R.drawable.dkabic
                        )
                    )
                } else if (mDatas.get(position).prodCode.equals("chief_6002")) {
                    holder.img.setImageBitmap(
                        Common.getBitmapBySource(
                            holder.itemView.context,
                            R.drawable.threehigh_icon_yellowpoint
                        )
                    )

                } else {
                    holder.img.setImageBitmap(
                        Common.getBitmapBySource(
                            holder.itemView.context,
                            R.drawable.defend_icon_yellowpoint
                        )
                    )
                }
                // The raw string's leading "$" is literal, and trimIndent drops the first and last
                // blank lines and the indent. A listPrice of 99 gives the two lines "一次" and
                // "$99".
                holder.price.text = """
    一次
    $${mDatas.get(position).listPrice}
    """.trimIndent()

                holder.title.text = mDatas.get(position).name
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(data)
                }

            }
            is RapidConbineViewHolder -> {
                val data = mDatas.get(position)
                // Same two-line price format as the single rapid card. This holder sets no image.
                holder.price.text = """
    一次
    $${mDatas.get(position).listPrice}
    """.trimIndent()

                holder.title.text = mDatas.get(position).name
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(data)
                }

            }
            is ImageProductViewHolder -> {
                val data = mDatas.get(position)
                // Codes 8002 and 8003 share one image and 9011 uses another. Any other code clears
                // the image so a recycled holder doesn't keep an earlier product's picture.
                when (data.prodCode) {
                    "chief_8002",
                    "chief_8003"
                    -> {
                        holder.img.setImageBitmap(
                            Common.getBitmapBySource(
                                holder.itemView.context,
                                R.drawable.icon_buy_image_300
                            )

                        )
                    }
                    "chief_9011" -> {
                        holder.img.setImageBitmap(
                            Common.getBitmapBySource(
                                holder.itemView.context,
                                R.drawable.icon_buy_image_year
                            )
                        )
                    }
                    else -> holder.img.setImageDrawable(null)
                }
                holder.price.text = """
    一次
    $${mDatas.get(position).listPrice}
    """.trimIndent()

                holder.title.text = mDatas.get(position).name
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(data)
                }

            }


            else -> {
                // Any other holder is left with no click handler.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Views are looked up once per holder. The non-null casts throw when the inflated layout lacks
     * one of these ids.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView
        var content: TextView
        var price: TextView
        var img: ImageView

        init {
            title = view.findViewById(R.id.title) as TextView
            content = view.findViewById(R.id.content) as TextView
            price = view.findViewById(R.id.price) as TextView
            img = view.findViewById(R.id.img) as ImageView
        }
    }

    /**
     * The lookups use nullable casts, so an inflated layout missing these ids still builds a
     * holder. Only the type-1 bind dereferences them, with !!.
     */
    inner class EmomeHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView? = null
        var content: TextView? = null
        var price: TextView? = null
        var icon: ImageView? = null

        init {
            title = view.findViewById(R.id.title) as TextView?
            content = view.findViewById(R.id.content) as TextView?
            price = view.findViewById(R.id.price) as TextView?
            icon = view.findViewById(R.id.icon) as ImageView?
        }
    }
}
