/*
 * Holds one health check-up record that Gson maps from the JSON keys r10.1 to r10.42, and turns it
 * into label/value rows for display. Every field is a nullable String that defaults to null, so a
 * key missing from the payload leaves its field null. Numeric readings such as height, blood
 * pressure or cholesterol stay as text and are never parsed. toPairList reads the fields after
 * they are filled and shows only hospital, measurement and result-text fields. hospitalCode,
 * hospitalPhone, every result-code field and the hepatitis check-code fields never appear in its
 * rows.
 */
package chief.health.manager.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, and since every field is a String the whole record can go through Java
 * object serialization as is. The b- and c-prefixed properties pin their JVM accessor names, so
 * Java callers see getbLiverCheck instead of Kotlin's default getBLiverCheck. Gson reads fields
 * directly, so this naming does not change the JSON mapping.
 */
class R10 : Serializable {

    // r10.1
    @SerializedName("r10.1") var hospitalCode: String? = null

    // r10.2
    @SerializedName("r10.2") var hospitalName: String? = null

    // r10.3
    @SerializedName("r10.3") var phoneAreaCode: String? = null

    // r10.4
    @SerializedName("r10.4") var hospitalPhone: String? = null

    // r10.5
    @SerializedName("r10.5") var checkDate: String? = null

    // r10.6
    @SerializedName("r10.6") var height: String? = null

    // r10.7
    @SerializedName("r10.7") var weight: String? = null

    // r10.8
    @SerializedName("r10.8") var bmi: String? = null

    // r10.9
    @SerializedName("r10.9") var waist: String? = null

    // r10.10
    @SerializedName("r10.10") var sbp: String? = null

    // r10.11
    @SerializedName("r10.11") var dbp: String? = null

    // r10.12
    @SerializedName("r10.12") var bloodpressResultCode: String? = null

    // r10.13
    @SerializedName("r10.13") var bloodpressResult: String? = null

    // r10.14
    @SerializedName("r10.14") var tc: String? = null

    // r10.15
    @SerializedName("r10.15") var tg: String? = null

    // r10.16
    @SerializedName("r10.16") var hdl: String? = null

    // r10.17
    @SerializedName("r10.17") var ldl: String? = null

    // r10.18
    @SerializedName("r10.18") var bloodLipidsResultCode: String? = null

    // r10.19
    @SerializedName("r10.19") var bloodLipidsResult: String? = null

    // r10.20
    @SerializedName("r10.20") var bloodSugarBeforeMeal: String? = null

    // r10.21
    @SerializedName("r10.21") var bloodSugarResultCode: String? = null

    // r10.22
    @SerializedName("r10.22") var bloodSugarResult: String? = null

    // r10.23
    @SerializedName("r10.23") var kidneyPee: String? = null

    // r10.24
    @SerializedName("r10.24") var kidneyCreatinine: String? = null

    // r10.25
    @SerializedName("r10.25") var kidneyGloFilterRate: String? = null

    // r10.26
    @SerializedName("r10.26") var kidneyResultCode: String? = null

    // r10.27
    @SerializedName("r10.27") var kidneyResult: String? = null

    // r10.28
    @SerializedName("r10.28") var peeProtein: String? = null

    // r10.29
    @SerializedName("r10.29") var metabolismResultCode: String? = null

    // r10.30
    @SerializedName("r10.30") var metabolismResult: String? = null

    // r10.31
    @SerializedName("r10.31") var sgot: String? = null

    // r10.32
    @SerializedName("r10.32") var sgpt: String? = null

    // r10.33
    @SerializedName("r10.33") var liverResultCode: String? = null

    // r10.34
    @SerializedName("r10.34") var liverResult:String? = null

    // r10.35 (Java-style accessor names: getbLiverCheckCode / setbLiverCheckCode)
    @get:JvmName("getbLiverCheckCode") @set:JvmName("setbLiverCheckCode")
    @SerializedName("r10.35") var bLiverCheckCode:String? = null

    // r10.36
    @get:JvmName("getbLiverCheck") @set:JvmName("setbLiverCheck")
    @SerializedName("r10.36") var bLiverCheck:String? = null

    // r10.37
    @get:JvmName("getbLiverResultCode") @set:JvmName("setbLiverResultCode")
    @SerializedName("r10.37") var bLiverResultCode:String? = null

    // r10.38
    @get:JvmName("getbLiverResult") @set:JvmName("setbLiverResult")
    @SerializedName("r10.38") var bLiverResult:String? = null

    // r10.39
    @get:JvmName("getcLiverCheckCode") @set:JvmName("setcLiverCheckCode")
    @SerializedName("r10.39") var cLiverCheckCode:String? = null

