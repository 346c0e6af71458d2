package com.elladex.base.pullview;

/**
 * Callbacks of an AbPullListView: a pull-down asks for a refresh, a pull-up or a tap on the footer
 * asks for the next page.
 */
public interface AbOnListViewListener {

	/**
	 * The header stays open until stopRefresh is called.
	 */
	void onRefresh();

	/**
	 * Not called again until stopLoadMore.
	 */
	void onLoadMore();
}
