/*
 * Fills a menu grid whose cells inflate activity_mrlt_item once and keep their icon and text views
 * in a ViewCache tag for reuse. Only position 0 shows the title with a smaller bracketed second
 * line. Every other position shows the plain title.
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

public class MrltMenuGridViewAdapter extends BaseGridViewAdapter {

	public MrltMenuGridViewAdapter(Context context, List<GridMenuItem> menus) {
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
		// A null item returns null in place of a cell.
		if (menuItem == null) {
			gridCell = null;
		} else {
			// The styled string is prepared before the position check. Its 14 dip span starts at
			// the title length, so for a 5-character title it covers index 5 (the newline) through
			// the end.
			String gwyTitle = menuItem.getMenuTitle() + "\n(适用招警、选调生、乡镇公务员、三支一扶、军转干)";
			SpannableString msp = new SpannableString(gwyTitle);
			msp.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), gwyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			// Text is set on every call, so a recycled cell that once held the spanned title gets
			// plain text at other positions.
			if(position == 0) {
				viewCache.menuTextView.setText(msp);
			} else if(position == 1) {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			} else if(position == 2) {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			} else if(position == 3) {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			} else {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			}
		}
		return gridCell;
	}

}
