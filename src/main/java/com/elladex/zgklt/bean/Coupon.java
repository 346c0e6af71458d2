/*
 * One coupon, used both as a row of the coupon table and as an intent extra, which is why it is
 * Serializable. Every field is a string, including money and the three times, which callers parse
 * themselves. The full constructor sets every field except climit.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * A coupon from the server's coupon list; deadline, starttime and endtime are epoch milliseconds as text.
 */
@Table(name = "coupon")
public class Coupon implements Serializable {

	/**
	 * id is a column separate from cid; LocalDataController.getCoupon looks coupons up by cid.
	 */
	@Column(name = "id")
	public String id;

	@Column(name = "cid")
	public String cid;

	@Column(name = "cname1")
	public String cname1;

	@Column(name = "cname2")
	public String cname2;

	@Column(name = "money")
	public String money;

	@Column(name = "amount")
	public String amount;

	@Column(name = "plus")
	public String plus;

	/**
	 * The text "1" marks a VIP-only coupon on the apply screen.
	 */
	@Column(name = "vip")
	public String vip;

	/**
	 * The apply screen shows deadline as the end of claiming and starttime to endtime as the
	 * usable period.
	 */
	@Column(name = "deadline")
	public String deadline;

	@Column(name = "starttime")
	public String starttime;

	@Column(name = "endtime")
	public String endtime;

	@Column(name = "description")
	public String description;

	@Column(name = "code")
	public String code;

	@Column(name = "cstate")
	public String cstate;

	@Column(name = "climit")
	public String climit;

	public Coupon() {
	}

	/**
	 * Fourteen arguments in field order from id to cstate; climit stays null.
	 */
	public Coupon(String id, String cid, String cname1, String cname2, String money, String amount, String plus, String vip,
			String deadline, String starttime, String endtime, String description, String code, String cstate) {
		this.id = id;
		this.cid = cid;
		this.cname1 = cname1;
		this.cname2 = cname2;
		this.money = money;
		this.amount = amount;
		this.plus = plus;
		this.vip = vip;
		this.deadline = deadline;
		this.starttime = starttime;
		this.endtime = endtime;
		this.description = description;
		this.code = code;
		this.cstate = cstate;
	}

	public String getCid() {
		return cid;
	}

	public String getCname1() {
		return cname1;
	}

	public String getCname2() {
		return cname2;
	}

	public String getMoney() {
		return money;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * amount is the only field with a setter; the others are set through the constructor or the
	 * public fields.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPlus() {
		return plus;
	}

	public String getVip() {
		return vip;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getDescription() {
		return description;
	}

	public String getCode() {
		return code;
	}

	public String getClimit() {
		return climit;
	}
}
