/*
 * Caches a row's title and price text views and its image view, found once when the holder is
 * created, for RecyclerView binding.
 */
package chief.health.ui.rapid.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R

class RapidNormalViewHolder : RecyclerView.ViewHolder {
    var title: TextView
    var price: TextView
    var img: ImageView

    internal constructor(view: View) : super(view) {
        title = view.findViewById(R.id.title)
        price = view.findViewById(R.id.price)
        img = view.findViewById(R.id.img)
    }

}
