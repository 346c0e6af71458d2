/*
 * Lists VipVideo entries as rows showing the title, the time in minutes and the score. Each row
 * has two buttons. The exam button opens a paper list or TtksGwyKsActivity, chosen by tmaintype,
 * and sends the video flag, tid, title and video code. The explanation button plays the video code
 * in VideoPlayerActivity. addVIPVideo replaces or extends the backing list and then asks the list
 * to redraw.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.TtksComPaperListActivity;
import com.elladex.zgklt.activitys.TtksGwyKsActivity;
import com.elladex.zgklt.activitys.VideoPlayerActivity;
import com.elladex.zgklt.bean.VipVideo;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.List;

public class VipVideoListAdapter extends BaseAdapter
{
	private static final String TAG = VipVideoListAdapter.class.getSimpleName();
	private static final boolean debug = true;
	
	protected Context _Context;
	protected List<VipVideo> _VipVideos;
	protected LayoutInflater mInflater;
	
	/**
	 * Holds the child views of one inflated row in its tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewCache
	{
		TextView ksTitleTextView;
		TextView ksTimeTextView;
		TextView ksScoreTextView;
		View ksView;
		View jjView;
	}
	
	public VipVideoListAdapter(Context context, List<VipVideo> vipVideo)
	{
		super();
		_Context = context;
		mInflater = LayoutInflater.from(_Context);
		_VipVideos = vipVideo;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows until addVIPVideo supplies data.
		return _VipVideos == null ? 0 : _VipVideos.size();
	}

	@Override
	public VipVideo getItem(int position)
	{
		return _VipVideos == null ? null : _VipVideos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache = null;
		if(convertView==null)
		{
			convertView = mInflater.inflate(R.layout.activity_vip_videolist_item, null);
			viewCache = new ViewCache();
			viewCache.ksTitleTextView = (TextView) convertView.findViewById(R.id.ksTitle);
			viewCache.ksTimeTextView = (TextView) convertView.findViewById(R.id.ksTime);
			viewCache.ksScoreTextView = (TextView) convertView.findViewById(R.id.ksScore);
			viewCache.ksView = convertView.findViewById(R.id.kaoshiButton);
			viewCache.jjView = convertView.findViewById(R.id.jiangjieButton);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}
		
		VipVideo vip = _VipVideos.get(position);
		if(vip == null)
		{
			convertView=null;
		}
		else
		{
			viewCache.ksTitleTextView.setText(vip.getVname());
			viewCache.ksTimeTextView.setText(vip.getTtime()+"分钟");
			viewCache.ksScoreTextView.setText(vip.getTscore()+"分");
			// Both buttons carry the row's VipVideo in their tag, so the listeners act on the
			// entry this recycled view now shows, not an earlier one.
			viewCache.ksView.setTag(vip);
			viewCache.jjView.setTag(vip);
			viewCache.ksView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VipVideo vipVideo = (VipVideo) v.getTag();
					
					String tmaintype = vipVideo.getTmaintype();
					
					LogUtil.i(debug, TAG, "【VipVideoListAdapter.getView()】【tmaintype="+tmaintype+"】");
					
					Intent intent;
					// Only tmaintype "1" opens TtksGwyKsActivity directly. Every other value opens
					// the class that AnnotationsUtils.get returns for TtksComPaperListActivity.
					if(!tmaintype.equals("1"))
						intent = new Intent(_Context, AnnotationsUtils.get(TtksComPaperListActivity.class));
					else
						intent = new Intent(_Context, TtksGwyKsActivity.class);
					
					// The exam screen gets a flag marking the start from a video, plus the video
					// code under APIID_VIDEO_URL.
					intent.putExtra(HttpParmHolder.APIID_IS_VIDEO, true);
					
					intent.putExtra("tid", vipVideo.getTid());
					
					intent.putExtra("title", vipVideo.getTtitle());
					
					//视频路径
					intent.putExtra(HttpParmHolder.APIID_VIDEO_URL, vipVideo.getVcode());
					_Context.startActivity(intent);
				}
			});
			viewCache.jjView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VipVideo vipVideo = (VipVideo) v.getTag();
					
					String fullPath = vipVideo.getVcode();
					String title = vipVideo.getTtitle();
					LogUtil.i(debug, TAG, "【VipVideoListAdapter.onClick()】【fullPath="+fullPath+"】");
					// The video code is parsed as a Uri and passed as the intent data, with the
					// title as an extra.
					Uri url = Uri.parse(fullPath);
					Intent intent = new Intent(_Context, VideoPlayerActivity.class);
					intent.setData(url);
					intent.putExtra("title", title);
					_Context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}
	
	public void addVIPVideo(List<VipVideo> vipVideos,boolean isNew)
	{
		//need to clean data
		if(isNew)
		{
			// The list is cleared in place, so a list passed to the constructor is emptied as
			// well, since it is the same object.
			if(_VipVideos != null)
				_VipVideos.clear();
		}
		//if has data,do not new instance
		if(null==_VipVideos)
		{
			_VipVideos = new ArrayList<VipVideo>();
		}
		//add new datas
		_VipVideos.addAll(vipVideos);
		
		// The new entries go after any existing ones with no check for duplicates, and
		// notifyDataSetChanged makes the list call getView again.
		notifyDataSetChanged();
	}
}
