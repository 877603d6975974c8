/*
 * Holds one member-menu tile: a Chinese label, an English label and a drawable resource id.
 */
package chief.health.ui.member.main.data

class MemberIndexItem(
    var textZh: String,
    var textEn: String,
    var resource: Int
)
