package org.vv.business;

import java.util.Calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Dates are written "yyyy-M-d" or "M-d", without zero padding.
 */
public class DateUtils {

	/**
	 * Returns 00:00:00.000 of the day "yyyy-M-d".
	 */
	public static Calendar getDate(String date) {
		String[] parts = date.split("-");
		Calendar cd = Calendar.getInstance();
		cd.clear();
		cd.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		return cd;
	}

	/**
	 * Returns this year when the solar day "M-d" of this year is today or later, else next year.
	 */
	public static int getNextYear(String monthDay) {
		Calendar today = today();
		int year = today.get(Calendar.YEAR);
		if (getDate(year + "-" + monthDay).before(today)) {
			year++;
		}
		return year;
	}

	/**
	 * Returns "yyyy-M-d" of the next occurrence of the solar day "M-d", today included.
	 */
	public static String convertSolar(String monthDay) {
		String[] parts = monthDay.split("-");
		return getNextYear(monthDay) + "-" + Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]);
	}

	/**
	 * Returns "yyyy-M-d" of the solar day of the next occurrence of the lunar day "M-d", today
	 * included.
	 */
	public static String convertLunar(String lunarMonthDay) {
		String[] parts = lunarMonthDay.split("-");
		int month = Integer.parseInt(parts[0]);
		int day = Integer.parseInt(parts[1]);
		Calendar today = today();
		// Starts one lunar year back, since a lunar date early in the solar year may still belong
		// to the previous lunar year.
		int year = Solar.fromCalendar(today).getLunar().getYear() - 1;
		while (true) {
			Solar solar = Lunar.fromYmd(year, month, day).getSolar();
			String date = solar.getYear() + "-" + solar.getMonth() + "-" + solar.getDay();
			if (!getDate(date).before(today)) {
				return date;
			}
			year++;
		}
	}

	private static Calendar today() {
		Calendar cd = Calendar.getInstance();
		cd.set(Calendar.HOUR_OF_DAY, 0);
		cd.set(Calendar.MINUTE, 0);
		cd.set(Calendar.SECOND, 0);
		cd.set(Calendar.MILLISECOND, 0);
		return cd;
	}
}
