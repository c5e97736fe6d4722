package org.vv.vo;

/**
 * One entry of the "today in history" index.
 */
public class History {

	private final String id;
	/** The combined key type@date, e.g. "a@0101". */
	private final String date;
	/** The date of the event itself. */
	private final String hDate;
	private final String title;
	private final String content;
	private final String type;
	private final String url;

	public History(String id, String date, String hDate, String title, String content, String type, String url) {
		this.id = id;
		this.date = date;
		this.hDate = hDate;
		this.title = title;
		this.content = content;
		this.type = type;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getHDate() {
		return hDate;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
