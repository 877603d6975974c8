/*
 * Serializable dashboard tile holding an optional title, styled value text that defaults to a
 * dash, and colors.
 */
package chief.health.ui.dashboard.data

import android.graphics.Color
import android.text.SpannableString
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class AnaItem : Serializable {
    var title: String? = null
    @Transient
    var value: SpannableString = SpannableString("-")
    var bgTint = Color.GRAY
    var textColor = Color.BLACK

    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        out.writeObject(value.toString())
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        value = SpannableString(input.readObject() as String)
    }
}
