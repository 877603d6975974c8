/*
 * Serializable passbook entry for an allergy record; all fields default to null.
 */
package chief.health.ui.member.passbook.data

class AllergyData(
        var hospitalname : String? = null, //醫院或單位
        var allergyname : String? = null, //內容
        var date : String? = null, //日期
        ): BasePassbookItem()
