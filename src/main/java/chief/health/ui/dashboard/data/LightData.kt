/*
 * Serializable light entry pairing a code with display color and text.
 */
package chief.health.ui.dashboard.data

import java.io.Serializable

class LightData(var code: String, var color: Int, var text: String) : Serializable
