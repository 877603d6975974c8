/*
 * Fills one row of the consultant list with the name, the latest message text and its time label,
 * an unread badge and a pin icon, and sends taps on the row to the caller's listener. bind runs
 * each time a row is shown, and isToday picks a clock time for messages from the current local
 * date and a month/day label for older ones.
 */
package chief.health.ui.dashboard.consultant.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterConsultantBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.dashboard.consultant.data.ConsultantData
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class ConsultantViewHolder(val binding: AdapterConsultantBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        consultantData: ConsultantData,
        onItemClickListener: (ConsultantData) -> Unit
    ) {
        binding.textviewName.text = consultantData.consultant_name

        // Both fields are cleared first because the holder is reused across rows; without this, a
        // row whose messageData is null would keep the previous row's text and time.
        binding.textviewMsg.text = ""
        binding.textviewTime.text = ""

        consultantData.messageData?.let { msg ->
            binding.textviewMsg.text = msg.text
            if (isToday(msg.timestamp.toInstant())) {
                binding.textviewTime.text =
                    DateTimeManager.getTimeString(
                        msg.timestamp.toInstant().toEpochMilli(),
                        "hh:mm a"
                    ).lowercase()
            } else {
                binding.textviewTime.text =
                    DateTimeManager.getTimeString(
                        msg.timestamp.toInstant().toEpochMilli(),
                        "MM/dd"
                    ).lowercase()
            }
        }
        binding.root.setOnClickListener {
            onItemClickListener(consultantData)
        }
        // The badge is hidden only when the count is exactly zero.
        binding.textviewBage.text = "${consultantData.unReadCount}"
        binding.textviewBage.visibility = if (consultantData.unReadCount == 0) View.GONE else View.VISIBLE
        binding.imageviewPin.visibility = if (!consultantData.isPined) View.GONE else View.VISIBLE
        binding.executePendingBindings()

    }

    /**
     * Both now and the instant are turned into local dates in zoneId, and the whole days between
     * them are counted. Zero means the same calendar date, so a message sent minutes before
     * midnight of the previous day gives 1 and gets the month/day label.
     */
    fun isToday(instant: Instant, zoneId: ZoneId = ZoneId.systemDefault()): Boolean {
        val today = Instant.now().atZone(zoneId).toLocalDate()
        val instantDate = instant.atZone(zoneId).toLocalDate()
        return ChronoUnit.DAYS.between(instantDate, today) == 0L
    }


}
