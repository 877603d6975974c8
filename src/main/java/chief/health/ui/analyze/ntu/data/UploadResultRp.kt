/*
 * Carries an upload outcome as a success flag plus a message.
 */
package chief.health.ui.analyze.ntu.data

data class UploadResultRp(
    val success: Boolean,
    val message: String,
)
