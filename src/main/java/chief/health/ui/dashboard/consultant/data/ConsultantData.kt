/*
 * Holds one consultant's chat-list row: name, latest message, unread count and pin flag, mostly
 * mutable.
 */
package chief.health.ui.dashboard.consultant.data

import com.google.firebase.Timestamp

data class ConsultantData(
    val consultant_id: String,
    var consultant_name: String,
    var timestampInMapping: Timestamp? = null,
    var messageData: MessageData? = null,
    var unReadCount: Int = 0,
    var isPined: Boolean = false,
)
