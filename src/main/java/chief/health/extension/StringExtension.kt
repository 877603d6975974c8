/*
 * Converts between hex text and bytes, two digits per byte, e.g. "0aff" gives 10 and -1.
 */
package chief.health.extension

import java.io.IOException

fun String.hexToByteArray() : ByteArray{
    return this.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

@Throws(IOException::class)
fun ByteArray.toHexString(): String {
    return this.joinToString("") { "%02x".format(it) }
}
