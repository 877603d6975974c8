/*
 * Turns an index into contentType(items[index]), which may be null; out-of-range indexes throw.
 */
package chief.health.ui.analyze.ntu.view

internal class NtuUploadImageDiaTypeItems3<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
