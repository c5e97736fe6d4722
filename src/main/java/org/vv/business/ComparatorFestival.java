package org.vv.business;

import java.util.Comparator;

import org.vv.vo.Festival;

/**
 * Orders festivals by their calendar, earliest first.
 */
public class ComparatorFestival implements Comparator<Festival> {

	@Override
	public int compare(Festival f1, Festival f2) {
		return f1.getCalendar().compareTo(f2.getCalendar());
	}
}
