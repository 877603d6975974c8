/*
 * Looks up items[index] and passes it to contentType. An out-of-range index throws.
 */
package chief.health.ui.analyze.ntu.view

// Content type for the item at the given index
class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
