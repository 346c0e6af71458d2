/*
 * Defines a subclass of TtksGwyListActivity that wires up its screen and controls which thread
 * each inherited operation runs on. onCreate loads the paper-list layout through the overridden
 * setContentView, which binds the view fields, attaches click and item-click listeners and then
 * calls main(). UI-facing methods such as refreshUi, showAlert and the dialog dismissals are
 * re-queued onto a Handler, so their superclass bodies run later on the UI thread. Network and
 * update methods (getPaperListArea, updateTiKu, startUpdateVIP) are handed to BackgroundExecutor
 * instead. A nested IntentBuilder_ builds and launches intents aimed at this class.
 */
package com.elladex.zgklt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

/**
 * Each override either defers the inherited method or adds view wiring; none changes what the
 * superclass body computes.
 */
public final class TtksGwyListActivity_ extends TtksGwyListActivity {

    /**
     * Created while the activity is constructed, so it binds to the main thread's looper; every
     * UI-forwarding method below posts through it, and their bodies run in the order they were
     * posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This resolves to the override below, so this single call also binds views, attaches
        // listeners and runs main(), all after super.onCreate has returned.
        setContentView(R.layout.activity_ttks_gwy_paperlist);

    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after every setContentView variant; a second setContentView call rebinds the fields and
     * runs main() again. An id missing from the layout gives null, and the null checks then skip
     * that listener.
     */
    private void afterSetContentView_() {
        titleTv = ((TextView) findViewById(R.id.title_textview));
        _MainView = findViewById(R.id.MainView);
        listview = ((ListView) findViewById(R.id.gwy_paperlv));
        {
            View view = findViewById(R.id.monibtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TtksGwyListActivity_.this.ClickMoniBtn();
                    }
                }

                );
            }
        }
        {
            View view = findViewById(R.id.download_btn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TtksGwyListActivity_.this.downloadOffline();
                    }
                }

                );
            }
        }
        {
            View view = findViewById(R.id.back_btn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TtksGwyListActivity_.this.backToHome();
                    }
                }

                );
            }
        }
        {
            View view = findViewById(R.id.realbtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TtksGwyListActivity_.this.ClickRealBtn();
                    }
                }

                );
            }
        }
        {
            // The same view as listview, looked up again as an AdapterView; only the adapter
            // position reaches jumpItem, and the row id is ignored.
            AdapterView<?> adapterView = ((AdapterView<?> ) findViewById(R.id.gwy_paperlv));
            if (adapterView != null) {
                adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TtksGwyListActivity_.this.jumpItem(position);
                    }
                }

                );
            }
        }
        // Called last so that main() sees every field and listener already assigned.
        main();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Usage: TtksGwyListActivity_.intent(ctx).flags(f).start() launches this screen.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Returns immediately, and the superclass body runs later on the handler's thread. A
     * RuntimeException there is logged and swallowed, so the caller never sees it. The methods
     * below that use handler_ follow the same pattern.
     */
    @Override
    public void cancelDialog(final Integer data) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.cancelDialog(data);
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void showAlert(final String free, final String vip) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.showAlert(free, vip);
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void dissmiss1() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.dissmiss1();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void cancelDialogErr(final Integer data) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.cancelDialogErr(data);
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    /**
     * The lambda captures the list reference rather than a copy, so changes made to it before the
     * posted task runs are what the superclass sees.
     */
    @Override
    public void refreshUi(final List<TestPaper> papers) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.refreshUi(papers);
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void startDownload() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.startDownload();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void dissmiss() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.dissmiss();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void dissmissDialog() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.dissmissDialog();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void ToastNoInternet() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.ToastNoInternet();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    /**
     * Unlike the handler-posted methods, this runs the superclass body on a BackgroundExecutor
     * worker thread; the call returns before that work finishes, and any RuntimeException is only
     * logged.
     */
    @Override
    public void updateTiKu() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.updateTiKu();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    @Override
    public void startUpdateVIP() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.startUpdateVIP();
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    /**
     * All five identifiers are captured as final and passed unchanged to the superclass on the
     * background thread.
     */
    @Override
    public void getPaperListArea(final String apiId, final String apitype, final String pid, final String prid, final String uid) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    TtksGwyListActivity_.super.getPaperListArea(apiId, apitype, pid, prid, uid);
                } catch (final RuntimeException e) {
                    Log.e("TtksGwyListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }

        );
    }

    /**
     * Holds an explicit Intent targeting this activity, together with the context that will launch
     * it.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, TtksGwyListActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier, so a second flags() call discards the first;
         * combine values with | before passing them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * With a non-Activity context this falls back to a plain startActivity, so requestCode is
         * dropped and no result is returned.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }
}
