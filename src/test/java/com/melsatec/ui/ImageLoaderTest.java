/*
 * Checks ImageLoader's static validators on fixed strings: an eleven-digit number starting 138
 * passes, while one starting 128, a ten-digit one or one holding a letter fails. Passwords must
 * mix letters with digits, hold no space and be six to fifteen characters long.
 */
package com.melsatec.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImageLoaderTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(ImageLoader.isMobileNumber("13800000001"));
        assertFalse(ImageLoader.isMobileNumber("12800000001"));
        assertFalse(ImageLoader.isMobileNumber("1380000000"));
        assertFalse(ImageLoader.isMobileNumber("1380000000a"));
    }

    @Test
    public void passwordsMixLettersAndDigitsWithinSixToFifteen() {
        assertTrue(ImageLoader.isValidPassword("abc123"));
        assertFalse(ImageLoader.isValidPassword("abcdef"));
        assertFalse(ImageLoader.isValidPassword("123456"));
        assertFalse(ImageLoader.isValidPassword("abc 123"));
        assertTrue(ImageLoader.isAllDigits("123456"));
        assertTrue(ImageLoader.isAllLetters("abcdef"));
        // Length bounds: 4 characters fail, exactly 15 pass, and 16 fail.
        assertFalse(ImageLoader.isLengthValid("ab12"));
        assertTrue(ImageLoader.isLengthValid("abcdefghij12345"));
        assertFalse(ImageLoader.isLengthValid("abcdefghij123456"));
    }
}
