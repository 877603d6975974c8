/*
 * Helpers for EditText that block certain symbol input through one shared InputFilter, and switch
 * the input type between masked and visible text.
 */
package chief.health.extension

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText

var blockCharacterSet = "~|!#$%^&*()'+- ～！＠＃＄％︿＆＊’＂＋－（）"
 /**
  * Returning an empty string drops the insertion and null keeps it; the whole inserted text must
  * appear as a run inside blockCharacterSet, so typing "#" is dropped.
  */
 var filter = InputFilter { source, start, end, dest, dstart, dend ->
    if (source != null && blockCharacterSet.contains(("" + source))) {
        ""
    } else null
}

/**
 * Replaces any filters already set on the field.
 */
fun EditText.enableFilter() {
    filters = arrayOf(filter)
}

fun EditText.toSecretMode() {
    inputType =
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
}

fun EditText.toNormalMode() {
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
}

/**
 * True only for the exact flag combination that toSecretMode sets.
 */
fun EditText.isSecretMode(): Boolean {
    return inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
}
