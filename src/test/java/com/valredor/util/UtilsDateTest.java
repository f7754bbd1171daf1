/*
 * Checks the Utils date helpers, which build and shift "yyyy-MM-dd HH:mm:ss" strings for the week
 * and month chart pages, turn meal times into minutes, reformat record times and compute age.
 * Expected values come from Calendar and a local day formatter, so the tests hold on any run date.
 */
package com.valredor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The chart pages query "yyyy-MM-dd HH:mm:ss" windows that must join without gaps. */
@RunWith(RobolectricTestRunner.class)
public class UtilsDateTest {

    /**
     * Formats only the date part, in Locale.US so that the digits are ASCII whatever the default
     * locale.
     */
    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void weekPagesAreSevenDaysEndingTodayAndJoinTheirNeighbours() {
        Calendar calendar = Calendar.getInstance();
        String today = day(calendar);
        // Six days back plus today make the seven days of the current week page.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        String start = Utils.lastWeek();
        assertEquals(day(calendar) + " 00:00:00", start);
        assertEquals(today + " 23:59:59", Utils.getCurrentDayTime());

        // The page on the left ends the day before this page starts and is as long.
        String leftStart = Utils.getPreviousWeek(Utils.getPreviousDay(start));
        String leftEnd = Utils.getPreviousDay(start);
        // Seven more days back, 13 before today in all, is where the previous page starts.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(day(calendar) + " 00:00:00", leftStart);
        assertEquals(Utils.getYMDDate(leftStart), Utils.getYMDDate(Utils.getPreviousWeek(leftEnd)));
    }

    @Test
    public void monthPageShowsThirtyConsecutiveDays() throws Exception {
        String end = "2020-03-01 10:00:00";
        String start = Utils.getPreviousThirtyDays(end);
        // 2020 is a leap year, so going back from 1 March to 1 February covers 29 days, and the
        // window holds 30 calendar days counting both ends; the time of day is kept.
        assertEquals("2020-02-01 10:00:00", start);
        ArrayList<Date> dates = Utils.getWeekOrMonthShowStr("monthType", start);
        assertEquals(30, dates.size());
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals("2020-02-01", ymd.format(dates.get(0)));
        assertEquals("2020-03-01", ymd.format(dates.get(29)));
        assertEquals(7, Utils.getWeekOrMonthShowStr("weekType", start).size());
    }

    @Test
    public void mealTimesBecomeMinutesOfTheDay() {
        assertEquals(8 * 60 + 30, Utils.strToConvertTimeHM("08:30"));
        // An hour out of range gives 0, the same as an empty string, rather than an exception.
        assertEquals(0, Utils.strToConvertTimeHM("25:00"));
        assertEquals(0, Utils.strToConvertTimeHM(""));
    }

    @Test
    public void recordTimesAreReformattedAndBadOnesKept() {
        assertEquals("2020-01-05", Utils.StringPattern("2020-01-05 08:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // Text that does not parse in the source pattern comes back unchanged.
        assertEquals("bad", Utils.StringPattern("bad", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals("2020-01-05", Utils.getYMDDate("2020-01-05 08:30"));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyPassed() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -30);
        // Born 30 years ago tomorrow: this year's birthday has not passed, so the age is 29;
        // moving the date to yesterday makes it 30.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("29", Utils.birthToAge(day(calendar)));
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals("30", Utils.birthToAge(day(calendar)));
        assertEquals("", Utils.birthToAge(""));
    }
}
