/*
 * Ignores its argument and always returns null, whatever the input.
 */
package chief.health.ui.analyze.ntu.view

internal object NtuUploadImageDiaNullKey1 : Function1<Any, Nothing?> {
    override fun invoke(current: Any): Nothing? {
        return null
    }
}
