package chief.health.room.data

import java.io.Serializable

/**
 * A plain class, so equals and hashCode compare identity, not fields.
 */
class TalkData(var isFromMe:Boolean, var content:String, var isImage:Boolean, var isQuestion:Boolean, var imgByte: ByteArray?): Serializable{
    /**
     * Each flag has a "0" false and "1" true string code.
     */
    companion object{
        const val IS_FROMME_FALSE = "0"
        const val IS_FROMME_TRUE = "1"
        const val IS_IMAGE_FALSE = "0"
        const val IS_IMAGE_TRUE = "1"
        const val IS_QUESION_FALSE = "0"
        const val IS_QUESION_TRUE = "1"
    }
}
