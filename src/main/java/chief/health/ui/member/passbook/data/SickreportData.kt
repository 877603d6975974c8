/*
 * Passbook entry for a diagnosis report, adding free-text content to the hospital, disease and
 * date.
 */
package chief.health.ui.member.passbook.data

class SickreportData (
        var hospitalname : String? = null, //醫院或單位
        var medicalname : String? = null, //疾病
        var content : String? = null, //內容
        var date : String? = null, //日期
        ):BasePassbookItem()
