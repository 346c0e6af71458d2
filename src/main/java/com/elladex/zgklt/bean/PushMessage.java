/*
 * Stores one pushed message in the push_message table. read holds a boolean as text, so compare it
 * with "true" rather than parse it.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * A pushed message; read is the text "true" or "false".
 */
@Table(name = "push_message")
public class PushMessage {

	/**
	 * A long column, unlike Coupon's times, which are text.
	 */
	@Column(name = "timestamp")
	public long timestamp;

	@Column(name = "content")
	public String content;

	@Column(name = "read")
	public String read;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRead(String read) {
		this.read = read;
	}
}
