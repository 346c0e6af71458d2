package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.zgklt.baseadapterbean.GridMenuItem;

import java.util.List;

/**
 * Base of the grid menu adapters: holds the menu items; subclasses draw the cells in getView.
 */
public abstract class BaseGridViewAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	protected List<GridMenuItem> mMenus;

	public BaseGridViewAdapter(Context context, List<GridMenuItem> menus) {
		mInflater = LayoutInflater.from(context);
		// The list is kept, not copied, so later changes to it show after notifyDataSetChanged.
		mMenus = menus;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mMenus == null ? 0 : mMenus.size();
	}

	/** The GridMenuItem itself, so getItemAtPosition can be cast to it. */
	@Override
	public GridMenuItem getItem(int position) {
		// Only called for positions below getCount, so a null list is never indexed.
		return mMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Views of one grid cell, kept as the cell's tag. */
	static class ViewCache {
		ImageView menuIconImageView;
		TextView menuTextView;
	}
}
