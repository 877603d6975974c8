/*
 * Patterns and letter codes for checking an ID number (a letter and nine digits). A number of the
 * basic pattern is taken as it is; one of the checksum pattern must pass the check digit that
 * LoginActivity computes from the letter's code and the digits.
 */
package com.pelretia;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class IdValidator {
    public final Pattern basicPattern = Pattern.compile("^[A-Z][89]\\d{8}$");
    public final Pattern checksumPattern = Pattern.compile("^[A-Z][12]\\d{8}$");
    public final Map<String, Integer> letterCodes = new HashMap<>();

    public IdValidator() {
        String letters = "ABCDEFGHJKLMNPQRSTUVXYWZIO";
        for (int i = 0; i < letters.length(); i++) {
            letterCodes.put(letters.substring(i, i + 1), 10 + i);
        }
    }
}
