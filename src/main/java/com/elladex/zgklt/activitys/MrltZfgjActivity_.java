/*
 * Extends MrltZfgjActivity so that view binding, click wiring and thread switching happen around
 * the parent's own logic. onCreate runs the empty init_, then the parent's onCreate, then
 * setContentView. The setContentView override binds every field with findViewById, attaches the
 * download and back listeners and finally calls main(). The UI-facing overrides re-post the parent
 * method to handler_, while updateTiKu and getPaperClassTitleList run the parent method on
 * BackgroundExecutor; every wrapper returns at once and logs any RuntimeException instead of
 * rethrowing it. IntentBuilder_ builds and starts the Intent that opens this class.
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

public final class MrltZfgjActivity_
    extends MrltZfgjActivity
{

    /**
     * Created when the activity object is constructed, so it posts to that thread's looper; for an
     * activity the system creates, that is the main thread, which is why the UI-facing wrappers
     * below post here.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // The parent's onCreate runs before any view lookup, so every field bound in
        // afterSetContentView_ is still null while it executes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrlt_jszp);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after every setContentView overload, so a later call with another layout rebinds all
     * fields and calls main() again; an id missing from the layout leaves its field null.
     */
    private void afterSetContentView_() {
        gwyRl5 = ((View) findViewById(R.id.line5));
        gwyRl4 = ((View) findViewById(R.id.line4));
        _MainView = ((View) findViewById(R.id.MainView));
        gwyTv3 = ((TextView) findViewById(R.id.gwy3));
        gwyRl1 = ((View) findViewById(R.id.line1));
        gwyTv5 = ((TextView) findViewById(R.id.gwy5));
        gwyTv4 = ((TextView) findViewById(R.id.gwy4));
        gwyTv1 = ((TextView) findViewById(R.id.gwy1));
        gwyTv2 = ((TextView) findViewById(R.id.gwy2));
        gwyRl2 = ((View) findViewById(R.id.line2));
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        gwyRl3 = ((View) findViewById(R.id.line3));
        mBackBtn = ((Button) findViewById(R.id.back_btn));
        {
            View view = findViewById(R.id.download_btn);
            // A listener is attached only when the view exists, so a layout without download_btn
            // simply has no download action instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltZfgjActivity_.this.downloadOffline();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.back_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltZfgjActivity_.this.backToHome();
                    }

                }
                );
            }
        }
        // main() is called last so the parent can rely on every field and listener above being in
        // place.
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
     * Example: intent(ctx).flags(f).start() opens this activity; flags uses setFlags, so it
     * replaces any earlier flags rather than adding to them.
     */
    public static MrltZfgjActivity_.IntentBuilder_ intent(Context context) {
        return new MrltZfgjActivity_.IntentBuilder_(context);
    }

    @Override
    public void cancelDialog(final Integer data) {
        // Posted rather than called, so the parent method runs later on handler_'s thread, in FIFO
        // order with the other posted calls, and a caller on a worker thread is not blocked.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltZfgjActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    // The exception is only logged; the original caller has already returned and
                    // never sees it.
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltZfgjActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltZfgjActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltZfgjActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltZfgjActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltZfgjActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateTiKu() {
        // Runs the parent's updateTiKu off the calling thread, so views must not be touched
        // directly from it; the posted wrappers above are the way back to handler_'s thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltZfgjActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        // apiId and pid are final so the runnable can capture them; they reach the parent
        // unchanged on a background thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltZfgjActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltZfgjActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private Context context_;
        /**
         * Built once in the constructor and aimed at this class; get() returns this same instance,
         * so changes a caller makes to it carry into later start calls.
         */
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltZfgjActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public MrltZfgjActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * With a non-Activity context there is nowhere to deliver a result, so it falls back to a
         * plain startActivity and requestCode is dropped.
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
