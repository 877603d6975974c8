/*
 * Passbook entry for an adult preventive check: its date, plus the inherited type fields (the
 * record itself rides in detail).
 */
package chief.health.ui.member.passbook.data

class AdultcheckData (
        var date : String? = null
        ): BasePassbookItem()
