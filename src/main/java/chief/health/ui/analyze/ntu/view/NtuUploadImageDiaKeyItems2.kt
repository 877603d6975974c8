/*
 * Turns an index into key(items[index]); indexes outside items throw.
 */
package chief.health.ui.analyze.ntu.view

internal class NtuUploadImageDiaKeyItems2<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
