/*
 * Passbook entry for one vaccination: hospital, vaccine name and date, all nullable.
 */
package chief.health.ui.member.passbook.data

class VirusinjectData (
        var hospitalname: String? = null, //醫院
        var virusname: String? = null, //疫苗名稱
        var date: String? = null //日期
        ): BasePassbookItem()
