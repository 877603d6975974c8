/*
 * Caches a row's title and price text views for RecyclerView binding.
 */
package chief.health.ui.rapid.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import chief.health.R

class RapidConbineViewHolder : RecyclerView.ViewHolder {
    var title: TextView
    var price: TextView

    /**
     * The lookups happen once per holder, not on every bind.
     */
    internal constructor(view: View) : super(view) {
        title = view.findViewById(R.id.title)
        price = view.findViewById(R.id.price)
    }

}
