/*
 * The horizontal photo strip of a meal record: a take-picture tile first (ImageSliderAdapter draws
 * entry 0 as that tile), then each added photo. Tapping the tile asks the CB for a picture; the
 * photos' Base64 texts are kept in base64s, in the order added.
 */
package chief.health.ui.record.food.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.ui.record.food.adapter.ImageSliderAdapter

class ImageSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    interface CB {
        fun addPic()
    }

    val base64s = mutableListOf<String>()
    private var cb: CB? = null
    private val slideAdapter = ImageSliderAdapter().setOnItemClick { cb?.addPic() }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = slideAdapter
        slideAdapter.setData(listOf(""))
    }

    fun setLister(cb: CB) {
        this.cb = cb
    }

    fun addData(base64: String) {
        base64s.add(base64)
        slideAdapter.setData(listOf("") + base64s)
    }
}
