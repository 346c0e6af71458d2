package com.elladex.zgklt.baseadapterbean;

/**
 * One cell of a grid menu: an icon resource and a title.
 */
public class GridMenuItem {

	private int menuIconResId;
	private String menuTitle;

	public GridMenuItem(int menuIconResId, String menuTitle) {
		// The icon is a drawable resource id. The title is already resolved text, not a string
		// resource id.
		this.menuIconResId = menuIconResId;
		this.menuTitle = menuTitle;
	}

	public int getMenuIconResId() {
		return menuIconResId;
	}

	public String getMenuTitle() {
		return menuTitle;
	}
}
