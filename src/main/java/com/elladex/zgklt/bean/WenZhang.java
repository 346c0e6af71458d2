/*
 * An article that can be put into an intent because it is Serializable, and that maps to the
 * wenzhang table.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * An article from the server's list; a stored row marks it as read.
 */
@Table(name = "wenzhang")
public class WenZhang implements Serializable {

	@Column(name = "tid")
	public String tid;

	@Column(name = "title")
	public String title;

	@Column(name = "createtime")
	public long createtime;

	@Column(name = "ad_path")
	public String ad_path;

	@Column(name = "ad_href")
	public String ad_href;

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public long getCreatetime() {
		return createtime;
	}

	/**
	 * ad_href is the only ad field with a getter; ad_path is read through the public field.
	 */
	public String getAd_href() {
		return ad_href;
	}
}
