package org.vv.vo;

/**
 * The text of one history entry.
 */
public class Content {

	private final String id;
	private final String text;

	public Content(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
