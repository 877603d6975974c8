/*
 * Serializable holder for a Fora Bluetooth device, passed to dialogs through fragment arguments.
 */
package chief.health.ui.member.setting.fora.data

import java.io.Serializable

class ForaBleDevice(var mac: String? = null, var rssi: Int = 0, var name: String? = null, var type: Int = 0) : Serializable
