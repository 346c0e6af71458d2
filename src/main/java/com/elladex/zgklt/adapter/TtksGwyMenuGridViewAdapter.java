/*
 * Fills a grid with one cell per Area, showing the area's prname over a background drawable picked
 * from the cell's position. A click on a cell's inner item view looks up the Area at the stored
 * position and passes the index and the Area to the listener supplied at construction. With no
 * listener, or no Area at that position, clicks do nothing.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.zgklt.bean.Area;
import com.elladex.zgklt.exam.R;

import java.util.List;

/**
 * TTKS公务员考试主菜单Grid数据适配器
 */
public class TtksGwyMenuGridViewAdapter extends BaseAdapter {
    /********** 地点菜单项单击事件接口 **********/
    public interface OnTtksGwyMenuItemClickListenner {
        /**
         * Called with the clicked grid position and the Area at that position.
         */
        public void onTtksGwyMenuItemClick(int index,Area area);
    }
    private Context mContext;
    protected LayoutInflater mInflater;
    private List<Area> mAreas;
    private OnTtksGwyMenuItemClickListenner listenner;
    public TtksGwyMenuGridViewAdapter(Context context, List<Area> areas,OnTtksGwyMenuItemClickListenner listenner) {
        super();
        this.mContext = context;
        this.mAreas = areas;
        this.mInflater = LayoutInflater.from(mContext);
        this.listenner=listenner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewCache viewCache = null;
        // Inflates a cell only when none is being reused and keeps its ViewCache as the tag for
        // later binds.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_ttks_gwy_item, null);
            viewCache = new ViewCache();

            viewCache.menuIconImageView = (ImageView) convertView.findViewById(R.id.iconIV);
            viewCache.menuTextView = (TextView) convertView.findViewById(R.id.ttks_tv);
            viewCache.clickView = convertView.findViewById(R.id.ttks_item);

            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        final Area menuItem = mAreas.get(position);
        if (menuItem == null) return null;

        viewCache.menuTextView.setText(menuItem.getPrname());

        // Called on every bind because a recycled cell keeps the background of its previous
        // position.
        handleItemColor(position,convertView);
        // The position is stored as the tag so the shared listener can find the Area at click
        // time.
        viewCache.clickView.setTag(position);
        viewCache.clickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getItem returns null when there is no list, and that case skips the listener
                // call.
                Area a=(Area)getItem((Integer)v.getTag());
                if(listenner!=null&&a!=null)
                    listenner.onTtksGwyMenuItemClick((Integer)v.getTag(),a);
            }
        });
        return convertView;
    }

    void handleItemColor(int position,View view){
        if (view != null) {
            int resId;

            // Bands by position: 0 gets the red drawable, 1–7, 8–15 and 16–23 each get their own
            // drawable, and 24 and above share the last one. For example, position 10 gets
            // gwy_color_shenlvse.
            if(position==0)
                resId=R.drawable.gwy_color_red;
            else
            if(position<8)
                resId=R.drawable.gwy_color_shenzise;
            else if(position<16)
                resId=R.drawable.gwy_color_shenlvse;
            else if(position<24)
                resId=R.drawable.gwy_color_shenlanse;
            else
                resId=R.drawable.gwy_color_zilanse;

            // Looks up the item view again instead of using the cached one, so this works on any
            // inflated cell view.
            View viewbg=view.findViewById(R.id.ttks_item);
            viewbg.setBackgroundResource(resId);
        }
    }
    static class ViewCache {
        ImageView menuIconImageView;
        TextView menuTextView;
        View clickView;
    }

    @Override
    public int getCount() {
        return (mAreas == null) ? 0 : mAreas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; a position outside the list throws from
        // List.get.
        return (mAreas == null) ? null : mAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
