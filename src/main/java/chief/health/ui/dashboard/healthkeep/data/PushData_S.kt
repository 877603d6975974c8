package chief.health.ui.dashboard.healthkeep.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 푸쉬 데이터 Response
 */
class PushData_S(
    @SerializedName("PushDateTime")
    var pushDateTime: String,

    @SerializedName("MessageType")
    var messageType: Int,

    @SerializedName("Message")
    var message: String,

    @SerializedName("ExpiredTime")
    var expiredTime: Int,

    @SerializedName("AdditionalInfo")
    var additionalInfo: String
) : Serializable
