/*
 * Extends MrltJryhActivity so that the views it uses are bound and its callbacks run on the right
 * thread. Creating the activity calls setContentView. Every setContentView overload then looks up
 * the views by id, attaches the back and download click handlers and calls main(), so main()
 * always sees bound fields. Each overridden callback either posts the superclass call to a Handler
 * or hands it to BackgroundExecutor, and in both cases a RuntimeException is logged instead of
 * propagating. IntentBuilder_ builds and fires the Intent that opens this activity.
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

public final class MrltJryhActivity_
    extends MrltJryhActivity
{

    /**
     * Created when the activity object is constructed, so it is tied to that thread's Looper.
     * Every post below runs there, in the order it was posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate and is empty. The layout is set afterwards, and that
        // triggers the view binding and main().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrlt_jryh);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after each setContentView overload. Any id absent from the layout leaves its field
     * null, and each click handler is attached only when its view exists.
     */
    private void afterSetContentView_() {
        mBackBtn = ((Button) findViewById(R.id.back_btn));
       gwyTv7 = ((TextView) findViewById(R.id.gwy7));
       gwyRl7 = ((View) findViewById(R.id.line7));
       _MainView = ((View) findViewById(R.id.MainView));
        gwyRl1 = ((View) findViewById(R.id.line1));
        gwyTv1 = ((TextView) findViewById(R.id.gwy1));
        gwyRl5 = ((View) findViewById(R.id.line5));
        gwyTv2 = ((TextView) findViewById(R.id.gwy2));
        gwyTv3 = ((TextView) findViewById(R.id.gwy3));
        gwyRl2 = ((View) findViewById(R.id.line2));
        gwyTv4 = ((TextView) findViewById(R.id.gwy4));
        gwyTv5 = ((TextView) findViewById(R.id.gwy5));
        gwyTv8 = ((TextView) findViewById(R.id.gwy8));
        gwyRl8 = ((View) findViewById(R.id.line8));
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        gwyRl4 = ((View) findViewById(R.id.line4));
        gwyRl6 = ((View) findViewById(R.id.line6));
        gwyTv6 = ((TextView) findViewById(R.id.gwy6));
        gwyRl3 = ((View) findViewById(R.id.line3));
        {
            View view = findViewById(R.id.back_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        backToHome();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.download_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        downloadOffline();
                    }

                });
            }
        }
        // main() is called last so that it can rely on every field assigned above.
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
     * Usage is intent(context).flags(...).start(). Each call creates a new builder with its own
     * Intent.
     */
    public static MrltJryhActivity_ .IntentBuilder_ intent(Context context) {
        return new MrltJryhActivity_ .IntentBuilder_(context);
    }

    /**
     * The superclass body is posted instead of called directly, so it runs on the Handler's thread
     * even when the caller is a background task. This method returns before that body runs.
     */
    @Override
    public void cancelDialogErr(final Integer data) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Catching RuntimeException keeps one failing callback from ending the Looper's
                // loop. The error is only logged.
                try {
                    MrltJryhActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same posting pattern as cancelDialogErr, so the download dialog is built on the Handler's
     * thread.
     */
    @Override
    public void startDownload() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void dismiss() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The list reference is captured, not copied. If the caller changes the list before the posted
     * run, the superclass sees the changed list.
     */
    @Override
    public void reFreshUI(final List<Subject> subjects) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted like cancelDialogErr, so successive progress values reach the superclass in the order
     * they were sent.
     */
    @Override
    public void cancelDialog(final Integer data) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void dissmiss() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs the superclass body on a BackgroundExecutor thread and returns at once. Callers get no
     * result and no exception from it.
     */
    @Override
    public void updateTiKu() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * apiId and pid are captured and passed unchanged to the superclass on a background thread.
     */
    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltJryhActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltJryhActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds the Context used to start the activity and one Intent aimed at this class. get()
     * returns that same Intent, so edits made to it affect a later start().
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltJryhActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already set instead of adding to them. It returns this for
         * chaining.
         */
        public MrltJryhActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. With any other Context the Intent is started
         * plainly and requestCode is ignored.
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
