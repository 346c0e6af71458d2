package com.elladex.zgklt.bean;

/**
 * A book readable online; url is its PDF.
 */
public class RmtsBookOnlineRead {

	/**
	 * There are no setters, so these fields only ever carry what they were filled with.
	 */
	private String url;

	private String name;

	private String image;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
