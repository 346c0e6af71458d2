/*
 * Shows online-readable books in a list, each row carrying the book's name with a red HTML-styled
 * suffix, a cover image fetched through Universal Image Loader and a clickable view that opens or
 * downloads the book. On click the file name is taken from the end of the book URL and looked up
 * under DownloadConfig.DOWNLOAD_PATH; if the file is there it is opened in MuPDFActivity,
 * otherwise DownloadManager shows its notice dialog for that URL. Rows are recycled through a
 * ViewCache kept as the row's tag, and addList replaces or extends the backing list and refreshes
 * the view.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.download.DownloadConfig;
import com.download.DownloadManager;
import com.elladex.zgklt.bean.RmtsBookOnlineRead;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RmtsBookOnlineReadListAdapter extends BaseAdapter {

	private static final boolean debug = true;
	private static final String TAG = RmtsBookOnlineReadListAdapter.class
			.getSimpleName();
	
	/**
	 * The constructor keeps the caller's list rather than a copy, so addList's clear and addAll
	 * change that same list.
	 */
	protected Context _Context = null;
	protected LayoutInflater mInflater = null;
	protected List<RmtsBookOnlineRead> _objList = null;

	MainModel _MainModel;

	ImageLoaderConfiguration config;

	public RmtsBookOnlineReadListAdapter(Context context,
			List<RmtsBookOnlineRead> objList) {
		_Context = context;
		mInflater = LayoutInflater.from(_Context);
		_objList = objList;
		_MainModel = new MainModel(_Context);
	}

	@Override
	public int getCount() {
		return _objList == null ? 0 : _objList.size();
	}

	@Override
	public RmtsBookOnlineRead getItem(int position) {
		return _objList == null ? null : _objList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views, found once at inflation, so recycled rows skip findViewById.
	 */
	static class ViewCache {
		TextView mTitleTextView;
		View mView;
		ImageView  mImageView02;

	}

	/** 为每一个Item创建一个view。view已经定义好从layout/activity_push_list_2_item.xml */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_push_list_2_item, null);
			viewCache = new ViewCache();
			viewCache.mTitleTextView = (TextView) convertView
					.findViewById(R.id.Title);
			viewCache.mView = convertView.findViewById(R.id.ImageView01);
			viewCache.mImageView02 = (ImageView)convertView.findViewById(R.id.ImageView02);
			convertView.setTag(viewCache);
		} else {
			// A recycled row already carries its ViewCache from the first inflation, so every row
			// reaching this branch has a tag set.
			viewCache = (ViewCache) convertView.getTag();
		}

		final RmtsBookOnlineRead obj = _objList.get(position);

		if (obj == null) {
			return null;
		}
		
		Spanned spanned = Html.fromHtml(obj.getName()+"<font size=\"22\" color=\"#db0b0b\">【免费】</font>");
		
		viewCache.mTitleTextView.setText(spanned);

		// Set on every bind because a recycled row may come back in any state.
		viewCache.mView.setVisibility(View.VISIBLE);
		convertView.setClickable(false);

		// The listener below reads obj through its closure, not through this tag.
		viewCache.mView.setTag(obj);
		// Opens the book if it is already downloaded, otherwise offers to download it
		viewCache.mView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					String url = obj.getUrl();
					String fileName = url.substring(url.lastIndexOf("/"),
							url.length());
					File file = new File(DownloadConfig.DOWNLOAD_PATH, fileName);
					// Whether the local file exists alone decides between offering a download and
					// opening the book.
					if (!file.exists()) {
						DownloadManager downloadManager = new DownloadManager(
								_Context);
						downloadManager.showNoticeDialog(url, "在线阅读");
					} else {
						Uri path = Uri
								.parse(DownloadConfig.DOWNLOAD_PATH + fileName);
						Intent intent = new Intent(_Context, MuPDFActivity.class);
						intent.putExtra("title", "在线阅读");
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(path);
						_Context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// An image load failure is printed and the row is still returned with its text and click
		// handling in place.
		try {
			ImageLoader.getInstance().displayImage(obj.getImage(), viewCache.mImageView02);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * With isClear true the current items are dropped before list is appended; with false list is
	 * added after them, and a missing list is created first.
	 */
	public void addList(List<RmtsBookOnlineRead> list, boolean isClear) {
		if (isClear && _objList != null) {
			_objList.clear();
		}
		if (_objList == null) {
			_objList = new ArrayList<RmtsBookOnlineRead>();
		}
		_objList.addAll(list);
		notifyDataSetChanged();
	}
}
