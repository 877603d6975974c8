/*
 * Caches an image-recognition pack row's title and price text views and its image view.
 */
package chief.health.ui.member.upgrade.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R

class ImageProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var price: TextView = view.findViewById(R.id.price)
    var img: ImageView = view.findViewById(R.id.img)
}
