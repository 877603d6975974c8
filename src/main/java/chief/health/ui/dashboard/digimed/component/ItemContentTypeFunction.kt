/*
 * Turns a per-item content-type lambda into a lookup by index into items; the result may be null,
 * and the index must be in bounds.
 */
package chief.health.ui.dashboard.digimed.component

class ItemContentTypeFunction<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
