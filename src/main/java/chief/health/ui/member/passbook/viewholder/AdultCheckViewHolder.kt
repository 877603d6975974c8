/*
 * Binds one adult preventive check summary row with a fixed title string, the record's date and a
 * whole-row click that hands the record back to the caller.
 */
package chief.health.ui.member.passbook.viewholder

import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterPassbookAdultcheckBinding
import chief.health.ui.member.passbook.data.AdultcheckData

/** 成人預防保健檢查 */
class AdultCheckViewHolder(binding: AdapterPassbookAdultcheckBinding) : RecyclerView.ViewHolder(binding.root) {
  // Assigned from the constructor binding; may still be replaced through the setter
  lateinit var binding: AdapterPassbookAdultcheckBinding

  init {
    this.binding = binding
  }
  
  fun bind(data: AdultcheckData, listener: (data: Any) -> Unit) {
    binding.textviewTypetitle.text = "成人預防保健結果資料"
    binding.textviewDate.text = data.date
  
    // The click passes back the same AdultcheckData given to bind, typed as Any.
    binding.root.setOnClickListener {
      listener(data)
    }
    binding.executePendingBindings()
  }
}
