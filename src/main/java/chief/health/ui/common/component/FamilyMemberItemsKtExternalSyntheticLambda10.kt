/*
 * Lets a two-argument function value stand in for a call to familyMemberItemsLambda: the ten
 * constructor values stay fixed, and each call adds only the composer and changed value.
 */
package chief.health.ui.common.component

import androidx.compose.runtime.Composer

/**
 * Holds the captured arguments of a family member item and forwards them,
 * together with the composer, to [familyMemberItemsLambda].
 */
class FamilyMemberItemsKtExternalSyntheticLambda10(
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val number: Int,
    val fourthText: String,
    val firstList: List<*>,
    val secondList: List<*>,
    val callback: Function0<*>,
    val changedFlags: Int,
    val defaultFlags: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Both arguments are cast without checks, so callers must pass a Composer and an Int;
        // anything else throws ClassCastException.
        return familyMemberItemsLambda(firstText, secondText, thirdText, number, fourthText, firstList, secondList, callback, changedFlags, defaultFlags, composer as Composer, changed as Int)
    }
}
