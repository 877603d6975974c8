/*
 * Looks up items[index] and applies key to it. An out-of-range index throws.
 */
package chief.health.ui.analyze.ntu.view

// Key for the item at the given index
class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
