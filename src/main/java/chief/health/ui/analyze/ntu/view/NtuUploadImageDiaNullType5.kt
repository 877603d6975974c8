/*
 * Returns null for every argument; the input is never read.
 */
package chief.health.ui.analyze.ntu.view

internal object NtuUploadImageDiaNullType5 : Function1<Any, Nothing?> {
    override fun invoke(current: Any): Nothing? {
        return null
    }
}
