package com.elladex.zgklt.bean;

/**
 * A course or lesson of the server's lists: the fields a verified course is stored with, and state 1
 * when the course is verified on this device.
 */
public class SskcVideo extends YanZheng {

	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
