/*
 * Shows a full-screen, frameless dialog whose whole content is a Compose screen built by
 * ChtSportActivityAgreen from one challenge summary item. Callers create it with newInstance,
 * attach the item with setData, then show it. The item travels through the fragment's arguments
 * bundle under the key "data", so it is read back when the view is created.
 */
package chief.health.ui.community.social.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.WebViewDia
import chief.health.ui.community.component.ChtSportActivityAgreen
import chief.health.ui.community.social.data.ChtChallengeSummaryListRp

class ChtSportActivityDia(tag: String = javaClass.name) : BaseFullDia() {
    override var TAG: String = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because DialogFragment applies its style only when the dialog is built;
        // the translucent no-title theme leaves just the Compose content on screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                // The first callback closes this dialog. The second takes a URL and opens it in a
                // WebViewDia on childFragmentManager, so the web dialog belongs to this one. The
                // data argument must already be stored, or the cast fails.
                ChtSportActivityAgreen({ dismiss() }, {
                    WebViewDia.newInstance().setUrl(it).show(childFragmentManager)
                }, requireArguments().getSerializable("data") as ChtChallengeSummaryListRp.ChtChallengeSummaryListData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    /**
     * Needs a non-null arguments bundle, which newInstance provides; it writes into that bundle
     * and returns this so calls can be chained.
     */
    fun setData(data: ChtChallengeSummaryListRp.ChtChallengeSummaryListData): ChtSportActivityDia {
        requireArguments().putSerializable("data", data)
        return this
    }

    companion object {
        private val TAG: String = javaClass.name

        fun getTAG(): String {
            return TAG
        }

        fun newInstance(): ChtSportActivityDia {
            val args = Bundle()
            val fragment = ChtSportActivityDia()
            fragment.arguments=args
            return fragment
        }
    }

}
