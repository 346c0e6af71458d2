/*
 * Shows course videos in a list, each row marked as verified or not by asking YanZhengDao how many
 * stored rows match the video's id. A verified row gets a tick icon, a label, a fixed text color
 * and a visible icon view whose click opens SuiShuKeChengVideoListActivity for that video. An
 * unverified row shows the other label and color and hides that view. getView rewrites each
 * video's state to 1 or 0 every time its row is bound. addSskcVideo appends only unverified
 * videos, while addSskcVideo2 first adds one state-1 entry per stored YanZheng record and then the
 * unverified incoming ones.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.SuiShuKeChengVideoListActivity;
import com.elladex.zgklt.bean.SskcVideo;
import com.elladex.zgklt.bean.YanZheng;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随书课程数据适配器
 */
public class SuiShuKeChengListAdapter extends BaseAdapter {
    private final static String TAG = SuiShuKeChengListAdapter.class.getSimpleName();
    private final static boolean debug = true;
    protected Context _Context;
    protected LayoutInflater mInflater;
    /**
     * Holds the list passed to the constructor without copying it, so clearing or appending here
     * also changes the caller's list.
     */
    protected List<SskcVideo> _SskcVideos;
    MainModel _MainModel;
    YanZhengDao yanzheng;
    public SuiShuKeChengListAdapter(Context c, List<SskcVideo> data) {
        _Context = c;
        mInflater = LayoutInflater.from(_Context);
        _SskcVideos = data;
        _MainModel = new MainModel(_Context);
        // Verification lookups go through this DAO, taken from the MainModel built just above.
        yanzheng = _MainModel.mLocalDataController.yanZhengDao;
    }

    @Override
    public int getCount() {
        return (_SskcVideos == null) ? 0 : _SskcVideos.size();
    }

    @Override
    public SskcVideo getItem(int position) {
        // Returns null only when there is no list; a position outside the list throws from
        // List.get.
        return (_SskcVideos == null) ? null : _SskcVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // A row view is inflated only when there is none to reuse; its ViewCache is kept as the
        // tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_suishukecheng_list_item,
                    null);
            viewCache = new ViewCache();

            viewCache.mTitleTextView = (TextView) convertView
                    .findViewById(R.id.Title);
            viewCache.mTextView02 = (TextView) convertView
                    .findViewById(R.id.TextView02);
            viewCache.mTextView03 = (TextView) convertView
                    .findViewById(R.id.TextView03);
            viewCache.mView = convertView.findViewById(R.id.ImageView01);

            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        final SskcVideo video = _SskcVideos.get(position);
        if (video == null)
            return null;

        viewCache.mTitleTextView.setText(video.getName());
        viewCache.mTextView02.setText(video.getBname());
        // Counts stored rows whose id matches, passing the id as a string: a video with id 42 is
        // queried with the argument "42". Any count above zero counts as verified.
        int s=yanzheng.imQueryCount(" id=?", new String[]{video.getId()+""});
        if(s>0){
            Drawable drawable2 = _Context.getResources().getDrawable(R.drawable.sskc_duigou);      //得到该张图片
            if(drawable2!=null)
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            viewCache.mTextView03.setCompoundDrawables(drawable2, null, null, null);    //设置左边的图片
            viewCache.mTextView03.setText("已验证");
            viewCache.mView.setVisibility(View.VISIBLE);
            viewCache.mTextView03.setTextColor(Color.parseColor("#759b0c"));
            convertView.setClickable(false);
            video.setState(1);
        }else{
            // A recycled row may still carry the tick from a verified video, so the icon is
            // cleared explicitly.
            viewCache.mTextView03.setCompoundDrawables(null, null, null, null);    //清除左边的图片
            viewCache.mTextView03.setText("未验证");
            viewCache.mTextView03.setTextColor(Color.parseColor("#df2323"));
            viewCache.mView.setVisibility(View.INVISIBLE);
            video.setState(0);

        }
        viewCache.mView.setTag(video);
        viewCache.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target class is resolved through AnnotationsUtils.get. The video's name goes
                // in as "title" and its id as "cid".
                Intent intent = new Intent(_Context,AnnotationsUtils.get(SuiShuKeChengVideoListActivity.class));
                intent.putExtra("title", video.getName());
                intent.putExtra("cid", video.getId());
                _Context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewCache {
        TextView mTitleTextView;
        TextView mTextView02;
        TextView mTextView03;
        View mView;
    }

    /**
     * 添加未验证的视频数据
     *
     * @param videos
     *            视频数据，已验证的会从中移除
     * @param isNew
     *            是否先清空已有数据
     */
    public void addSskcVideo(List<SskcVideo> videos, boolean isNew) {

        // Clearing empties the shared list in place, so the list given to the constructor is
        // emptied too.
        if (isNew && _SskcVideos != null)
            _SskcVideos.clear();

        if (_SskcVideos == null)
            _SskcVideos = new ArrayList<SskcVideo>();

        // Example: with incoming [A stored in the DAO, B not stored], only B is appended with
        // state 0, and the caller's list is left as [B].
        if(videos!=null){
            List<SskcVideo> temp=new ArrayList<SskcVideo>();
            for(SskcVideo sv:videos){
                int s=yanzheng.imQueryCount(" id=?", new String[]{sv.getId()+""});
                if(s>0){
                    temp.add(sv);
                    continue;
                }
                sv.setState(0);
                _SskcVideos.add(sv);
            }
            // Removes the verified entries from the caller's list, so afterwards it holds only
            // what this adapter appended.
            videos.removeAll(temp);
        }
        notifyDataSetChanged();
    }
    public void addSskcVideo2(List<SskcVideo> videos, boolean isNew) {

        if (isNew && _SskcVideos != null)
            _SskcVideos.clear();

        if (_SskcVideos == null)
            _SskcVideos = new ArrayList<SskcVideo>();
        // Shadows the field but reads the same DAO.
        YanZhengDao yanzheng = _MainModel.mLocalDataController.yanZhengDao;
        List<SskcVideo> videos1=new ArrayList<SskcVideo>();
        List<YanZheng> yans=yanzheng.imQueryList();
        // Stored records come first, each rebuilt as a video with state 1. Incoming videos that
        // are already stored are skipped below, because their record already appears here.
        for(YanZheng y:yans){
            SskcVideo v=new SskcVideo();
            v.setName(y.getName());
            v.setBname(y.getBname());
            v.setCreatetime(y.getCreatetime());
            v.setId(y.getId());
            v.setPath(y.getPath());
            v.setSort_order(y.getSort_order());
            v.setState(1);
            videos1.add(v);
        }
        _SskcVideos.addAll(videos1);
        if(videos!=null){
            List<SskcVideo> temp=new ArrayList<SskcVideo>();
            for(SskcVideo sv:videos){
                int s=yanzheng.imQueryCount(" id=?", new String[]{sv.getId()+""});
                if(s>0){
                    temp.add(sv);
                    continue;
                }
                sv.setState(0);
                _SskcVideos.add(sv);
            }
            videos.removeAll(temp);
        }
        notifyDataSetChanged();
    }

}
