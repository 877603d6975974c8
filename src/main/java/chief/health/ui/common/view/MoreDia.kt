/*
 * "More" menu of a record row: delete runs onDelete and closes, cancel or a tap outside closes.
 */
package chief.health.ui.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.ui.base.BaseFullDia

class MoreDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private var onDelete: () -> Unit = {}
    fun setOnDelete(onDelete: () -> Unit): MoreDia {
        this.onDelete = onDelete
        return this
    }

    companion object {
        fun newInstance() = MoreDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_more, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.outSide).setOnClickListener(this)
        view.findViewById<View>(R.id.delete).setOnClickListener(this)
        view.findViewById<View>(R.id.cancel).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.delete) onDelete()
        dismiss()
    }
}
