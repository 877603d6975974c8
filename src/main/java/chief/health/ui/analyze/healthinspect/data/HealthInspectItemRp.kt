/*
 * Holds one health inspection entry as a serializable record: its choices, numeric limits,
 * category, group and marker labels, unit and entered answer, plus constants that classify entries
 * and limits.
 */
package chief.health.ui.analyze.healthinspect.data

import chief.health.ui.analyze.nromalquestion.data.DataaOption
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HealthInspectItemRp (
    var type : String,
    var id : String,
    var option : List<DataaOption>, //答题情况
    var limit : List<ItemLimit>,    //限制条件
    var category : String,         //条目分类 -- numeric/options/option   //数字 选项
    var group : String,               //   分组
    var group_tc : String,
    var group_en : String,
    var marker_tc : String,
    var marker_en : String,
    var unit : String,
    var answer : String,     // 填写的值
    var uuid : String,
) : Serializable {
    /**
     * These are the expected values of category; any other string matches none of them.
     */
    companion object {
        /**数字*/
        const val CATEGORY_NUMBERIC = "numeric"
        /**多选 项目*/
        const val CATEGORY_OPTIONS = "options"
        /**单选 项目*/
        const val CATEGORY_OPTION = "option"
    }
    /**
     * Each limit pairs a min or max type with a bound; the JSON key val is mapped to value because
     * val is a Kotlin keyword.
     */
    class ItemLimit (
        var type : String,
        @SerializedName("val") var value : Float
    ) : Serializable {
        companion object {
            /**最小值*/
            const val MIN = "min"
            /**最大值*/
            const val MAX = "max"
        }
    }
}
