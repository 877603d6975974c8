/*
 * Outpatient passbook entry with hospital, visit category and date strings, all null by default.
 */
package chief.health.ui.member.passbook.data

class OutpatientclinicEastData(
        var hospitalname : String? = null, //醫院或聯絡電話
        var sickname : String? = null, //看診類別 外科或內科...
        var date : String? = null //系統時間
        ): BasePassbookItem()
