/*
 * Checks the input rules in Utils and DecimalTextWatcher: phone number formats, emoji detection
 * and removal, blank-or-zero tests, parsing with a fallback, and BMI text.
 */
package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Input checks of the login, register and record screens. */
@RunWith(RobolectricTestRunner.class)
public class UtilsValidationTest {

    @Test
    public void phoneNumbers() {
        assertTrue(Utils.isChinaMobilePhoneNumber("13812345678"));
        // A 2 after the leading 1 is refused, and so is a number of ten digits instead of eleven.
        assertFalse(Utils.isChinaMobilePhoneNumber("12812345678"));
        assertFalse(Utils.isChinaMobilePhoneNumber("1381234567"));
        // The loose check accepts a leading + with a foreign country code, but not a dash.
        assertTrue(Utils.isMobilePhoneNumberLoose("+819012345678"));
        assertFalse(Utils.isMobilePhoneNumberLoose("138-1234"));
    }

    @Test
    public void emojiIsFoundAndRemoved() {
        String text = "good\uD83D\uDE00day";
        assertTrue(Utils.containsEmoji(text));
        assertEquals("goodday", Utils.deleteEmoji(text));
        assertFalse(Utils.containsEmoji("血糖 6.5"));
    }

    @Test
    public void emptyAndZeroValues() {
        assertTrue(Utils.isEmpty(" "));
        assertTrue(Utils.isEmpty("null"));
        assertTrue(Utils.isEmptyOrZero("0.0"));
        assertFalse(Utils.isEmptyOrZero("170"));
        assertEquals(7, Utils.SafeParseInt("x", 7));
    }

    @Test
    public void bmiIsWeightOverHeightInMetresSquared() {
        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, shown with one decimal as 22.5; a zero height gives "0"
        // rather than an infinite value.
        assertEquals("22.5", Utils.calBmi(170f, 65f));
        assertEquals("0", Utils.calBmi(0f, 65f));
    }

    @Test
    public void decimalFieldKeepsOneDecimal() {
        DecimalTextWatcher watcher = new DecimalTextWatcher(-1, 1);
        Editable text = new SpannableStringBuilder("65.55");
        // The extra digit is cut, not rounded, since 65.55 would round to 65.6; a bare leading
        // point gets a 0 put in front of it.
        watcher.afterTextChanged(text);
        assertEquals("65.5", text.toString());
        text = new SpannableStringBuilder(".5");
        watcher.afterTextChanged(text);
        assertEquals("0.5", text.toString());
    }
}
