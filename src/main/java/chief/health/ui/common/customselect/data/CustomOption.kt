/*
 * One selectable choice: showText defaults to value, and the class is Serializable so it can be
 * stored in a Bundle.
 */
package chief.health.ui.common.customselect.data

import java.io.Serializable

data class CustomOption(var value: String, var showText: String = value) : Serializable
