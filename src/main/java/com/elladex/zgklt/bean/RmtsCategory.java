/*
 * A read-only category with a numeric id and a name.
 */
package com.elladex.zgklt.bean;

/**
 * A hot-book category.
 */
public class RmtsCategory {

	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
