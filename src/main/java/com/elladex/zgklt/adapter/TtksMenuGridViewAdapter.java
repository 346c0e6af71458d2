/*
 * Fills a main-menu grid from a list of GridMenuItem. Each cell reuses a
 * BaseGridViewAdapter.ViewCache kept in the view tag and shows the item's title, and only the
 * first cell adds a smaller second line.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.zgklt.baseadapterbean.GridMenuItem;
import com.elladex.zgklt.exam.R;

import java.util.List;

/**
 * 主菜单
 */
public class TtksMenuGridViewAdapter extends BaseGridViewAdapter {

	public TtksMenuGridViewAdapter(Context context, List<GridMenuItem> menus) {
		super(context, menus);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseGridViewAdapter.ViewCache viewCache;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_ttks_item_yellow, null);
			viewCache = new BaseGridViewAdapter.ViewCache();
			viewCache.menuIconImageView = (ImageView) convertView.findViewById(R.id.iconIV);
			viewCache.menuTextView = (TextView) convertView.findViewById(R.id.mrlt_tv);
			convertView.setTag(viewCache);
		} else {
			viewCache = (BaseGridViewAdapter.ViewCache) convertView.getTag();
		}
		// mMenus and mInflater come from BaseGridViewAdapter.
		GridMenuItem menu = mMenus.get(position);
		if (menu == null) {
			// A null menu entry makes this method return null instead of a cell.
			convertView = null;
		} else {
			// 设置其字体的大小
			String str = menu.getMenuTitle() + "\n(适用招警、选调生、乡镇公务员、三支一扶、军转干)";
			SpannableString msp = new SpannableString(str);
			// The span starts at the title's length, so it covers the newline and the subtitle.
			// For example, with a 3-character title it starts at index 3. The subtitle is sized 14
			// in dip units because the second argument is true.
			msp.setSpan(new AbsoluteSizeSpan(14, true), menu.getMenuTitle().length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			if (position == 0) {
				viewCache.menuTextView.setText(msp);
			} else if (position == 1) {
				viewCache.menuTextView.setText(menu.getMenuTitle());
			} else if (position == 2) {
				viewCache.menuTextView.setText(menu.getMenuTitle());
			} else if (position == 3) {
				viewCache.menuTextView.setText(menu.getMenuTitle());
			} else {
				viewCache.menuTextView.setText(menu.getMenuTitle());
			}
		}
		return convertView;
	}
}
