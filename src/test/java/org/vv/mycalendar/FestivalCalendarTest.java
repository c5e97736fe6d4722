/*
 * Tests how FestivalCalendar.getAll dates its festivals, checked against DateUtils, LauarUtils and
 * VVCalendar run on the current clock. Each test rebuilds the list through festivals() and looks
 * entries up by name. Dates are compared as whole days from today, with a window of 366 days for
 * solar dates and 385 for lunar ones.
 */
package org.vv.mycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vv.business.DateUtils;
import org.vv.business.LauarUtils;
import org.vv.business.VVCalendar;
import org.vv.vo.Festival;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules that getAll rests on, for each of the five types of festival. */
@RunWith(RobolectricTestRunner.class)
public class FestivalCalendarTest {

    private final LauarUtils lauar = new LauarUtils();

    private static Calendar today() {
        // Formatting to a date-only string before parsing keeps the clock time of new Date() out
        // of the returned Calendar.
        return DateUtils.getDate(new SimpleDateFormat("y-M-d").format(new Date()));
    }

    /** True when day is today or later and less than a year (lunar years up to 385 days) ahead. */
    private static boolean next(Calendar day, int maxDays) {
        // Integer division truncates, so a date 365 whole days ahead gives 365, which passes a
        // limit of 366.
        long days = (day.getTimeInMillis() - today().getTimeInMillis()) / 86400000L;
        return days >= 0 && days < maxDays;
    }

    private static Map<String, Festival> festivals() {
        Map<String, Festival> map = new HashMap<>();
        for (Festival f : new FestivalCalendar().getAll(true, true)) {
            // If two festivals share a name, the later one in the list replaces the earlier.
            map.put(f.getName(), f);
        }
        return map;
    }

    @Test
    public void solarDayMovesToNextYearOnceItHasPassed() {
        Calendar yesterday = today();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based, so one is added to match the month-day text convertSolar
        // takes.
        String md = (yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DAY_OF_MONTH);
        // A month-day that has already passed this year must resolve to next year, while today's
        // own month-day stays in this year.
        assertEquals(yesterday.get(Calendar.YEAR) + 1 + "-" + md, DateUtils.convertSolar(md));
        Calendar today = today();
        String todayMd = (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertEquals(today.get(Calendar.YEAR) + "-" + todayMd, DateUtils.convertSolar(todayMd));

        Calendar newYear = festivals().get("元旦").getCalendar();
        assertEquals(Calendar.JANUARY, newYear.get(Calendar.MONTH));
        assertEquals(1, newYear.get(Calendar.DAY_OF_MONTH));
        assertTrue(next(newYear, 366));
    }

    @Test
    public void lunarDatesGiveTheirNextSolarDay() {
        assertEquals("农历八月十五", lauar.getLauar(DateUtils.getDate("2027-9-15")));
        assertEquals("农历闰六月初一", lauar.getLauar(DateUtils.getDate("2025-7-25")));
        assertEquals("农历腊月三十", lauar.getLauar(DateUtils.getDate("2024-2-9")));

        Calendar midAutumn = DateUtils.getDate(DateUtils.convertLunar("8-15"));
        assertEquals("农历八月十五", lauar.getLauar(midAutumn));
        assertTrue(next(midAutumn, 385));

        Map<String, Festival> map = festivals();
        Calendar springFestival = map.get("春节").getCalendar();
        assertEquals("农历正月初一", lauar.getLauar(springFestival));
        assertTrue(next(springFestival, 385));
        // The calendar is cloned so that adding a day does not change the Festival object held in
        // the map.
        Calendar eve = (Calendar) map.get("除夕").getCalendar().clone();
        eve.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(springFestival, eve);
        assertEquals("大年夜", map.get("除夕").getShowName().split("\n")[2]);
    }

    @Test
    public void mothersDayIsTheSecondSundayOfMay() {
        Calendar day = festivals().get("母亲节").getCalendar();
        assertEquals(Calendar.MAY, day.get(Calendar.MONTH));
        assertEquals(Calendar.SUNDAY, day.get(Calendar.DAY_OF_WEEK));
        // This gives the week of the month. Days 8 to 14 give 2; for example, day 11 gives 17 / 7
        // = 2.
        assertEquals(2, (day.get(Calendar.DAY_OF_MONTH) + 6) / 7);
        // The festival's time of day is removed here so that next() counts whole days.
        day = DateUtils.getDate(new SimpleDateFormat("y-M-d").format(day.getTime()));
        assertTrue(next(day, 366));
    }

    @Test
    public void solarTermStaysUpToTwoDaysAfterItPasses() throws Exception {
        // The cutoff keeps the current clock time, unlike today(), and is moved back two days.
        Calendar cutoff = Calendar.getInstance();
        cutoff.add(Calendar.DAY_OF_MONTH, -2);
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        for (String term : new String[]{"清明", "冬至"}) {
            Calendar day = festivals().get(term).getCalendar();
            int year = day.get(Calendar.YEAR);
            // The term date is the text before the first double space of getSolarTerm's result,
            // with its first single space removed, parsed as yyyy-MM-dd.
            assertEquals(fm.parse(new VVCalendar().getSolarTerm(year, term).split("  ")[0].replaceFirst(" ", "")), day.getTime());
            assertFalse(day.before(cutoff));
            Calendar before = Calendar.getInstance();
            before.setTime(fm.parse(new VVCalendar().getSolarTerm(year - 1, term).split("  ")[0].replaceFirst(" ", "")));
            // The same term in the previous year falls before the cutoff, so getAll must have
            // moved on to the current year's date.
            assertTrue(before.before(cutoff));
        }
    }

    @Test
    public void festivalsAreSortedEarliestFirst() {
        // With false as the second flag, the list holds exactly 17 entries in non-decreasing date
        // order.
        List<Festival> list = new FestivalCalendar().getAll(true, false);
        assertEquals(17, list.size());
        for (int i = 1; i < list.size(); i++) {
            assertFalse(list.get(i).getCalendar().before(list.get(i - 1).getCalendar()));
        }
        assertTrue(list.get(0).getShowName().startsWith("【" + list.get(0).getName() + "】\n"));
    }
}
