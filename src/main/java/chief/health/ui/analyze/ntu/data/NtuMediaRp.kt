/*
 * Holds one media record with its types, image list and description.
 */
package chief.health.ui.analyze.ntu.data

data class NtuMediaRp(
    val upload_date: String,
    val media_type: String,
    val image_type: String,
    val image: List<String>,
    val file_desc: String
){
    /**
     * Case-sensitive exact match.
     */
    fun isVideo(): Boolean {
        return media_type.equals("video")
    }
}
