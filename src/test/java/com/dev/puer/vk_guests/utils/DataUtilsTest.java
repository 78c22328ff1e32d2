/*
 * Checks DataUtils' number, date and age helpers against fixed expected strings and numbers. setUp
 * saves the JVM default time zone and switches it to UTC, and tearDown puts it back, so results
 * such as 86400 seconds formatting as "02.01.1970 00:00" hold on any machine.
 */
package com.dev.puer.vk_guests.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * Numbers, dates and ages as the screens show them, and the dates sent to the servers.
 */
public class DataUtilsTest {

    /**
     * Seconds in 365.2422 days. Age cases subtract whole multiples of it plus half of it, so each
     * birth lands mid-year, far from a birthday boundary.
     */
    private static final long YEAR = 31556926;

    private TimeZone mTimeZone;

    @Before
    public void setUp() {
        mTimeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        // The default time zone is JVM-wide static state, so leaving UTC in place would change
        // other tests' results.
        TimeZone.setDefault(mTimeZone);
    }

    @Test
    public void formatNumber_groupsDigitsInThreesWithSpaces() {
        // Grouping runs from the right: 1234567 splits as 1, 234, 567. 999 has a single group and
        // gets no space.
        assertEquals("1 234 567", DataUtils.formatNumber(1234567));
        assertEquals("999", DataUtils.formatNumber(999));
    }

    @Test
    public void parseDate_takesUnixSeconds() {
        assertEquals("02.01.1970 00:00", DataUtils.parseDate(86400, "dd.MM.yyyy HH:mm"));
    }

    @Test
    public void parseDateForTime_showsTimeTodayLabelYesterdayAndDateOtherwise() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Milliseconds are not cleared on the Calendar, but dividing by 1000 drops them, giving
        // midnight in whole seconds.
        long today = midnight.getTimeInMillis() / 1000;
        // 23:00 of the previous day. twoDaysAgo is 23:00 two days back.
        long yesterday = today - 3600;
        long twoDaysAgo = today - 86400 - 3600;
        Calendar lastMonth = (Calendar) midnight.clone();
        lastMonth.add(Calendar.MONTH, -1);
        long monthAgo = lastMonth.getTimeInMillis() / 1000;

        // Zero seconds gives an empty label rather than a 1970 date.
        assertEquals("", DataUtils.parseDateForTime(0));
        assertEquals("00:00", DataUtils.parseDateForTime(today));
        // the app compares only the day of month, so on the 1st yesterday shows as a date
        String expectedYesterday = midnight.get(Calendar.DAY_OF_MONTH) == 1 ? date(yesterday) : "Вчера";
        assertEquals(expectedYesterday, DataUtils.parseDateForTime(yesterday));
        assertEquals(date(twoDaysAgo), DataUtils.parseDateForTime(twoDaysAgo));
        // same day of month, but older than three days
        assertEquals(date(monthAgo), DataUtils.parseDateForTime(monthAgo));
    }

    private static String date(long seconds) {
        // Builds the expected short date in UTC from Unix seconds. For example, 86400 gives
        // "02.01.70".
        return new SimpleDateFormat("dd.MM.yy", Locale.US).format(new Date(seconds * 1000));
    }

    @Test
    public void parseAgeForPr_givesBirthInSecondsOrZeroWithoutFullDate() {
        // 86400 seconds is 1970-01-02 00:00 UTC. A date without a year, or an empty one, gives 0.
        assertEquals(86400, DataUtils.parseAgeForPr("02.01.1970"));
        assertEquals(0, DataUtils.parseAgeForPr("12.5"));
        assertEquals(0, DataUtils.parseAgeForPr(""));
    }

    @Test
    public void parseDateTrapGuest_givesMillisecondsOrZero() {
        // 100 seconds after the epoch comes back as milliseconds, 100000. Text that does not parse
        // gives 0.
        assertEquals(100000, DataUtils.parseDateTrapGuest("Thu, 01 Jan 1970 00:01:40 GMT"));
        assertEquals(0, DataUtils.parseDateTrapGuest("yesterday"));
    }

    @Test
    public void parseBirth_countsFullYearsWithRussianPlural() {
        // Covers 11 to 14 and 111, which take "лет" although they end in 1 to 4, and 21, 101 and
        // 121, which take "год".
        Object[][] cases = {{0, "0 лет"}, {1, "1 год"}, {3, "3 года"}, {5, "5 лет"},
                {11, "11 лет"}, {14, "14 лет"}, {20, "20 лет"}, {21, "21 год"}, {22, "22 года"}, {24, "24 года"},
                {25, "25 лет"}, {30, "30 лет"}, {101, "101 год"}, {102, "102 года"}, {104, "104 года"},
                {111, "111 лет"}, {121, "121 год"}};
        for (Object[] c : cases) {
            // For 21, birth is now minus 21.5 years, so the full-year count is 21 and the expected
            // text is "21 год".
            long birth = System.currentTimeMillis() / 1000 - (Integer) c[0] * YEAR - YEAR / 2;
            assertEquals(c[1], DataUtils.parseBirth(birth));
        }
    }
}
