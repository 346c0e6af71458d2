package com.elladex.zgklt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.adapter.RmtsPaperDetailListAdapter;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.UiCallBack;

import java.util.List;

/**
 * Lint is suppressed because the fragment has non-default constructors.
 */
@SuppressLint("ValidFragment")
public final class RmtsPaperDetailListFragment extends Fragment implements UiCallBack{
	private static final boolean debug = true;
	private static final String TAG = RmtsPaperDetailListFragment.class.getSimpleName();
	private static final String KEY_CONTENT = "TestFragment:Content";
	private ListView mListView;
	private Bitmap mBmp;
	private Context mContext;
	public String mTitle;
	public RmtsPaperDetailListAdapter mAdapter;
	private List<ErrExampaper> mExampaper;
	private TextView title;

	
	/**
	 * No-arg constructor leaves all fields null; the system uses it when recreating the fragment,
	 * and onCreateView then takes them from the host activity and the saved state.
	 */
	public RmtsPaperDetailListFragment()
	{
		
	}
	public RmtsPaperDetailListFragment(Context context,List<ErrExampaper> exampaper,String title)
	{
		mContext = context;
		mExampaper = exampaper;
		mTitle = title;
		if (debug)
			LogUtil.i(debug, TAG, "【RmtsPaperDetailListFragment.RmtsPaperDetailListFragment()】" + "【exampaper=" + exampaper + "】");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pager_view, container, false);
		
		v.findViewById(R.id.page).setVisibility(View.GONE);
		mListView = (ListView) v.findViewById(R.id.fraLV);
		mListView.setFooterDividersEnabled(false);
		if (debug)
			LogUtil.i(debug, TAG, "【RmtsPaperDetailListFragment.onCreateView()" + "】" + "【mExampaper=" + mExampaper + "】");
		
		title = (TextView)v.findViewById(R.id.noerr);
		// Re-created by the system through the no-arg constructor: the host activity is the
		// context, and the title and the rows, read again by the eids kept in
		// onSaveInstanceState, come from the saved state.
		if (mContext == null) {
			mContext = getActivity();
		}
		if (mExampaper == null && savedInstanceState != null) {
			mTitle = savedInstanceState.getString(KEY_CONTENT);
			mExampaper = CtckPaperDetailListFragment.rowsOf(mContext,
					savedInstanceState.getStringArrayList(KEY_CONTENT + ".eids"));
		}
		// mTitle is cleaned here but the message shown does not use it.
		if(mExampaper == null || mExampaper.size() ==0)
		{
			title.setVisibility(View.VISIBLE);
			mTitle = mTitle.replace("\n", "");
			mTitle = mTitle.replace("...", "");
			title.setText("该页面底下的内容是空的,请查看其他页面！");
		}
		
		// The adapter gets this fragment as callback so it can call refresh.
		mAdapter = new RmtsPaperDetailListAdapter(mContext,mExampaper,this);
		mListView.setAdapter(mAdapter);
		return v;
	}
	/**
	 * Assumes onCreateView already ran so title is set.
	 */
	@Override
	public void refresh(Object object) {
		if(mExampaper == null || mExampaper.size() ==0)
		{
			title.setVisibility(View.VISIBLE);
			mTitle = mTitle.replace("\n", "");
			mTitle = mTitle.replace("...", "");
			title.setText("该页面底下的内容是空的,请查看其他页面！");
		}
		
	}

	/** Keeps the title and the rows' eids for a re-creation through the no-arg constructor. */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mTitle);
		outState.putStringArrayList(KEY_CONTENT + ".eids", CtckPaperDetailListFragment.eidsOf(mExampaper));
	}
}
