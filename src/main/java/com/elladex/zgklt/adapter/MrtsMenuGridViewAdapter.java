/*
 * Builds menu grid cells that show each item's title as text. A cell inflates activity_mrlt_item
 * only when no recycled view is given, and otherwise reuses the ViewCache stored in the view's
 * tag. The first three positions each append their own fixed bracketed line to the title and
 * shrink it to 14 dip with a span. Every position from 3 on shows the bare title. Items and
 * inflater come from the base adapter.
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

public class MrtsMenuGridViewAdapter extends BaseGridViewAdapter {

	public MrtsMenuGridViewAdapter(Context context, List<GridMenuItem> menus) {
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
		// For a null item the method returns null rather than a cell.
		if (menuItem == null) {
			gridCell = null;
		} else {
			if(position == 0) {
				String  mrts0Title =  menuItem.getMenuTitle() + "\n（最新书讯、新书试读、购书优惠券）";
				SpannableString mMrtsTitleSpannableString =  new SpannableString(mrts0Title);
				// Span bounds run from the title length to the string end. A 4-character title
				// keeps its size, while index 4 (the newline) and the bracketed line are drawn at
				// 14 dip.
				mMrtsTitleSpannableString.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), mrts0Title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.menuTextView.setText(mMrtsTitleSpannableString);
			} else if(position == 1) {
				String  mrts1Title =  menuItem.getMenuTitle() + "\n（海量视频、买书就赠、一键观看）";
				SpannableString mMrtsTitleSpannableString =  new SpannableString(mrts1Title);
				mMrtsTitleSpannableString.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), mrts1Title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.menuTextView.setText(mMrtsTitleSpannableString);
			
			} else if(position == 2) {
				String  mrts2Title =  menuItem.getMenuTitle() + "\n（权威资料、随时随地、免费阅读）";
				SpannableString mMrtsTitleSpannableString =  new SpannableString(mrts2Title);
				mMrtsTitleSpannableString.setSpan(new AbsoluteSizeSpan(14,true), menuItem.getMenuTitle().length(), mrts2Title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.menuTextView.setText(mMrtsTitleSpannableString);
				
			} else if(position == 3) {
				// The text is set on every call, so a recycled cell that once showed a spanned
				// title gets plain text here.
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			} else {
				viewCache.menuTextView.setText(menuItem.getMenuTitle());
			}
		}
		return gridCell;
	}
}
