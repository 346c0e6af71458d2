/*
 * Supplies menu grid cells built from the base adapter's item list and inflater, using the
 * activity_mrlt_item layout with ViewCache tag reuse. Each new cell looks up its icon and text
 * views once, and recycled cells recover them from the tag. The first three positions get a
 * two-line title whose second line is a fixed note at a smaller size. Positions from 3 on show the
 * title alone.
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

public class Menu3GridViewAdapter extends BaseGridViewAdapter {

	public Menu3GridViewAdapter(Context context, List<GridMenuItem> menus) {
		super(context, menus);
	}
	
	//复用每一个显示项
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		View gridCell = null;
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
		// A null item makes getView return null for that position instead of a cell.
		if (menuItem == null) {
			gridCell = null;
		} else {
			if(position == 0) {
				String gwyTitle = menuItem.getMenuTitle() + "\n(适用招警、选调生、乡镇公务员、三支一扶、军转干)";
				SpannableString msp = new SpannableString(gwyTitle);
				// The span begins at the title's length and ends at the full length. With a
				// 6-character title it styles characters 6 onward, meaning the line break and the
				// note, at 14 dip.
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
