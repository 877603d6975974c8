/*
 * Maps an index to key(items[index]); an out-of-range index throws.
 */
package chief.health.ui.analyze.ntu.view

internal class NtuUploadImageDiaKeyItems6<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
