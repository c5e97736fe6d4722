package org.vv.vo;

import java.io.Serializable;

/**
 * A day the user saved. month is zero-based, as DatePicker gives it.
 */
public class MyDay implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	/** True for a solar (公历) date, false for a lunar (农历) one. */
	private final boolean sunDay;
	private final int month;
	private final int day;
	private final String txt;

	public MyDay(String id, boolean sunDay, int month, int day, String txt) {
		this.id = id;
		this.sunDay = sunDay;
		this.month = month;
		this.day = day;
		this.txt = txt;
	}

	public String getId() {
		return id;
	}

	public boolean isSunDay() {
		return sunDay;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public String getTxt() {
		return txt;
	}

	/**
	 * For example "公历 5月2日" or "农历 5月2日" when month is 4 and day is 2.
	 */
	public String getShowDate() {
		return (sunDay ? "公历 " : "农历 ") + (month + 1) + "月" + day + "日";
	}
}
