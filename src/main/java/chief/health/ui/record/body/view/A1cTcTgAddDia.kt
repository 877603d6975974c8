/*
 * Shows a full-screen dialog for entering one numeric body reading of a type chosen by the caller,
 * along with a date, and saves it through RecordBodyViewModel. The caller builds the dialog with
 * newInstance, then calls setType and setOnAddSuccess before showing it. onViewCreated reads the
 * type back from the arguments to set the title, button text and unit, and fills the date fields
 * with today's date. The save button turns the typed value, the type's code and the shown date
 * into one add call. On success a message dialog appears, and confirming it runs the callback and
 * closes this dialog.
 */
package chief.health.ui.record.body.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaA1caddBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDatePickerDia
import chief.health.ui.record.body.viewmodel.RecordBodyViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class A1cTcTgAddDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private val recordBodyViewModel by viewModel<RecordBodyViewModel>()
    private lateinit var binding: DiaA1caddBinding
    private lateinit var onAddSuccess: () -> Unit
    /**
     * Copied from the arguments in onViewCreated; the save listener reads it at click time, not
     * when the listener is set.
     */
    var type: Int = 0

    companion object {
        /**
         * The empty bundle is needed because setType writes into requireArguments(), which would
         * throw if arguments were null.
         */
        fun newInstance() = A1cTcTgAddDia().apply {
            val bundle = Bundle()
            arguments = bundle
        }

        /**
         * Each TYPE_ value selects one CODE_ value, which is sent to add as its decimal string.
         */
        const val CODE_A1C = 4010100
        const val CODE_TC = 4010160
        const val CODE_TG = 4010170
        const val TYPE_A1C = 0
        const val TYPE_TC = 1
        const val TYPE_TG = 2

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaA1caddBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.nav_bg).setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.titlebar))
        view.findViewById<ImageView>(R.id.wave_white).setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                R.drawable.loading
            )
        )
        binding.nav.back.setOnClickListener {
            this.dismiss()
        }
        binding.save.setOnClickListener {
            try {
                // Blank or non-numeric text such as "abc" throws NumberFormatException, which the
                // catch below handles; "5.6" parses to 5.6.
                val value = binding.value.text.toString().toDouble()
                // A type outside the three constants gives a null code.
                val code = when (type) {
                    TYPE_A1C -> CODE_A1C.toString()
                    TYPE_TC -> CODE_TC.toString()
                    TYPE_TG -> CODE_TG.toString()
                    else -> null
                }
                // Built from the text views, so it reflects any date picked since the dialog
                // opened.
                val date =
                    "${binding.year.text}-${binding.month.text}-${binding.day.text}"
                // The loading dialog appears on subscribe, and both outcomes hide it; an error
                // shows nothing further.
                recordBodyViewModel
                    .add("chief_health_app", date, code, value, "無", "無")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                    .subscribeBy(onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("新增成功").setOnConfirm {
                            // onAddSuccess is lateinit and is not set on an instance the system
                            // recreated, so it runs only when it has been set.
                            if (::onAddSuccess.isInitialized) onAddSuccess()
                            dismiss()
                        }.show(childFragmentManager)
                    }, onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                    })
                    .addTo(onCreateCompositeDisposable)
            } catch (e: NumberFormatException) {
                MsgDia.newInstance().setContent("輸入\"${binding.value.text}\"無法辨識，請重新輸入正確數值").show(childFragmentManager)
            }

        }

        val unit = view.findViewById<TextView>(R.id.unit)
        // If setType was never called, getInt returns 0, which is TYPE_A1C.
        val type = requireArguments().getInt("type").also { this.type = it }
        // With no else branch, any other type leaves the layout's default title, button text and
        // unit.
        when (type) {
            TYPE_A1C -> {
                binding.nav.pageTitle.text = getString(R.string.a1c)
                binding.save.text = "新增${getString(R.string.a1c)}"
                binding.unit.text = "%"
            }

            TYPE_TC -> {
                binding.nav.pageTitle.text = getString(R.string.tc)
                binding.save.text = "新增${getString(R.string.tc)}"
                binding.unit.text = "mg/dl"
            }

            TYPE_TG -> {
                binding.nav.pageTitle.text = getString(R.string.tg)
                binding.save.text = "新增${getString(R.string.tg)}"
                binding.unit.text = "mg/dl"
            }
        }

        // The picker opens on the currently shown date and writes the picked parts back into the
        // three fields.
        binding.dateLayout.setOnClickListener {
            val dia = SimpleDatePickerDia.newInstance()
                .setDate("${binding.year.text}-${binding.month.text}-${binding.day.text}")
                .setOnPick { year, month, day ->
                    binding.year.text = year
                    binding.month.text = month
                    binding.day.text = day
                }
            dia.show(childFragmentManager)
        }

        // Splitting the "yyyy-MM-dd" string on "-" gives year, month and day; this runs each time
        // the view is created, so it resets any earlier pick.
        val date =
            DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd").split("-")
        binding.year.text = date[0]
        binding.month.text = date[1]
        binding.day.text = date[2]
    }

    /**
     * Must be called after newInstance and before the view is created, because onViewCreated reads
     * the type only once.
     */
    fun setType(type: Int): A1cTcTgAddDia {
        requireArguments().putInt("type", type)
        return this
    }
    fun setOnAddSuccess(run: () -> Unit): A1cTcTgAddDia {
        onAddSuccess = run
        return this
    }
}
