package com.galrifen.trip.client.presenter.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The input checks of the nickname, feedback and e-mail forms.
 */
public class TextCheckTest {

    @Test
    public void plainTextOfAnyScriptWithPunctuationIsAccepted() {
        assertFalse(SpecialCharChecker.containsSpecialChar("Driver was late, 10 min! (again?)"));
        assertFalse(SpecialCharChecker.containsSpecialChar("司机很好，谢谢。\n下次再来"));
        assertFalse(SpecialCharChecker.hasSpecialChar("Anna-Lena O'Neil"));
    }

    @Test
    public void emojiAndPictographsAreRefused() {
        assertTrue(SpecialCharChecker.containsSpecialChar("great ride \uD83D\uDE00"));
        assertTrue(SpecialCharChecker.containsSpecialChar("I \u2764 it"));
        assertTrue(SpecialCharChecker.hasSpecialChar("name\u2708"));
        assertTrue(SpecialCharChecker.hasSpecialChar("bell\u0007"));
    }

    @Test
    public void emailNeedsLocalPartAndDottedDomain() {
        assertTrue(EmailUtils.isValidEmail("rider.one+trip@mail.example.com"));
        assertTrue(EmailUtils.isValidEmail(" a_b@x-y.cn "));
        assertFalse(EmailUtils.isValidEmail("rider@localhost"));
        assertFalse(EmailUtils.isValidEmail("rider.example.com"));
        assertFalse(EmailUtils.isValidEmail("a@b@c.com"));
        assertFalse(EmailUtils.isValidEmail("a@-bad.com"));
        assertFalse(EmailUtils.isValidEmail(""));
        assertFalse(EmailUtils.isValidEmail(null));
    }
}
