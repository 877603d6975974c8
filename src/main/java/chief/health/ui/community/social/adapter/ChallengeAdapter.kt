/*
 * Shows challenge banners in a list. Each row is inflated from a layout holding a name, a start
 * time, a banner image and add and share buttons. setmDatas replaces the whole backing list and
 * redraws it. onBindViewHolder fills a row from the item at its position and routes button taps to
 * the listener. The listener is lateinit, so it must be set with setListener before any row is
 * tapped.
 */
package chief.health.ui.community.social.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.common.Common
import chief.health.ui.community.social.data.SocialIndexRp

class ChallengeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnClickListener {
        fun add(item: SocialIndexRp.Challenges?)
        fun share(item: SocialIndexRp.Challenges)
    }

    /**
     * A tap before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnClickListener

    protected var mDatas: MutableList<SocialIndexRp.Challenges> = ArrayList()

    fun setListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach it. notifyDataSetChanged then rebinds every row.
     */
    fun setmDatas(news: List<SocialIndexRp.Challenges>) {
        mDatas.clear()
        mDatas.addAll(news)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_challenge_item, parent, false
        )
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates MyViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        // The time view shows the raw BeginEventDT text, not getTimeString's formatted form.
        myHolder.name.setText(mDatas.get(position).Name)
        myHolder.time.setText(mDatas.get(position).BeginEventDT)
        // A value of 1 picks black text. Any other value, including the default 0, picks white.
        if (mDatas[position].BannerTextColor == 1) {
            myHolder.name.setTextColor(Color.BLACK)
            myHolder.time.setTextColor(Color.BLACK)
        } else {
            myHolder.name.setTextColor(Color.WHITE)
            myHolder.time.setTextColor(Color.WHITE)
        }
        val img = myHolder.img
        // BannerImage holds base64 text that is decoded to a bitmap. A null BannerImage leaves
        // the image empty.
        img.setImageBitmap(
            mDatas.get(position).BannerImage?.let {
                Common.base64ToBitmap(it)
            }
        )

        // The click handlers use the position captured when the row was bound.
        myHolder.add.setOnClickListener {
            listener.add(mDatas.get(position))
        }
        myHolder.share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.share(mDatas.get(position))
            }
        })
    }


    /**
     * Looks up the row's views once, at creation, so binding does no view searches.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView
        var time: TextView
        var add: ImageView
        var share: ImageView
        var img: ImageView

        init {
            name = view.findViewById(R.id.name)
            time = view.findViewById(R.id.time)
            add = view.findViewById(R.id.add)
            share = view.findViewById(R.id.share)
            img = view.findViewById(R.id.img)
        }
    }

}
