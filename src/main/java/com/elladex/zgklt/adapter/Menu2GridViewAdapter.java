/*
 * Builds the cells of a menu grid from the GridMenuItem list and the inflater held by the base
 * adapter. A cell inflates activity_mrlt_item once and caches its icon and text views in a
 * ViewCache kept as the view's tag. On reuse it reads that tag back instead of searching the
 * layout again. Positions 0 to 2 show the title followed by a fixed bracketed second line, and
 * later positions show the plain title.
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

public class Menu2GridViewAdapter extends BaseGridViewAdapter {

	public Menu2GridViewAdapter(Context context, List<GridMenuItem> menus) {
		super(context, menus);
	}
	
	//复用每一个显示项
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		View gridCell = null;
		// A recycled cell already carries its ViewCache as its tag, so inflation and findViewById
		// run only for new cells.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_mrlt_item, null);
			viewCache = new ViewCache();
			viewCache.menuIconImageView = (ImageView) convertView
					.findViewById(R.id.iconIV);
			
			viewCache.menuTextView = (TextView) convertView.findViewById(R.id.mrlt_tv);
					
			convertView.setTag(viewCache);
			gridCell = convertView;
		} else {
			viewCache = (ViewCache) convertView.getTag();
			gridCell = convertView;
		}

		GridMenuItem menuItem = mMenus.get(position);
		if (menuItem == null) {
			gridCell = null;
		} else {
			if(position == 0) {
				String gwyTitle = menuItem.getMenuTitle() + "\n(适用招警、选调生、乡镇公务员、三支一扶、军转干)";
				SpannableString msp = new SpannableString(gwyTitle);
				// The 14 dip span starts at the title length. For a 2-character title it covers
				// index 2 (the newline) through the end, so the title keeps the TextView's own
				// size.
				msp.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), gwyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.menuTextView.setText(msp);
			} else if(position == 1) {
				String gwyTitle = menuItem.getMenuTitle() + "\n(买书就能看的收费视频课程)";
				SpannableString msp = new SpannableString(gwyTitle);
				msp.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), gwyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.menuTextView.setText(msp);
			} else if(position == 2) {
				String gwyTitle = menuItem.getMenuTitle() + "\n(全新的阅读体验)";
				SpannableString msp = new SpannableString(gwyTitle);
				msp.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), gwyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.menuTextView.setText(msp);
			} else if(position == 3) {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			} else {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			}
		}
		return gridCell;
	}
}
