/*
 * Restyles a screen's title bar for a theme code, looking up each view by id and skipping any the
 * layout lacks. The loading image is always set. The default code gets the title bar image with a
 * white title and back icon, and any other code gets a plain white bar with a black title and a
 * grey back icon.
 */
package chief.health.ui.base

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.ui.common.Common

class ScreenThemeSet {
    companion object{
        fun themeSet(view: View, themeCode: String){
            view.findViewById<ImageView>(R.id.wave_white)?.let {
                it.setImageBitmap(
                    Common.getBitmapBySource(view.context, R.drawable.loading)
                )
            }
            // Any code other than themeDefault, including themeFresh or an unknown string, takes
            // the light branch.
            if (themeCode.equals(ScreenThemeSet.themeDefault)) {
                view.findViewById<ImageView>(R.id.nav_bg)?.let {
                    it.setImageBitmap(
                        Common.getBitmapBySource(view.context, R.drawable.titlebar)
                    )
                }
                view.findViewById<TextView>(R.id.pageTitle)?.let {
                    it.setTextColor(Color.parseColor("#FFFFFF"))
                }
                view.findViewById<ImageView>(R.id.back)?.let {
                    it.setColorFilter(Color.rgb(255, 255, 255))
                }
            } else {
                view.findViewById<ImageView>(R.id.nav_bg)?.let {
                    // Clearing the bitmap removes an image left by an earlier default-theme pass
                    // so the white background shows.
                    it.setImageBitmap(null)
                    it.setBackgroundColor(Color.WHITE)
                }
                view.findViewById<TextView>(R.id.pageTitle)?.let {
                    it.setTextColor(Color.parseColor("#000000"))
                }
                view.findViewById<ImageView>(R.id.back)?.let {
                    it.setColorFilter(Color.rgb(155, 155, 155))
                }
            }
        }
        const val themeDefault = "0"
        const val themeFresh = "1"
    }
}
