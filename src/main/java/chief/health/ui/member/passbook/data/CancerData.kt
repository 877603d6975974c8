/*
 * Passbook entry holding only a nullable check name, plus the inherited type fields.
 */
package chief.health.ui.member.passbook.data

class CancerData (
        var checkname : String? = null
        ): BasePassbookItem()
