/*
 * Item key function that returns null for every input, supplying no explicit key.
 */
package chief.health.ui.dashboard.digimed.component

object DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? =
        null
}
