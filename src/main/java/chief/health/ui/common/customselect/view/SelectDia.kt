/*
 * Bottom-anchored dialog that lists CustomOption entries in a snapping vertical list; tapping one
 * hands it to the caller and closes the dialog. Callers chain newInstance, setOptions, an optional
 * setSelectOption and setOnItemClick before showing. The options and the preselected choice live
 * in the arguments Bundle. The click callback is a plain field, so it must be set on the shown
 * instance.
 */
package chief.health.ui.common.customselect.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.customselect.adapter.CustomOptionAdapter
import chief.health.ui.common.customselect.data.CustomOption

import java.io.Serializable

class SelectDia(TAG: String = SelectDia.javaClass.name) : BaseFullDia() {
    companion object {
        fun newInstance(): SelectDia {
            val bundle = Bundle()
            val dia = SelectDia()
            dia.arguments = bundle
            return dia
        }
    }

    override var TAG: String = TAG
    private var selectedOption: CustomOption? = null
    private lateinit var adapter: CustomOptionAdapter
    private lateinit var onItemClick: (CustomOption) -> Unit

    fun setSelectOption(opt: CustomOption): SelectDia {
        requireArguments().putSerializable("selectOption", opt)
        return this
    }

    fun setOnItemClick(onItemClick:(CustomOption) -> Unit): SelectDia {
        this.onItemClick = onItemClick
        return this
    }

    /**
     * The list must itself be Serializable, as an ArrayList is; otherwise this cast throws.
     */
    fun setOptions(options: List<CustomOption>): SelectDia {
        requireArguments().putSerializable("options", options as Serializable)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dia_select, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = CustomOptionAdapter(requireContext())
        // Forwards the tapped option before requesting dismissal.
        adapter.setOnClick {
            if (::onItemClick.isInitialized) onItemClick(it)
            dismiss()
        }
        recyclerView.adapter = adapter

        // setOptions must have run first; a missing key gives null, and the cast to a non-null
        // List throws.
        @Suppress("UNCHECKED_CAST")
        adapter.setmDatas(requireArguments().getSerializable("options") as List<CustomOption>)

        // Scroll to the option matching the preselected value
        val selectOption = requireArguments().getSerializable("selectOption") as CustomOption?
        if (selectOption != null){
            @Suppress("UNCHECKED_CAST")
            val options: List<CustomOption> =
                requireArguments().getSerializable("options") as List<CustomOption>;
            // Matching compares only value, and every match scrolls, so with duplicate values the
            // last one wins. For example, with values a,b,b and b preselected, the list ends at
            // index 2. If nothing matches, the list stays at the top.
            for ((index, option) in options.withIndex()){
                if (option.value == selectOption.value){
                    recyclerView.scrollToPosition(index)
                }
            }
        }

        // The snap helper settles a fling with the row nearest the list's center aligned to it.
        LinearSnapHelper().attachToRecyclerView(recyclerView);
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true;
    }

    /**
     * Window settings are applied here because the dialog's window exists by onStart. The dialog
     * spans the full width, wraps its height and sits at the bottom, and the content behind it is
     * dimmed by half.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val attributes = dialog?.window?.attributes
        attributes?.dimAmount = 0.5f
        dialog?.window?.attributes = attributes
    }
}
