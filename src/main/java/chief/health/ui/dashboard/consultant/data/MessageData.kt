/*
 * Models one chat message whose attachment kind is inferred from imageUrl, and whose nullable read
 * and recall flags become plain booleans through helper methods.
 */
package chief.health.ui.dashboard.consultant.data

import com.google.firebase.Timestamp

data class MessageData(
    val document_id: String,
    val imageUrl: String = "",
    var text: String,
    val isFromMe: Boolean,
    val timestamp: Timestamp,
    var recipient_read_already: Boolean? = false,
    var recalled: Boolean? = false
) {
    fun isImage(): Boolean {
        // Lowercasing plus the surrounding .* lets the extension appear anywhere, so "a.PNG?x=1"
        // counts as an image.
        return imageUrl.lowercase().matches(Regex(".*\\.(jpg|jpeg|png|gif).*"))
    }

    fun isDocument(): Boolean {
        // Any other non-empty URL, such as "report.pdf", is treated as a document.
        return !isImage() && imageUrl.isNotEmpty()
    }

    fun isReaded(): Boolean {
        return recipient_read_already == true
    }
    fun isRecalled(): Boolean {
        return recalled == true
    }

    // Messages are equal when they share the document id and recall state
    override fun equals(other: Any?): Boolean {
        if (other is MessageData) {
            return other.document_id == this.document_id && other.recalled == this.recalled
        }
        return super.equals(other)
    }
}