    // r10.40
    @get:JvmName("getcLiverCheck") @set:JvmName("setcLiverCheck")
    @SerializedName("r10.40") var cLiverCheck:String? = null

    // r10.41
    @get:JvmName("getcLiverResultCode") @set:JvmName("setcLiverResultCode")
    @SerializedName("r10.41") var cLiverResultCode:String? = null

    // r10.42
    @get:JvmName("getcLiverResult") @set:JvmName("setcLiverResult")
    @SerializedName("r10.42") var cLiverResult:String? = null

    // Label/value rows for display
    fun toPairList():List<android.util.Pair<String, String?>>{
        // A new list is built on every call. Reassigning a field later does not change rows
        // already returned, because each Pair keeps the String it was given.
        val list:MutableList<android.util.Pair<String, String?>> =  mutableListOf<android.util.Pair<String, String?>>()
        // Row order here is the display order. Each Pair's second value is the raw field and may
        // be null when the JSON lacked that key, so whatever renders the rows must cope with null.
        list.add(android.util.Pair("醫事機構", this.hospitalName))
        // This row takes its value from phoneAreaCode, while hospitalPhone is not added to any
        // row.
        list.add(android.util.Pair("電話區碼", this.phoneAreaCode))
        // The date string is passed through exactly as received, with no parsing or reformatting.
        list.add(android.util.Pair("檢查日期",this.checkDate))
        // Body measurements are shown as received, with no unit or rounding added here.
        list.add(android.util.Pair("身高",this.height))
        list.add(android.util.Pair("體重",this.weight))
        list.add(android.util.Pair("BMI",this.bmi))
        list.add(android.util.Pair("腰圍",this.waist))
        // Systolic and diastolic pressure get separate rows, followed by the result text.
        // bloodpressResultCode is left out.
        list.add(android.util.Pair("收縮壓",this.sbp))
        list.add(android.util.Pair("舒張壓",this.dbp))
        list.add(android.util.Pair("血壓檢查結果",this.bloodpressResult))
        // The four lipid readings come before their shared result text. As with the other groups,
        // only the text result is shown and not its code.
        list.add(android.util.Pair("總膽固醇(TC)",this.tc))
        list.add(android.util.Pair("酸甘油酯(TG)",this.tg))
        list.add(android.util.Pair("高密度脂蛋白膽固醇(HDL)",this.hdl))
        list.add(android.util.Pair("低密度脂蛋白膽固醇(LDL)",this.ldl))
        list.add(android.util.Pair("血脂肪檢查結果",this.bloodLipidsResult))
        // Only the fasting value and its result text are shown, and bloodSugarResultCode is
        // skipped.
        list.add(android.util.Pair("飯前血糖",this.bloodSugarBeforeMeal))
        list.add(android.util.Pair("血糖檢查結果",this.bloodSugarResult))
        // The three kidney readings are followed by the kidney result text.
        list.add(android.util.Pair("尿素氮",this.kidneyPee))
        list.add(android.util.Pair("肌酸酐",this.kidneyCreatinine))
        list.add(android.util.Pair("腎絲球過濾率",this.kidneyGloFilterRate))
        list.add(android.util.Pair("腎功能檢查結果",this.kidneyResult))
        // Urine protein has its own row with no separate result text.
        list.add(android.util.Pair("尿液蛋白質",this.peeProtein))
        list.add(android.util.Pair("代謝症候群檢查結果",this.metabolismResult))
        // The SGOT and SGPT readings come before the liver result text.
        list.add(android.util.Pair("肝功能檢查_SGOT(AST或GOT)",this.sgot))
        list.add(android.util.Pair("肝功能檢查_SGPT(ALT或GPT)",this.sgpt))
        list.add(android.util.Pair("肝功能檢查結果",this.liverResult))
        // Hepatitis B and C each add a check value and a result text, four rows in all.
        // bLiverCheckCode, bLiverResultCode and their C counterparts are omitted.
        list.add(android.util.Pair("B型肝炎檢查_B型肝炎表面抗原(HBsAg)",this.bLiverCheck))
        list.add(android.util.Pair("B型肝炎檢查結果",this.bLiverResult))
        list.add(android.util.Pair("C型肝炎檢查_C型肝炎抗體(Anti-HCV)",this.cLiverCheck))
        list.add(android.util.Pair("C型肝炎檢查結果",this.cLiverResult))

        // The list always has exactly 30 entries whichever fields are null, so a list adapter can
        // count on a fixed row count.
        return list
    }

}
