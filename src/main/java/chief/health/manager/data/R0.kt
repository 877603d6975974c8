/*
 * Serializable holder of one nullable r0 string per record.
 */
package chief.health.manager.data

import java.io.Serializable

class R0 : Serializable {
    var r0: String? = null
}
