/*
 * Subclass of MrltJszpActivity that binds its views and click handlers and sends certain methods
 * to the right thread. onCreate sets the layout, and every setContentView overload then runs
 * afterSetContentView_. That method looks up the views into the inherited fields, wires the
 * download and back buttons, and calls main(). The UI-bound methods post their super call to
 * handler_, while getPaperClassTitleList and updateTiKu run theirs on BackgroundExecutor, so
 * callers of any of these return before the work runs. IntentBuilder_ builds the Intent that opens
 * this activity.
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

public final class MrltJszpActivity_
    extends MrltJszpActivity
{

    /**
     * Created when the activity is constructed, so it posts to that thread's looper, which is the
     * main thread for an activity. Every UI-bound override below goes through it.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ runs before super.onCreate and does nothing here. setContentView runs last, so the
     * views exist before afterSetContentView_ binds them.
     */
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrlt_jszp);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after each setContentView call, so a second call looks up the views again, attaches new
     * listeners and calls main() again. A button id missing from the layout leaves that click
     * unwired rather than failing.
     */
    private void afterSetContentView_() {
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        mBackBtn = ((Button) findViewById(R.id.back_btn));
        gwyRl5 = ((View) findViewById(R.id.line5));
        gwyTv2 = ((TextView) findViewById(R.id.gwy2));
        gwyRl2 = ((View) findViewById(R.id.line2));
        gwyTv5 = ((TextView) findViewById(R.id.gwy5));
        gwyTv1 = ((TextView) findViewById(R.id.gwy1));
        gwyRl1 = ((View) findViewById(R.id.line1));
        gwyTv4 = ((TextView) findViewById(R.id.gwy4));
        gwyRl4 = ((View) findViewById(R.id.line4));
        gwyTv3 = ((TextView) findViewById(R.id.gwy3));
        _MainView = ((View) findViewById(R.id.MainView));
        gwyRl3 = ((View) findViewById(R.id.line3));
        {
            View view = findViewById(R.id.download_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        MrltJszpActivity_.this.downloadOffline();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.back_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        MrltJszpActivity_.this.backToHome();
                    }

                }
                );
            }
        }
        // main() comes last so the inherited view fields it may use are already assigned.
        main();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Entry point for launching this screen, for example intent(context).flags(f).start().
     */
    public static MrltJszpActivity_ .IntentBuilder_ intent(Context context) {
        return new MrltJszpActivity_ .IntentBuilder_(context);
    }

    /**
     * Returns at once; the super method runs later on the main thread. A RuntimeException from it
     * is logged and dropped rather than reaching the caller.
     */
    public void cancelDialogErr(final Integer data) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void cancelDialog(final Integer data) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void startDownload() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void reFreshUI(final List<Subject> subjects) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void dismiss() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void dissmiss() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the super method on a worker thread from BackgroundExecutor, with the same log-and-drop
     * handling of runtime exceptions as the posted methods.
     */
    public void getPaperClassTitleList(final String apiId, final String pid) {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void updateTiKu() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    MrltJszpActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltJszpActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the context and a single Intent. flags replaces any flags set earlier, and get, start
     * and startForResult all use that same Intent instance.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltJszpActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public MrltJszpActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * When the context is not an Activity, the intent is started plainly, so no result comes
         * back and requestCode is unused.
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
