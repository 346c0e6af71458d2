/*
 * Extends MrltGwyActivity so that views are bound and click handlers attached whenever content is
 * set, after which main() runs. onCreate sets the layout, and each setContentView overload binds
 * the fields, wires the download and back buttons, then calls main(). UI callbacks such as
 * reFreshUI, dismiss and cancelDialog are queued on handler_ to run later on its thread.
 * getPaperClassTitleList and updateTiKu run on BackgroundExecutor instead. Each of these overrides
 * logs and drops any RuntimeException from the superclass method, so the caller never sees it.
 */
package com.elladex.zgklt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class MrltGwyActivity_
    extends MrltGwyActivity
{

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity, the main thread when the system creates it; posted work runs in post order and
     * always after the posting call returns.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ does nothing, so only the order below matters: super.onCreate first, then the
        // layout, which binds views.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the override below, so views are bound and main() has run by the time
        // onCreate returns.
        setContentView(R.layout.activity_mrlt_gwy);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Each cast follows the layout's view type; an id missing from the layout leaves its field
     * null, and a view of another type throws ClassCastException here.
     */
    private void afterSetContentView_() {
        gwyRl5 = ((View) findViewById(R.id.line5));
        gwyTv5 = ((TextView) findViewById(R.id.gwy5));
        gwyRl3 = ((View) findViewById(R.id.line3));
        _MainView = ((View) findViewById(R.id.MainView));
        gwyRl2 = ((View) findViewById(R.id.line2));
        gwyTv3 = ((TextView) findViewById(R.id.gwy3));
        mBackBtn = ((Button) findViewById(R.id.back_btn));
        gwyTv2 = ((TextView) findViewById(R.id.gwy2));
        gwyRl4 = ((View) findViewById(R.id.line4));
        gwyTv1 = ((TextView) findViewById(R.id.gwy1));
        gwyRl1 = ((View) findViewById(R.id.line1));
        titleTv = ((TextView) findViewById(R.id.title_textview));
        gwyTv4 = ((TextView) findViewById(R.id.gwy4));
        // Listeners are attached only when the view exists, so a layout without download_btn or
        // back_btn silently gets no handler.
        View view_download_btn = findViewById(R.id.download_btn);
        if (view_download_btn!= null) {
            view_download_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    downloadOffline();
                }

            }
            );
        }
        // Same id as mBackBtn; looked up again here only to attach the click handler.
        View view_back_btn = findViewById(R.id.back_btn);
        if (view_back_btn!= null) {
            view_back_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backToHome();
                }

            }
            );
        }
        // Runs last so main() sees every bound field; calling any setContentView overload again
        // rebinds and runs main() again.
        main();
    }

    /**
     * All three overloads rebind after the superclass sets the content, whichever form a caller
     * uses.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Example: MrltGwyActivity_.intent(ctx).flags(f).start() opens this activity.
     */
    public static MrltGwyActivity_ .IntentBuilder_ intent(Context context) {
        return new MrltGwyActivity_ .IntentBuilder_(context);
    }

    @Override
    public void startDownload() {
        // Returns at once; the superclass work runs on the next turn of handler_'s looper.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwyActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    // Swallowed after logging, so a failing UI update does not crash the looper
                    // thread.
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void cancelDialog(final Integer data) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwyActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void reFreshUI(final List<Subject> subjects) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwyActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltGwyActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dismiss() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwyActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltGwyActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs on BackgroundExecutor's threads and returns before the request completes; anything
     * touching views from there must go through the handler-posting overrides above.
     */
    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwyActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same pattern as getPaperClassTitleList: off the handler thread, with failures only logged.
     */
    @Override
    public void updateTiKu() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwyActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltGwyActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds one Intent that targets this subclass, so the activity starts with view binding in
     * place.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltGwyActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A context that is not an Activity cannot receive a result, so it falls back to a plain
         * start and requestCode is ignored.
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
