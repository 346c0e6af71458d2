package com.elladex.zgklt.menu;

/**
 * One cell of the popup main menu: a title, an icon and the id the listener compares.
 */
public class MainMenuItem {

	private String mTitle;
	private int mIconResId;
	private int mMenuId;

	/**
	 * Every field is set here and none has a setter, so an item never changes after it is made.
	 */
	public MainMenuItem(String title, int iconResId, int menuId) {
		mTitle = title;
		mIconResId = iconResId;
		mMenuId = menuId;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getIconResId() {
		return mIconResId;
	}

	public int getMenuId() {
		return mMenuId;
	}
}
