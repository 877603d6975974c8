/*
 * Turns a per-item key lambda into a lookup by index into items; the index must be within the
 * list's bounds.
 */
package chief.health.ui.dashboard.digimed.component

class ItemKeyFunction<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
