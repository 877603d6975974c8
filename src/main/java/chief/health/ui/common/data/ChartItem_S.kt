/*
 * Serializable record for one chart item that Gson maps from capitalised JSON keys. Every property
 * is a var initialised from a constructor parameter of the same name. The companion swap exchanges
 * the contents of two existing instances in place, field by field.
 */
package chief.health.ui.common.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ChartItem_S(
    chiefId: String,
    subjectCode: Int,
    transformSum: Double,
    transformMax: Double,
    transformMin: Double,
    transformAvg: Double,
    totalMinute: Int,
    totalCount: Int,
    transformHour: String
) : Serializable {

    companion object {
        //此方法将会交换进来的两个ChartItem_S实体内的数据
        fun swap(b1: ChartItem_S, b2: ChartItem_S) {
            // Each field of b1 is saved before it is overwritten so it can still be written into
            // b2. Copying b2 into b1 first without these temps would leave both holding b2's
            // values.
            val tempChiefId = b1.chiefId
            val tempSubjectCode = b1.subjectCode
            val tempTransformSum = b1.transformSum
            val tempTransformMax = b1.transformMax
            val tempTransformMin = b1.transformMin
            val tempTransformAvg = b1.transformAvg
            val tempTotalMinute = b1.totalMinute
            val tempTotalCount = b1.totalCount
            val tempTransformHour = b1.transformHour

            // The objects keep their identities and only their contents move. If b1.totalCount is
            // 3 and b2.totalCount is 5, afterwards b1 holds 5 and b2 holds 3, so anything
            // referencing b1 now sees the second item's data.
            b1.chiefId = b2.chiefId
            b1.subjectCode = b2.subjectCode
            b1.transformSum = b2.transformSum
            b1.transformMax = b2.transformMax
            b1.transformMin = b2.transformMin
            b1.transformAvg = b2.transformAvg
            b1.totalMinute = b2.totalMinute
            b1.totalCount = b2.totalCount
            b1.transformHour = b2.transformHour

            b2.chiefId = tempChiefId
            b2.subjectCode = tempSubjectCode
            b2.transformSum = tempTransformSum
            b2.transformMax = tempTransformMax
            b2.transformMin = tempTransformMin
            b2.transformAvg = tempTransformAvg
            b2.totalMinute = tempTotalMinute
            b2.totalCount = tempTotalCount
            b2.transformHour = tempTransformHour
        }
    }

    /**
     * SerializedName ties each property to its capitalised JSON key, so renaming a Kotlin property
     * does not change the JSON key.
     */
    @SerializedName("ChiefId")
    var chiefId = chiefId

    @SerializedName("SubjectCode")
    var subjectCode = subjectCode

    @SerializedName("TransformSum")
    var transformSum = transformSum

    @SerializedName("TransformMax")
    var transformMax = transformMax

    @SerializedName("TransformMin")
    var transformMin = transformMin

    @SerializedName("TransformAvg")
    var transformAvg = transformAvg

    @SerializedName("TotalMinute")
    var totalMinute = totalMinute

    @SerializedName("TotalCount")
    var totalCount = totalCount

    @SerializedName("TransformHour")
    var transformHour = transformHour
}
