/*
 * Passbook entry for a hospital stay; admission and discharge dates are kept as plain strings.
 */
package chief.health.ui.member.passbook.data

class InhospitalData(
        var hospitalname : String? = null, //醫院或聯絡電話
        var sickname : String? = null, //看診類別 外科或內科...
        var indate : String? = null, //住院日期
        var outdate : String? = null //出院日期
        ): BasePassbookItem()
