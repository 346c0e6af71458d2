/*
 * Binds the screen's views to the inherited fields and wires the download and back buttons each
 * time content is set, then calls main(). Several inherited methods are re-routed by thread:
 * dialog and list updates are posted to the main thread, and the list load and question-bank
 * download run on BackgroundExecutor. Each re-routed call returns at once, and its body runs
 * later. A RuntimeException thrown inside a re-routed body is logged and dropped. IntentBuilder_
 * builds and launches an Intent aimed at this class.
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

public final class MrltFiveActivity_
    extends MrltFiveActivity
{

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread on Android, so every runnable posted here runs on the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call goes through the override below, so views are bound and listeners attached
        // before main() runs, and main() always sees non-null fields for views the layout
        // contains.
        setContentView(R.layout.activity_mrlt_jszp);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Assigns each view found by id to an inherited field, attaches the two click listeners, and
     * calls main() last. Every setContentView overload runs this again, so a second call re-binds
     * the views and runs main() a second time.
     */
    private void afterSetContentView_() {
        gwyTv4 = (TextView) findViewById(R.id.gwy4);
        gwyTv3 = (TextView) findViewById(R.id.gwy3);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mTitleTv = (TextView) findViewById(R.id.title_textview);
        _MainView = findViewById(R.id.MainView);
        gwyTv2 = (TextView) findViewById(R.id.gwy2);
        gwyRl5 = findViewById(R.id.line5);
        gwyRl3 = findViewById(R.id.line3);
        gwyRl1 = findViewById(R.id.line1);
        gwyRl4 = findViewById(R.id.line4);
        gwyRl2 = findViewById(R.id.line2);
        gwyTv1 = (TextView) findViewById(R.id.gwy1);
        gwyTv5 = (TextView) findViewById(R.id.gwy5);
        {
            View view = this.findViewById(R.id.download_btn);
            // A layout without this id simply gets no listener, and no exception is thrown.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltFiveActivity_.this.downloadOffline();
                    }

                }
                );
            }
        }
        {
            View view = this.findViewById(R.id.back_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltFiveActivity_.this.backToHome();
                    }

                }
                );
            }
        }
        main();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super must run first, because findViewById in afterSetContentView_ only searches the
        // content that has just been set.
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

    public static MrltFiveActivity_.IntentBuilder_ intent(Context context) {
        return new MrltFiveActivity_.IntentBuilder_(context);
    }

    @Override
    public void dismiss() {
        // Posting instead of calling directly means dismiss() returns before the dialog is
        // touched, even when the caller is already on the UI thread. Posted bodies run in queue
        // order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // MrltFiveActivity_.super reaches the parent's body; calling dismiss() here
                    // would re-post forever.
                    MrltFiveActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltFiveActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltFiveActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltFiveActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltFiveActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltFiveActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        // The parent's network and database work runs off the main thread, and the caller returns
        // before it starts.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltFiveActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateTiKu() {
        // The same pattern as getPaperClassTitleList: the download runs in the background, and
        // failures are only logged.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltFiveActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltFiveActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private Context context_;
        /**
         * One Intent per builder. get() returns this same instance, so a later flags() call still
         * changes an Intent already taken.
         */
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, MrltFiveActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public MrltFiveActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already set instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A context that is not an Activity cannot receive a result, so it falls back to a
            // plain start and requestCode is ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
