/*
 * Shows one page of Exampaper rows in a divided list, with text views for the current page and the
 * page count. The constructors only store values. onCreateView inflates the layout, falls back to
 * the host activity when no context was passed, and hands the page label and rows to
 * ViewPagerListAdapter. onDestroy calls AbImageUtil.recycleBitmap.
 */
package com.elladex.zgklt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.zgklt.adapter.ViewPagerListAdapter;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.exam.R;

import java.util.List;

public class PageFragment extends Fragment {
	private static final boolean debug = true;
	private static final String TAG = PageFragment.class.getSimpleName();
	private ListView mListView;
	private TextView mCurrentPageTv;
	private TextView mSumPageTv;
	private String mCurrentPage,mSumPage;
	private Bitmap mBmp;
	private Context mContext;
	public String mTitle;
	private List<Exampaper> mExampaper;

	/**
	 * Leaves mExampaper null, so the adapter is built with a null list.
	 */
	public PageFragment(Context context, String currentPage, String sumPage, Bitmap bmp,String title) {
		mContext = context;
		mCurrentPage = currentPage;
		mSumPage=sumPage;
		mBmp = bmp;
		mTitle =title;
	}
	public PageFragment(Context context, String currentPage, String sumPage,List<Exampaper> exampaper,String title) {
		mContext = context;
		mCurrentPage = currentPage;
		mSumPage=sumPage;
		mExampaper = exampaper;
		mTitle =title;
	}
	/**
	 * Leaves mTitle null.
	 */
	public PageFragment(Context context, String currentPage,String sumPage,List<Exampaper> exampaper) {
		mContext = context;
		mCurrentPage = currentPage;
		mSumPage=sumPage;
		mExampaper = exampaper;
	}
	/**
	 * Used by the system on re-creation. Every field stays null, and onCreateView takes the
	 * context from getActivity.
	 */
	public PageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pager_view, container, false);
		mListView = (ListView) v.findViewById(R.id.fraLV);
		mListView.setFooterDividersEnabled(false);
		ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.dividercolor));
		mListView.setDivider(divider);
		
		// Covers the no-arg constructor, where mContext was never set.
		if(mContext == null)
		{
			mContext = PageFragment.this.getActivity();
			if (debug)
				LogUtil.i(debug, TAG, "【PageFragment.onCreateView()" + "====oncreate执行在构造方法之前====" + "】" + "【mContext=" + mContext + "】");
		}
		// The current-page string also goes to the adapter, together with the rows, which may be
		// null.
		ListAdapter adapter = new ViewPagerListAdapter(mContext, mCurrentPage,mExampaper);
		mListView.setAdapter(adapter);
		mCurrentPageTv = (TextView) v.findViewById(R.id.currentPagerText);
		mSumPageTv = (TextView) v.findViewById(R.id.page_sumTv);
		// A null label keeps whatever text the layout gives that view.
		if (mCurrentPage != null){
			mCurrentPageTv.setText(mCurrentPage);
		}
		if (mSumPage != null){
			mSumPageTv.setText(mSumPage);
		}
		return v;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called on every destroy, whichever constructor built this fragment and whether or not
		// mBmp was set.
		AbImageUtil.recycleBitmap();
	};
}
