/*
 * Extends MrltEightActivity so that its layout, view fields, click handlers and thread hand-offs
 * are set up around the parent's methods. onCreate runs init_, then the parent's onCreate, then
 * setContentView. Every setContentView overload ends in afterSetContentView_, which looks up the
 * views, wires the back and download buttons and finally calls main(), so main() sees bound
 * fields. The overrides of the dialog and refresh methods post the parent's version to handler_,
 * while updateTiKu and getPaperClassTitleList hand theirs to AndroidAnnotations'
 * BackgroundExecutor. IntentBuilder_ builds the Intent that opens this class.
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
import android.widget.Button;
import android.widget.TextView;

import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class MrltEightActivity_
    extends MrltEightActivity
{

    /**
     * Created during construction with no Looper argument, so it posts to the looper of the thread
     * that builds the activity; the framework builds activities on the main thread, which is where
     * the posted dialog and list updates then run.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so the order that matters is that setContentView comes after
        // super.onCreate; afterSetContentView_ then runs main(), which reads the intent and the
        // bound views.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrlt_jryh);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Each findViewById result is stored without a check, so a layout lacking one of these ids
     * leaves that field null, and a cast throws ClassCastException if an id names a view of
     * another type.
     */
    private void afterSetContentView_() {
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        gwyRl3 = findViewById(R.id.line3);
        gwyRl1 = findViewById(R.id.line1);
        gwyRl7 = findViewById(R.id.line7);
        _MainView = findViewById(R.id.MainView);
        gwyTv8 = ((TextView) findViewById(R.id.gwy8));
        gwyRl8 = findViewById(R.id.line8);
        gwyTv6 = ((TextView) findViewById(R.id.gwy6));
        mBackBtn = ((Button) findViewById(R.id.back_btn));
        gwyTv5 = ((TextView) findViewById(R.id.gwy5));
        gwyRl6 = findViewById(R.id.line6);
        gwyRl5 = findViewById(R.id.line5);
        gwyTv2 = ((TextView) findViewById(R.id.gwy2));
        gwyTv4 = ((TextView) findViewById(R.id.gwy4));
        gwyRl4 = findViewById(R.id.line4);
        gwyTv3 = ((TextView) findViewById(R.id.gwy3));
        gwyTv7 = ((TextView) findViewById(R.id.gwy7));
        gwyTv1 = ((TextView) findViewById(R.id.gwy1));
        gwyRl2 = findViewById(R.id.line2);
        {
            View view = findViewById(R.id.back_btn);
            // The null checks let the same wiring run against a layout without a back or download
            // button; only then is that click left unwired.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltEightActivity_.this.backToHome();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.download_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltEightActivity_.this.downloadOffline();
                    }

                }
                );
            }
        }
        // Called last so main() runs with every field above assigned; because each setContentView
        // overload comes here, calling setContentView again rebinds the views and runs main()
        // again.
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
     * Entry point for callers, used as MrltEightActivity_.intent(ctx).flags(f).start() to open
     * this screen.
     */
    public static MrltEightActivity_.IntentBuilder_ intent(Context context) {
        return new MrltEightActivity_.IntentBuilder_(context);
    }

    @Override
    public void dissmiss() {
        // Posting puts the parent's dialog code on the handler's thread even when this is called
        // from a background callback; the call returns before the dialog changes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // RuntimeExceptions from the parent are logged and swallowed so a failing posted
                // task does not end the process, and the caller is never told of it.
                try {
                    MrltEightActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void cancelDialogErr(final Integer data) {
        // data is captured as final for the runnable and read only when the post runs; a null is
        // passed through unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltEightActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltEightActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltEightActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltEightActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void reFreshUI(final List<Subject> subjects) {
        // The list reference itself, not a copy, is handed to the posted task, so changes made to
        // it before the post runs are seen by the parent's reFreshUI.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltEightActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateTiKu() {
        // Runs the parent's updateTiKu on a BackgroundExecutor worker thread and returns at once,
        // so the caller does not block on it.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltEightActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        // Same hand-off for the list request; apiId and pid are captured and passed on unchanged.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltEightActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltEightActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        /**
         * Kept so start() can launch later; the Intent targets MrltEightActivity_, not the parent,
         * so the wiring above runs.
         */
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltEightActivity_.class);
        }

        /**
         * Returns the builder's own Intent, so extras added to it before start() are sent along.
         */
        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before rather than adding to them; returning this allows
         * chaining.
         */
        public MrltEightActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result; any other Context falls back to a plain start
            // and the request code is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
