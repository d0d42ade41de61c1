/*
 * Checks FormatUtil's string rules with plain JUnit: e-mail and phone recognition, isEmpty,
 * masking, and splitting on spaces.
 */
package com.norlavex.support.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatUtilTest {

    @Test
    public void recognisesMasksAndSplitsAccounts() {
        assertTrue(FormatUtil.isEmail("a.b+c@mail.co.kr"));
        assertFalse(FormatUtil.isEmail("a@mail"));
        assertFalse(FormatUtil.isEmail("a b@mail.com"));
        assertTrue(FormatUtil.isPhoneNumber("13812345678"));
        // Eleven digits starting with 12 are refused, as are ten digits starting with 138.
        assertFalse(FormatUtil.isPhoneNumber("12812345678"));
        assertFalse(FormatUtil.isPhoneNumber("1381234567"));
        assertTrue(FormatUtil.isEmpty(null));
        assertTrue(FormatUtil.isEmpty(""));
        // A single space does not count as empty.
        assertFalse(FormatUtil.isEmpty(" "));

        assertEquals("pl****@mail.com", FormatUtil.hideEmail("player@mail.com"));
        // A one-letter name still gets four stars.
        assertEquals("a****@mail.com", FormatUtil.hideEmail("a@mail.com"));
        assertEquals("138****5678", FormatUtil.hidePhoneNumber("13812345678"));

        // A run of spaces counts as one separator, and a space at either end gives an empty string
        // there.
        assertArrayEquals(new String[]{"", "a", "b", ""}, FormatUtil.spliteWithSpace(" a  b "));
        assertArrayEquals(new String[]{"ab"}, FormatUtil.spliteWithSpace("ab"));
    }
}
