/*
 * Dental outpatient passbook entry with the same fields as the other outpatient types, but a
 * separate class.
 */
package chief.health.ui.member.passbook.data

class OutpatientclinicTeethData (
        var hospitalname : String? = null, //醫院或聯絡電話
        var sickname : String? = null, //看診類別 外科或內科...
        var date : String? = null //系統時間
        ): BasePassbookItem()
