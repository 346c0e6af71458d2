/*
 * Splits a BaseAdapter into a data side that gives the count and items and a UI side that builds
 * and fills rows. getView creates a view only when no recycled one is passed in, then always fills
 * it with the item at that position.
 */
package com.elladex.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ComListAdapter extends BaseAdapter {

    /**
     * Neither delegate may be null, because every override uses them without a check.
     */
    private BaseListAdapterUi mModelUI;

    private BaseListAdapterData mModelData;

    public ComListAdapter(BaseListAdapterUi ui, BaseListAdapterData md) {
        mModelUI = ui;
        mModelData = md;
    }

    @Override
    public int getCount() {
        return mModelData.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mModelData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the data reorders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mModelUI.createView();
        }
        // addView also runs on recycled rows, so it must overwrite everything a previous item set.
        mModelUI.addView(convertView, mModelData.getItem(position));
        return convertView;
    }

    public interface BaseListAdapterUi {
        public void addView(View view, Object obj);

        public View createView();
    }

    public interface BaseListAdapterData {
        public int getItemCount();

        public Object getItem(int index);
    }

}
