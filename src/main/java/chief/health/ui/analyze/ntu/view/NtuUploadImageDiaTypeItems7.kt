/*
 * Maps an index to contentType(items[index]), possibly null; indexes outside items throw.
 */
package chief.health.ui.analyze.ntu.view

internal class NtuUploadImageDiaTypeItems7<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
