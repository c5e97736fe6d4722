package org.vv.vo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A festival read from festivalCalendar.xml. FestivalCalendar fills in calendar (the next
 * occurrence) and showName (the text shown on screen).
 */
public class Festival implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/** Date rule, its format depends on type, e.g. "5-1", "5,2,0" or "1-1,-1". */
	private String date;
	/** One of 公历, 公历特殊, 农历, 农历特殊, 节气. */
	private String type;
	private String imgName;
	private String dataFile;
	/** True when the festival has its own image and message file. */
	private boolean msmFestival;
	private Calendar calendar;
	private String showName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getDataFile() {
		return dataFile;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	public boolean isMsmFestival() {
		return msmFestival;
	}

	public void setMsmFestival(boolean msmFestival) {
		this.msmFestival = msmFestival;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
}
