/*
 * Serializable fragment descriptor with an optional payload; tag defaults to fgIdentify, and
 * equals compares tags only.
 */
package chief.health.ui.dashboard.data

import java.io.Serializable

data class FgData(val fgIdentify: String, var tag: String = fgIdentify, val obj: Any? = null): Serializable {
    override fun equals(other: Any?): Boolean {
        if (other is FgData) {
            return tag == other.tag
        }
        return super.equals(other)
    }

    override fun hashCode(): Int = tag.hashCode()
}
