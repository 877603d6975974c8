/*
 * The lifestyle questionnaire of the telecare programme lives on an outside site: this dialog
 * shows its link, and tapping the link opens it in the browser.
 */
package chief.health.ui.analyze.ntu.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import chief.health.ui.base.BaseFullDia

class NtuClientQuestionnaireDia(override var TAG: String = NtuClientQuestionnaireDia.javaClass.name) : BaseFullDia() {
    companion object {
        /**
         * The link goes into the arguments, so a recreated dialog still has it.
         */
        fun newInstance(link: String) = NtuClientQuestionnaireDia().apply { arguments = Bundle().apply { putString("link", link) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing link becomes an empty string, which leaves the link row blank.
        val link = requireArguments().getString("link", "")
        // The layout is built in code: a centred vertical column on a white background with a
        // title, the link and a close row.
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(TextView(context).apply { text = "生活習慣問卷" })
            addView(TextView(context).apply {
                text = link
                setTextColor(android.graphics.Color.BLUE)
                setPadding(40, 40, 40, 40)
                // ACTION_VIEW with the parsed link hands it to whatever app handles that URI,
                // usually a browser.
                setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
            })
            // The close row only dismisses the dialog and reports nothing back.
            addView(TextView(context).apply { text = "關閉"; setPadding(40, 40, 40, 40); setOnClickListener { dismiss() } })
        }
    }
}
