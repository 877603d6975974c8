/*
 * A cared-for member (chief id, nickname, sex) and their health-score summary as getfamilyview
 * returns it; Data holds the scores
 * (body age, BMI, three-high risk) and their levels as the server sends them.
 */
package chief.health.ui.community.family.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FamilyMemberDataRp : Serializable {
    var ChiefId: String = ""
    var Nickname: String = ""
    var Sex: Int = 1
    @SerializedName("Data")
    var data: Data? = null

    class Data(
        var age: String? = null,
        var bla: String? = null,
        var bla_lvl: String? = null,
        var bmi: String? = null,
        var bmi_lvl: String? = null,
        var th: String? = null,
        var th_lvl: String? = null,
        var th_rat: String? = null
    ) : Serializable
}
