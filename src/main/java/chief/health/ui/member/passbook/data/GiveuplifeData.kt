/*
 * Passbook entry for a give-up-life (DNR) declaration: its content and date, plus the inherited
 * type fields.
 */
package chief.health.ui.member.passbook.data

class GiveuplifeData (
        var content : String? = null,
        var date : String? = null
        ): BasePassbookItem()
