/* Shows a remembered ID number with its middle characters masked. */
package com.pelretia;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Replaces each character from index 3 up to, but not including, length minus 3 with an asterisk.
 * For example, "A123456789" (10 chars) masks indices 3 to 6 and becomes "A12****789". Text of six
 * or fewer characters is shown unchanged.
 */
public final class DigitMaskTransformation implements TransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Masking a copy leaves the field's own text untouched.
        StringBuilder masked = new StringBuilder(source);
        for (int i = 3; i < masked.length() - 3; i++) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
