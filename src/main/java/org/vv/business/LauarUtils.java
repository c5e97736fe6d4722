package org.vv.business;

import java.util.Calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public class LauarUtils {

	/**
	 * Returns the lunar date of the day, e.g. "农历八月十五", "农历正月初一" or, in a leap month,
	 * "农历闰六月初一".
	 */
	public String getLauar(Calendar cd) {
		Lunar lunar = Solar.fromCalendar(cd).getLunar();
		// getMonthInChinese already starts with 闰 for a leap month, e.g. "闰六".
		return "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}
}
