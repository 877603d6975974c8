/*
 * RecyclerView adapter that lists Bluetooth devices found by a scan, one row per distinct device
 * id, showing the name, id, signal strength and a picture chosen by name. Scan results arrive
 * through addDevice, and clear empties the list. A tap hands the row's device and the adapter's
 * type to the registered OnClickListener.
 */
package chief.health.ui.member.setting.rossmax.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R
import chief.health.ui.common.Common

import com.bumptech.glide.Glide
import com.lormetro.vuioht.VUBleDevice

class RossResultAdapter(var context: Context,var type:Int) : RecyclerView.Adapter<RossResultAdapter.ViewHolder>() {

    /**
     * Backing list in insertion order; addDevice keeps the ids in it unique.
     */
    private val data = mutableListOf<VUBleDevice>()
    private var onClickListener: OnClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = data[position]
        holder.name.text = item.name
        holder.mac.text = item.id
        holder.rssi.text = "" + item.rssi

        // The picture is picked by exact name, except for TBMT models, which match any name
        // containing that text; both Rossmax blood pressure names use the same image.
        if (item.name == "ROSSMAX"){
            holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.rossmax_bp))
            Glide.with(holder.itemView.context).load(R.drawable.rossmax_bp).override(400, 400).into(holder.img)
        } else if (item.name == "RM_BPM"){
            holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.rossmax_bp))
            Glide.with(holder.itemView.context).load(R.drawable.rossmax_bp).override(400, 400).into(holder.img)
        } else if (item.name.contains("TBMT")){
            Glide.with(holder.itemView.context).load(R.drawable.rossmax_bs).override(400, 400).into(holder.img)
        } else if (item.name == "LS212-B"){
            holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.rossmax_weight))
        } else if (item.name == "RM_FH"){
            holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.rossmax_hc700))
        } else if (item.name == "FORA P30 PLUS"){
            holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.fora_p30_plus))
        } else if (item.name == "FORA W600"){
                holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.fora_w600))
        } else if (item.name == "FORA GD40"){
            holder.img.setImageBitmap(Common.getBitmapBySource(context, R.drawable.fora_gd40b))
        } else{
            holder.img.setImageBitmap(null)
        }

        // setOnClickListener must have been given a non-null listener before any row is tapped,
        // because the handler forces it with !!; the position used is the one bound when the row
        // was drawn.
        holder.itemView.setOnClickListener {
            onClickListener!!.OnClick(data[position],type)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_ross_result_item, parent, false))
    }

    override fun getItemCount() = data.size

    fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    // Adds the device only if no device with the same id is listed yet
    fun addDevice(data: VUBleDevice) {
        // A device seen again by a later scan is ignored, so its row keeps the name and rssi from
        // its first sighting; each new device redraws the whole list.
        var isReplace = false
        this.data.map {
            if (it.id == data.id)
                isReplace = true
        }
        if(!isReplace){
            this.data.add(data)
            notifyDataSetChanged()
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var mac: TextView = itemView.findViewById(R.id.mac)
        var rssi: TextView = itemView.findViewById(R.id.rssi)
        var img: ImageView = itemView.findViewById(R.id.img)
    }

    /**
     * Receives the tapped device together with the type passed to the adapter's constructor,
     * unchanged.
     */
    interface OnClickListener {
        fun OnClick(item: VUBleDevice,type:Int)
    }

}
