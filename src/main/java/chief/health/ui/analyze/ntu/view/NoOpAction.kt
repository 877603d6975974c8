/*
 * Shared do-nothing action for places that require a click handler.
 */
package chief.health.ui.analyze.ntu.view

object NoOpAction : () -> Unit {

    override fun invoke() {}
}
