/*
 * Carries one talk message with its flags held as strings and optional raw image bytes. The
 * companion constants give "1" for true and "0" for false, and the item is Serializable.
 */
package chief.health.ui.dashboard.healthkeep.data

import java.io.Serializable

/**
 * 토크 데이터셋 RecyclerView 에서 불러옴
 */
class TalkItem(
  var isFromMe: String,
  var content: String,
  var isImage: String,
  var isQuestion: String,
  var imgByte: ByteArray? = null) : Serializable {
  companion object {
    const val IS_FROMME_TRUE: String = "1"
    const val IS_FROMME_FALSE: String = "0"
    const val IS_IMAGE_TRUE: String = "1"
    const val IS_IMAGE_FALSE: String = "0"
    const val IS_QUESION_TRUE: String = "1"
    const val IS_QUESION_FALSE: String = "0"
  }
}
