package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * The logged-in user, stored in the user table from the login response; utype 1 is a VIP member.
 */
@Table(name = "user")
public class User {

	/**
	 * uid is the number sent with coupon claims and password changes.
	 */
	@Column(name = "uid")
	public int uid;

	/**
	 * Only 1 counts as VIP; any other value is treated as a normal user.
	 */
	@Column(name = "utype")
	public int utype;

	@Column(name = "mobilephone")
	public String mobilephone;

	@Column(name = "realname")
	public String realname;

	@Column(name = "money")
	public String money;

	public int getUid() {
		return uid;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getRealname() {
		return realname;
	}
}
