/*
 * Moves a CursorAdapter's view creation, binding and content-change handling to a
 * BaseCursorAdapterUi supplied at construction, so screens implement that interface instead of
 * subclassing the adapter.
 */
package com.elladex.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public class ComCursorAdapter extends CursorAdapter {

    /**
     * Must not be null: each override calls it without a check.
     */
    private BaseCursorAdapterUi mMoudleUi;

    public ComCursorAdapter(Context context, BaseCursorAdapterUi moudleUi, Cursor c) {
        super(context, c);
        mMoudleUi = moudleUi;
    }

    public ComCursorAdapter(Context context, BaseCursorAdapterUi moudleUi, Cursor c,
            boolean autoRequery) {
        super(context, c, autoRequery);
        mMoudleUi = moudleUi;
    }

    @Override
    protected void onContentChanged() {
        // Base handling runs first, which requeries the cursor when autoRequery is on, and only
        // then is the UI told.
        super.onContentChanged();
        mMoudleUi.onContentChanged();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        mMoudleUi.bindView(view, context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mMoudleUi.newView(context, cursor, parent);
    }

    public interface BaseCursorAdapterUi {

        public View newView(Context context, Cursor cursor, ViewGroup parent);

        public void bindView(View view, Context context, Cursor cursor);

        public void onContentChanged();

    }

}
