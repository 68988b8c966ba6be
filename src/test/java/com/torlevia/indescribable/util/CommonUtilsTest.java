/*
 * Tests CommonUtils' checks for identity and bank card numbers, and its timestamp formatting. The
 * default time zone is set to Asia/Shanghai before each test and put back after it. This way the
 * formatted times, which depend on the default zone, read the same on any machine.
 */
package com.torlevia.indescribable.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonUtilsTest {
    /**
     * The zone that was in place before the test is saved here so restoreZone() can put it back
     * for later tests.
     */
    private TimeZone saved;

    @Before
    public void setZone() {
        saved = TimeZone.getDefault();
        // The expected time strings hold only at UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void idCardNeedsItsCheckCharacter() {
        // The 18-character number is valid with X as its check character in either case. The same
        // digits with 1 in that place fail, and so does a 16-character number.
        assertTrue(CommonUtils.isValidIdCard("11010519491231002X"));
        assertTrue(CommonUtils.isValidIdCard("11010519491231002x"));
        assertFalse(CommonUtils.isValidIdCard("110105194912310021"));
        assertFalse(CommonUtils.isValidIdCard("1101051949123100"));
    }

    @Test
    public void bankCardPassesLuhn() {
        // Changing the last digit breaks the Luhn sum, and a string with a space is rejected.
        assertTrue(CommonUtils.isValidLuhn("4111111111111111"));
        assertTrue(CommonUtils.isValidLuhn("6222021234567890128"));
        assertFalse(CommonUtils.isValidLuhn("4111111111111112"));
        assertFalse(CommonUtils.isValidLuhn("4111 1111"));
    }

    @Test
    public void timestampsInSecondsAreFormatted() {
        assertEquals("2023-11-15 06:13:20", CommonUtils.formatSecond("1700000000"));
        assertEquals("2023-11-15 06:13", CommonUtils.formatMinute("1700000000"));
        assertEquals("2023-11-15", CommonUtils.formatTimestamp("1700000000", "yyyy-MM-dd"));
        // An input that is not a number of seconds comes back unchanged.
        assertEquals("昨天", CommonUtils.formatTimestamp("昨天", "yyyy-MM-dd"));
    }
}
