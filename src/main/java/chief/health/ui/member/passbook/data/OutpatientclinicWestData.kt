/*
 * Outpatient passbook entry with the same layout as the Teeth and East entries; the date is a
 * plain string.
 */
package chief.health.ui.member.passbook.data

class OutpatientclinicWestData(
        var hospitalname : String? = null, //醫院或聯絡電話
        var sickname : String? = null, //看診類別 外科或內科...
        var date : String? = null //系統時間
        ): BasePassbookItem()
