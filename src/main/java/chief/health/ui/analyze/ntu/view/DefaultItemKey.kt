/*
 * Returns null for every item, null included, so it supplies no key.
 */
package chief.health.ui.analyze.ntu.view

// Default item key for the lazy list: no explicit key
object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
