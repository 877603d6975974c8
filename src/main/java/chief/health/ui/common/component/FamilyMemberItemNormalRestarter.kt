/*
 * Lets a two-argument function value stand in for a call to restartFamilyMemberItemNormal: the ten
 * constructor values stay fixed, and each call adds only the composer and changed value.
 */
package chief.health.ui.common.component

import androidx.compose.runtime.Composer

/**
 * Holds the captured arguments of a family member item and forwards them,
 * together with the composer, to [restartFamilyMemberItemNormal].
 */
class FamilyMemberItemNormalRestarter(
    val title: String,
    val value: String,
    val unit: String,
    val icon: Int,
    val time: String,
    val colors: List<*>,
    val series: List<*>,
    val onClick: Function0<*>,
    val changedFlags: Int,
    val defaultFlags: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Both arguments are cast without checks, so callers must pass a Composer and an Int;
        // anything else throws ClassCastException.
        return restartFamilyMemberItemNormal(title, value, unit, icon, time, colors, series, onClick, changedFlags, defaultFlags, composer as Composer, changed as Int)
    }
}
