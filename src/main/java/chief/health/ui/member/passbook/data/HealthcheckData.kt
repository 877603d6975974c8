/*
 * Passbook entry for a health check result, with five nullable strings that all default to null.
 */
package chief.health.ui.member.passbook.data

class HealthcheckData(
        var hospitalname : String? = null, //醫院或單位
        var itemname : String? = null, //類別名稱
        var result : String? = null, //檢查結果
        var date : String? = null, //系統時間
        var hint: String? = null, //補充說明
        ): BasePassbookItem()
