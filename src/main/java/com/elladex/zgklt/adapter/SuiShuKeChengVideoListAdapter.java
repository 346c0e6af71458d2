/*
 * Lists the videos of one course as numbered rows with alternating background colors. Tapping a
 * row's icon view opens VideoPlayerActivity with the video's path as the intent data and its name
 * as the "title" extra. addSskcVideo appends the given videos without filtering, optionally
 * clearing the list first.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.activitys.VideoPlayerActivity;
import com.elladex.zgklt.bean.SskcVideo;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随书课程视频数据适配器
 */
public class SuiShuKeChengVideoListAdapter extends BaseAdapter {

    private final static String TAG = SuiShuKeChengVideoListAdapter.class

            .getSimpleName();
    private final static boolean debug = true;
    protected Context _Context;
    protected LayoutInflater mInflater;
    /**
     * This is the list passed to the constructor, not a copy, so addSskcVideo changes the caller's
     * list too.
     */
    protected List<SskcVideo> _SskcVideos;
    /**
     * Row backgrounds alternate between these two colors by position: 0 takes the first, 1 the
     * second, 2 the first again.
     */
    private int[] colors = new int[] {Color.parseColor("#F4F4F4"), Color.parseColor("#FFFFFF") };

    public SuiShuKeChengVideoListAdapter(Context c, List<SskcVideo> data) {
        _Context = c;
        mInflater = LayoutInflater.from(_Context);
        _SskcVideos = data;

    }

    @Override
    public int getCount() {
        return (_SskcVideos == null) ? 0 : _SskcVideos.size();
    }

    @Override
    public SskcVideo getItem(int position) {
        return (_SskcVideos == null) ? null : _SskcVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // Inflates a row only when none is being reused and keeps its ViewCache in the tag. The
        // icon view is cached after setTag, but it is the same object, so it is still there when
        // the tag is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.activity_suishukecheng_video_list_item, null);
            viewCache = new ViewCache();
            viewCache.mTextView01 = (TextView) convertView
                    .findViewById(R.id.TextView01);
            viewCache.mTextView02 = (TextView) convertView
                    .findViewById(R.id.TextView02);

            convertView.setTag(viewCache);

            viewCache.mView = convertView.findViewById(R.id.ImageView01);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // 隔行背景色，复用的视图也要按当前位置重设
        convertView.setBackgroundColor(colors[position % 2]);

        final SskcVideo video = _SskcVideos.get(position);
        if (video == null)
            return null;

        // Numbers are one-based: position 0 shows "1、".
        viewCache.mTextView01.setText((position + 1) + "、");
        viewCache.mTextView02.setText(video.getName());
        // The tag is replaced on each bind, so a reused row's click reads the video it currently
        // shows.
        viewCache.mView.setTag(video);
        viewCache.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SskcVideo sv = (SskcVideo) v.getTag();
                String fullPath = sv.getPath();
                String title = sv.getName();
                LogUtil.i(debug, TAG, "【SskcVideoListAdapter.onClick()】" + "【fullPath=" + fullPath + "】");
                // The stored path is used unchanged as the URI the player receives.
                Uri url = Uri.parse(fullPath);
                Intent intent = new Intent(_Context, VideoPlayerActivity.class);
                intent.setData(url);
                intent.putExtra("title", title);
                _Context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewCache {
        TextView mTextView01;
        TextView mTextView02;
        View mView;
    }

    public void addSskcVideo(List<SskcVideo> videos, boolean isNew) {

        // Clearing works on the shared list in place.
        if (isNew && _SskcVideos != null)
            _SskcVideos.clear();

        if (_SskcVideos == null)
            _SskcVideos = new ArrayList<SskcVideo>();

        // videos must not be null, since addAll throws NullPointerException for a null collection.
        _SskcVideos.addAll(videos);

        notifyDataSetChanged();
    }

}
