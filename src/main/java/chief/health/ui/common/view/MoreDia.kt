/*
 * "More" menu of a record row: delete runs onDelete and closes, cancel or a tap outside closes.
 */
package chief.health.ui.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaMoreBinding
import chief.health.ui.base.BaseFullDia

/**
 * TAG defaults to the name of the companion object's class, not of MoreDia itself.
 */
class MoreDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    /**
     * The default does nothing, so delete only closes the dialog if setOnDelete was never called.
     */
    private var onDelete: () -> Unit = {}
    fun setOnDelete(onDelete: () -> Unit): MoreDia {
        this.onDelete = onDelete
        return this
    }

    companion object {
        fun newInstance() = MoreDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: DiaMoreBinding = DataBindingUtil.inflate(inflater, R.layout.dia_more, null, false)
        // One listener handles the outside area, delete and cancel.
        binding.outSide.setOnClickListener(this)
        binding.delete.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        return binding.root
    }

    override fun onClick(view: View) {
        // Every click closes the dialog. Only the delete view's id runs onDelete, and it runs
        // before dismiss.
        if (view.id == R.id.delete) onDelete()
        dismiss()
    }
}
