package com.galrifen.trip.client.presenter.util;

/**
 * Finds characters the server does not store: emoji and other characters outside the basic plane,
 * pictographic symbols, private-use and control characters. Letters of any script, digits,
 * punctuation and spaces pass.
 */
public class SpecialCharChecker {

    public static boolean containsSpecialChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isSupplementaryCodePoint(cp)) {
                return true;
            }
            int type = Character.getType(cp);
            if (type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE || type == Character.SURROGATE
                    || (type == Character.CONTROL && cp != '\n' && cp != '\r' && cp != '\t')) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSpecialChar(String text) {
        return containsSpecialChar(text);
    }
}
