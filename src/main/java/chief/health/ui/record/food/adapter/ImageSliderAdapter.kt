/*
 * Shows a horizontal strip of images decoded from Base64 strings. When addable is on, position 0
 * still uses up an entry of data, but it is drawn as a take-picture tile. Tapping that tile passes
 * its entry to the callback. The other tiles show their decoded image and do not respond to taps.
 * The callback must be set through setOnItemClick before the tile can be tapped.
 */
package chief.health.ui.record.food.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.common.Common

class ImageSliderAdapter : RecyclerView.Adapter<ImageSliderAdapter.ViewHolder>() {
    val data = mutableListOf<String>()
    private var addable = true
    /**
     * This is lateinit with no default, so tapping the tile before a callback is set throws.
     */
    private lateinit var onItemClick: (String) -> Unit

    /**
     * It returns the adapter so the call can be chained onto the constructor.
     */
    fun setOnItemClick(onItemClick: (String) -> Unit):ImageSliderAdapter{
        this.onItemClick = onItemClick
        return this
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_image_slide_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(position==0&&addable) {
            holder.img.setImageBitmap(Common.getBitmapBySource(holder.itemView.context,R.drawable.takepic))
            holder.itemView.setOnClickListener {
                onItemClick(data[position])
            }
        }else{
            holder.img.setImageBitmap(Common.base64ToBitmap(data[position]))
            // Clearing the listener stops a recycled holder from keeping the tile's click handler.
            holder.itemView.setOnClickListener (null)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(newData:List<String>){
        data.clear()
        data.addAll(newData)

        notifyDataSetChanged()
    }

    fun setAddable(flag:Boolean){
        // This does not request a redraw, so the change only shows on tiles bound afterwards.
        addable = flag
    }
}
