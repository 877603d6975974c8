/*
 * Test host: koin-compose keeps the root scope of the first Koin it meets as LocalKoinScope's default,
 * once a JVM. The program starts Koin once a process; the tests start it once a test, so later tests
 * would inject from a closed scope. This points that default at the current Koin's root scope.
 */
package chief.health.host

import androidx.compose.runtime.CompositionLocal
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

object ComposeKoinHost {
    fun followCurrentKoin() {
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(LocalKoinScope)
        holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, object : Lazy<Scope> {
            override val value get() = GlobalContext.get().scopeRegistry.rootScope
            override fun isInitialized() = true
        })
    }
}
