/*
 * Adapts a plain function into a LiveData Observer that forwards each value to it, with equality
 * and hashing both taken from the wrapped function.
 */
package chief.health.ui.dashboard.consultant.view

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) = function(t)

    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    /**
     * Agrees with equals, so hash-based sets treat wrappers of one function as a single entry.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
