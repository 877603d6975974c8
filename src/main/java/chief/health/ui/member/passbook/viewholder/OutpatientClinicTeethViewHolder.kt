/*
 * Binds one dental outpatient visit row using the same layout and steps as the east variant:
 * hospital, visit date, diagnosis and an optional type header. When detail is non-null, the detail
 * icon appears and a click anywhere on the row returns the OutpatientclinicTeethData to the
 * listener.
 */
package chief.health.ui.member.passbook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookOutpatientclinicBinding
import chief.health.ui.member.passbook.data.OutpatientclinicTeethData

/** 門診就醫紀錄 - 牙科 */
class OutpatientClinicTeethViewHolder(binding: AdapterPassbookOutpatientclinicBinding) : RecyclerView.ViewHolder(binding.root) {
  var binding: AdapterPassbookOutpatientclinicBinding

  init {
    this.binding = binding
  }

  fun bind(obj: OutpatientclinicTeethData, listener: (data: Any) -> Unit) {
    // The listener and icon are reset first because this holder is reused for rows that have no
    // detail.
    binding.root.setOnClickListener(null)
    binding.imageviewDetail.visibility = View.GONE
    binding.textviewTypetitle.visibility = View.GONE
    if (obj.isShowtype) {
      binding.textviewTypetitle.visibility = View.VISIBLE
    }
    binding.textviewTypetitle.text = obj.typetext
    binding.textviewHopital.text = obj.hospitalname
    binding.textviewSeedate.text = obj.date
    binding.textviewSickname.text = obj.sickname

    if (obj.detail != null) {
      binding.imageviewDetail.visibility = View.VISIBLE
      binding.root.setOnClickListener {
        listener(obj)
      }
    }
  }
}
