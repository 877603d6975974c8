/*
 * Supplies a ten-page pager in which each page inflates the same item layout and shows one fixed
 * image picked by its position. Every page sends taps to one shared callback, so
 * setonClickListener must be called before any page is tapped: the lateinit field throws if it is
 * read while still unset. Pages are added to the container when created and removed when
 * destroyed. The inflated view itself is the page's key object.
 */
package chief.health.ui.auth.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import chief.health.R
import chief.health.ui.common.Common

class GuildAdapter(val context: Context) : PagerAdapter() {

    private lateinit var onClickListener: () -> Unit

    fun setonClickListener(onClickListener: () -> Unit) {
        this.onClickListener = onClickListener
    }

    /**
     * The key returned by instantiateItem is the page view itself, so a page belongs to a key
     * exactly when the two are equal.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        // Keep this equal to the number of image branches in instantiateItem (positions 0 to 9).
        return 10
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // attachToRoot is false, so the page comes back without a parent and is added to the
        // container by hand below.
        val view = inflater.inflate(R.layout.adapter_guild_item, container, false)

        val image = view.findViewById<ImageView>(R.id.img)

        when (position) {
            0 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart01))
            1 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart02))
            2 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart03))
            3 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart04))
            4 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart05))
            5 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart06))
            6 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart07))
            7 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart08))
            8 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart09))
            9 -> image.setImageBitmap(Common.getBitmapBySource(context,R.drawable.openstart10))
        }

        // This runs before addView, so rootView is the inflated page itself. The lambda reads
        // onClickListener only when a tap happens.
        view.rootView.setOnClickListener { onClickListener() }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

        // The cast needs the item layout's root to be a RelativeLayout; any other root type makes
        // the cast throw.
        container.removeView(obj as RelativeLayout)
    }
}
