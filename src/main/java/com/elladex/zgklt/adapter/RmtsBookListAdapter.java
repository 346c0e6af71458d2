/*
 * Shows books as rows with a title, a price, a cover loaded by URL through Universal Image Loader,
 * and a view that opens the book's detail screen. Rows come from activity_rmts_book_list_item and
 * are reused through a ViewCache tag. Each getView call rebinds every field and attaches a fresh
 * click listener for the book now at that position. addRmtsBook appends to or replaces the list
 * and then redraws.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.RmtsBookDetailActivity;
import com.elladex.zgklt.bean.RmtsBook;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RmtsBookListAdapter extends BaseAdapter {
	private static final boolean debug = true;
	private static final String TAG = RmtsBookListAdapter.class
			.getSimpleName();
	protected List<RmtsBook> _RmtsBooks;
	protected LayoutInflater mInflater;
	protected Context _Context;
	MainModel _MainModel;
	
	ImageLoaderConfiguration config;

	public RmtsBookListAdapter(Context context,
			List<RmtsBook> rmtsBooks) {
		_Context = context;
		mInflater = LayoutInflater.from(_Context);
		this._RmtsBooks = rmtsBooks;
		_MainModel = new MainModel(_Context);
	}

	@Override
	public int getCount() {
		return (_RmtsBooks == null) ? 0 : _RmtsBooks.size();
	}

	@Override
	public RmtsBook getItem(int position) {
		return (_RmtsBooks == null) ? null : _RmtsBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		View view = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_rmts_book_list_item, null);
			viewCache = new ViewCache();
			viewCache.mTitleTextView = (TextView) convertView
					.findViewById(R.id.Title);
			viewCache.mTextView03 = (TextView) convertView
					.findViewById(R.id.TextView03);
			viewCache.mView = convertView
					.findViewById(R.id.ImageView01);
			viewCache.mImageView02 = (ImageView) convertView
					.findViewById(R.id.ImageView02);
			convertView.setTag(viewCache);
			view = convertView;
		} else {
			viewCache = (ViewCache) convertView.getTag();
			view = convertView;
		}

		
		// The list is read without a null check. getView is reached only for positions below
		// getCount, which is 0 for a null list.
		final RmtsBook obj = _RmtsBooks.get(position);
		
		if (obj == null) {
			view = null;
		} else {
			viewCache.mTitleTextView.setText(obj.getName());
			viewCache.mTextView03.setText(obj.getPrice() + "元");
			viewCache.mView.setVisibility(View.VISIBLE);
			// The price colour and ImageView01's visibility are set on every bind, so a recycled
			// row cannot keep an earlier look.
			viewCache.mTextView03.setTextColor(Color.parseColor("#df2323"));
			
			// The row itself is marked not clickable, and taps are taken by the listener on
			// ImageView01 below.
			convertView.setClickable(false);
			viewCache.mView.setTag(obj);
			// A new listener is set on each bind and captures the final obj, so a recycled row
			// opens the book it now shows rather than an earlier one. The book travels as the
			// serializable extra "obj", and the activity class is resolved through
			// AnnotationsUtils.get.
			viewCache.mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(_Context,
							AnnotationsUtils.get(RmtsBookDetailActivity.class));
					Bundle bundle = new Bundle();
					bundle.putSerializable("obj", obj);
					intent.putExtras(bundle);

					_Context.startActivity(intent);
				}
			});
			
			try {
				
				// Any exception from the loader is printed, and the ImageView keeps whatever image
				// it already had, which for a recycled row is the previous book's cover.
				ImageLoader.getInstance().displayImage(obj.getImage(),
						viewCache.mImageView02);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	/**
	 * Appends books, first clearing the list when cleanFlag is set; a null rmtsBooks list throws in
	 * addAll.
	 */
	public void addRmtsBook(List<RmtsBook> rmtsBooks,
			boolean cleanFlag) {
		if (cleanFlag && this._RmtsBooks != null) {
			_RmtsBooks.clear();
		}
		if (this._RmtsBooks == null) {
			this._RmtsBooks = new ArrayList<RmtsBook>();
		}
		this._RmtsBooks.addAll(rmtsBooks);
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's title, price, cover and clickable views so that lookups run only when a row
	 * is inflated.
	 */
	static class ViewCache {
		ImageView mImageView02 = null;
		TextView mTextView03 = null;
		TextView mTitleTextView = null;
		View mView = null;
	}
}
