/*
 * Fills a menu grid with icon-only cells. Each cell inflates activity_main_item once, keeps its
 * ImageView in a ViewCache tag for reuse, and shows the icon resource of the GridMenuItem at that
 * position.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elladex.zgklt.baseadapterbean.GridMenuItem;
import com.elladex.zgklt.exam.R;

import java.util.List;

public class MenuGridViewAdapter extends BaseGridViewAdapter {

	public MenuGridViewAdapter(Context context, List<GridMenuItem> menus) {
		super(context, menus);
	}

	//复用每一个显示项
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		View gridCell = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_main_item, null);
			viewCache = new ViewCache();
			viewCache.menuIconImageView = (ImageView) convertView
					.findViewById(R.id.iconIV);
			convertView.setTag(viewCache);
			gridCell = convertView;
		} else {
			viewCache = (ViewCache) convertView.getTag();
			gridCell = convertView;
		}

		GridMenuItem menuItem = mMenus.get(position);
		// A null item yields a null return rather than a cell. Otherwise the icon is set on every
		// call, because a recycled cell still shows its previous item's image.
		if (menuItem == null) {
			gridCell = null;
		} else {
			viewCache.menuIconImageView.setImageResource(menuItem
					.getMenuIconResId());
		}
		return gridCell;
	}
}
