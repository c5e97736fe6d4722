package org.vv.business;

import java.util.Map;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public class VVCalendar {

	/**
	 * Returns the date and time of the solar term termName (e.g. "清明", "冬至") in the Gregorian
	 * year, as "yyyy-MM-dd  HH:mm" with the day padded by a space instead of a zero, e.g.
	 * "2027-04- 5  08:17". Returns null for an unknown term name.
	 */
	public String getSolarTerm(int year, String termName) {
		// A lunar year's table runs from the 冬至 of the previous Gregorian year to past the next
		// one, and the terms of the following year are keyed in pinyin, so the Chinese key is
		// looked up in the neighbouring lunar years and its Gregorian year checked.
		for (int y = year - 1; y <= year + 1; y++) {
			Map<String, Solar> table = Lunar.fromYmd(y, 1, 1).getJieQiTable();
			Solar solar = table.get(termName);
			if (solar != null && solar.getYear() == year) {
				return String.format("%d-%02d-%2d  %02d:%02d", solar.getYear(), solar.getMonth(),
						solar.getDay(), solar.getHour(), solar.getMinute());
			}
		}
		return null;
	}
}
