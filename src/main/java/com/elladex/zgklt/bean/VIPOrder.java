/*
 * A VIP order that can travel whole between components because it is Serializable; every field has
 * a getter and a setter.
 */
package com.elladex.zgklt.bean;

import java.io.Serializable;

/**
 * A VIP order; money is in fen, ordertime in epoch milliseconds, paystate 1 means paid.
 */
public class VIPOrder implements Serializable {

	/**
	 * uid is text here, while User.uid is an int.
	 */
	private String uid;

	private String ono;

	private String mobilephone;

	private String realname;

	private long ordertime;

	/**
	 * A new order has paystate 0 until it is set, which is not the paid value 1.
	 */
	private int paystate;

	/**
	 * money is in fen, so 1990 means 19.90 yuan; divide by 100 before display.
	 */
	private int money;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOno() {
		return ono;
	}

	public void setOno(String ono) {
		this.ono = ono;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public long getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(long ordertime) {
		this.ordertime = ordertime;
	}

	public int getPaystate() {
		return paystate;
	}

	public void setPaystate(int paystate) {
		this.paystate = paystate;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
