/*
 * Shows a full-screen "more" dialog with link rows, social-media images, a back control and the
 * app's version name. onCreateView inflates the binding, and onViewCreated then calls initView,
 * which sets the title, sends every tappable view's clicks to this dialog and fills in the
 * version. onClick routes each tap by view id. Some taps open an external page through an
 * ACTION_VIEW intent started by the host activity, others show a further dialog, and back
 * dismisses. The binding is the only shared state, so initView must run after onCreateView has set
 * it.
 */
package chief.health.ui.member.more.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaMemberMoreBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.WebViewDia

/**
 * Companion.javaClass is the companion object's own class, so the default TAG is that nested
 * class's name rather than the dialog's.
 */
class MemberMoreDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() ,View.OnClickListener{

    /**
     * Set in onCreateView; reading it earlier throws, because a lateinit property has no default
     * value.
     */
    private lateinit var binding : DiaMemberMoreBinding
    
    companion object{
        fun newInstance(): MemberMoreDia {
            return MemberMoreDia()
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached; the returned root becomes this fragment's
        // view.
        binding = DiaMemberMoreBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        with(binding){
            // Inside with(binding), a bare this would mean the binding, so apply on the dialog
            // makes each setOnClickListener(this) pass the dialog, whose onClick handles every
            // tap, while view names still resolve through the binding.
            this@MemberMoreDia.apply {
                nav.pageTitle.text = requireContext().getString(R.string.more)
                nav.back.setOnClickListener(this)

                toPrivacy.setOnClickListener(this)
                toWithout.setOnClickListener(this)
                toRule.setOnClickListener(this)
                toWeb.setOnClickListener(this)
                toContact.setOnClickListener(this)
                toHealthRiskAnalyze.setOnClickListener(this)
                imageviewFb.setOnClickListener(this)
                imageviewIg.setOnClickListener(this)

                // 获取包信息
                val packageInfo = try {
                    // Flag 0 requests no optional package details; only versionName is read.
                    requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.v("QQQ", "exception")
                    null
                }

                // 获取版本名称
                version.text = packageInfo!!.versionName

            }
        }
    }

    override fun onClick(view : View) {
        // Each case matches a view registered in initView; an id with no case does nothing.
        when(view.id){
            R.id.back -> {
                dismiss()
            }
            R.id.toPrivacy -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/pages/privacy"))
                requireActivity().startActivity(intent)
            }
            R.id.toWithout -> {
                // Shown on the child fragment manager, so it belongs to this dialog rather than to
                // the activity.
                ShowTextDia
                    .newInstance()
                    .setType(0)
                    .show(childFragmentManager)
            }
            R.id.toRule -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/pages/terms"))
                requireActivity().startActivity(intent)
            }
            R.id.toWeb -> {
                WebViewDia
                    .newInstance()
                    .setUrl("https://site.example/")
                    .show(childFragmentManager)
            }
            R.id.toContact -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/s/2ZlA3"))
                requireActivity().startActivity(intent)
            }

            R.id.toHealthRiskAnalyze -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/pages/sixcoremetabolicindicators"))
                requireActivity().startActivity(intent)
            }
            R.id.imageview_fb -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"))
                requireActivity().startActivity(intent)
            }
            R.id.imageview_ig -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplepage?igsh=OGszdHBwNXc0d2x3"))
                requireActivity().startActivity(intent)
            }

        }
    }

}
