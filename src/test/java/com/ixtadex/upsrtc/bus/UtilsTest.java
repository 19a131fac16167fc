/*
 * Plain JUnit tests of two Utils helpers, with no Android runtime. formatDateByPattern is expected
 * to give the current time for an empty, null or past date, to keep a future date, and to give
 * null for text it cannot parse. getTextWordsInCaps is expected to capitalise each word and to
 * pass empty and null through.
 */
package com.ixtadex.upsrtc.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtadex.upsrtc.bus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class UtilsTest {

    private static void assertNow(Date date) {
        // "Now" means within five seconds of the clock, which leaves slack for a slow run.
        assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void formatDateByPatternGivesNowForAPastOrEmptyDateAndNullForABadOne() throws Exception {
        assertNow(Utils.formatDateByPattern("dd-MM-yyyy", ""));
        assertNow(Utils.formatDateByPattern("dd-MM-yyyy", null));
        assertNow(Utils.formatDateByPattern("dd-MM-yyyy", "01-01-2000"));
        // Ten days ahead (10 × 86,400,000 ms) is surely in the future; the expected value is
        // parsed from the same day-only string, so it is that day's midnight in the default zone.
        String future = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(future), Utils.formatDateByPattern("dd-MM-yyyy", future));
        assertNull(Utils.formatDateByPattern("dd-MM-yyyy", "next week"));
    }

    @Test
    public void getTextWordsInCapsCapitalisesEachWord() {
        // Each word gets an upper-case first letter and lower-cases the rest, whatever its case
        // was before.
        assertEquals("Lucknow To Kanpur", Utils.getTextWordsInCaps("LUCKNOW to KANPUR"));
        assertEquals("A", Utils.getTextWordsInCaps("a"));
        assertEquals("", Utils.getTextWordsInCaps(""));
        assertNull(Utils.getTextWordsInCaps(null));
    }
}
