/*
 * Shows a full-screen dialog that pages through GuildAdapter screens in a ViewPager, with a skip
 * image that dismisses it. Auto-advance runs on RxJava interval timers, which start in onResume
 * and again whenever a page is selected. Each tick moves the pager one page forward with animation
 * on the main thread. Every subscription is added to onResumeCompositeDisposable from BaseFullDia.
 */
package chief.health.ui.auth.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import chief.health.R
import chief.health.ui.auth.adapter.GuildAdapter
import chief.health.ui.base.BaseFullDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit

class LoginGuildDia(
    override var TAG: String = javaClass.name
) : BaseFullDia() {

    companion object {
        fun newInstance(): LoginGuildDia {
            val args = Bundle()
            val fragment = LoginGuildDia()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: GuildAdapter
    private lateinit var viewPager: ViewPager
    private var autoScrollDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title bar is dropped here, while the view is being built, because a window feature
        // must be requested before the dialog's content is set.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dia_loginguild, null)
        adapter = GuildAdapter(requireContext())
        adapter.setonClickListener {

        }
        viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter

        view.findViewById<ImageView>(R.id.skip).setOnClickListener {
            this@LoginGuildDia.dismiss()
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Any page change, whether swiped or automatic, replaces the running five-second timer
            // with a new one.
            override fun onPageSelected(position: Int) {
                setAutoScroll()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        return view
    }

    private fun setAutoScroll() {
        // The first tick comes after five seconds and then one every five. Interval emits off the
        // main thread, so observeOn moves each tick to the main thread before the pager is
        // touched.
        autoScrollDisposable?.let { onResumeCompositeDisposable.remove(it) }
        autoScrollDisposable = Observable.interval(5, 5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // From page 1 this gives 2. On the last page the index is past the end, and
                // ViewPager clamps it, so the pager stays where it is.
                val curr: Int = viewPager.currentItem + 1
                viewPager.currentItem
                adapter.count

                viewPager.setCurrentItem(curr, true)
            }, {

            })
            .addTo(onResumeCompositeDisposable)
    }

    override fun onResume() {
        super.onResume()
        setAutoScroll()
    }
}
