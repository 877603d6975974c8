/*
 * Shows goods as a single-choice list of cards, each with a name and a dollar-prefixed list price.
 * A parallel list of flags, kept the same length as the goods, records which card is chosen.
 * Loading goods through setDatas always marks the first one as chosen, and tapping a card moves
 * the choice to it. getSelect reads the flags back to hand the caller the chosen good. A selected
 * card gets a primary-colour border and a black circle, and the others get a grey border and no
 * image.
 */
package chief.health.ui.record.food.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.member.trade.data.GoodData

class ImageGoodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var mDatas: List<GoodData> = ArrayList()
    /**
     * One flag per entry of mDatas, at the same index, with at most one flag true at a time;
     * setDatas rebuilds it whenever the goods change.
     */
    private var selects = mutableListOf<Boolean>()

    fun getmDatas(): List<GoodData> = mDatas

    fun setDatas(mDatas: List<GoodData>) {
        // The caller's list is stored by reference rather than copied into a list of its own.
        this.mDatas = mDatas

        selects.clear()

        // For three goods the flags become true, false, false; an empty list leaves no flags, so
        // nothing is selected.
        for (i in mDatas.indices) {
            if (i == 0) {
                selects.add(true)
            } else {
                selects.add(false)
            }
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_image_good_item,
                parent,
                false
            )
        )
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var root: RelativeLayout = view.findViewById(R.id.root)
        var name: TextView = view.findViewById(R.id.name)
        var price: TextView = view.findViewById(R.id.price)
        var img: ImageView = view.findViewById(R.id.img)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDatas[position]

        with(holder as MyViewHolder) {
            name.text = data.name
            price.text = "$${data.listPrice}"

            // The whole card is restyled on every bind, because recycled views may still carry the
            // look of another position.
            if (selects[position]) {
                root.setBackgroundResource(R.drawable.rect_bgwhite_borderpri)
                img.setImageResource(R.drawable.circle_black)
            } else {
                root.setBackgroundResource(R.drawable.rect_bgwhite_borderdeepgray)
                img.setImageBitmap(null)
            }

            itemView.setOnClickListener {
                // Tapping the card that is already chosen changes nothing and triggers no refresh.
                if (!selects[position]) {
                    selects[position] = true

                    for (i in 0 until selects.size) {
                        if (i != position) {
                            selects[i] = false
                        }
                    }

                    // A full refresh is used because both the newly chosen card and the one that
                    // lost the choice need redrawing.
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * This returns the good at the first true flag, or null when no goods are loaded.
     */
    fun getSelect(): GoodData? {
        for (i in 0 until selects.size) {
            if (selects[i]) {
                return mDatas[i]
            }
        }

        return null
    }
}
