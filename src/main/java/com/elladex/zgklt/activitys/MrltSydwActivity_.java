/*
 * Subclass of MrltSydwActivity that binds its views and click handlers and moves some of its
 * methods onto the right thread. onCreate sets the activity_mrlt_sydw layout. Each setContentView
 * overload then looks up the views into the inherited fields, attaches the back and download
 * listeners, and calls main(), so main() runs inside onCreate once the layout exists. dismiss,
 * dissmiss, cancelDialog, cancelDialogErr, reFreshUI and startDownload post the inherited method
 * to the main thread through handler_, while updateTiKu and getPaperClassTitleList run theirs on
 * BackgroundExecutor. IntentBuilder_ builds the Intent that launches this class.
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

public final class MrltSydwActivity_
    extends MrltSydwActivity
{

    /**
     * Created when the activity object is constructed, so it is bound to the Looper of that
     * thread, the main thread. Every post below therefore runs there.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, but its body is empty, so this call has no effect.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Through the overridden setContentView this also binds the views and calls main(), after
        // super.onCreate has finished.
        setContentView(R.layout.activity_mrlt_sydw);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        // Fills the inherited fields from activity_mrlt_sydw. An id missing from the layout leaves
        // its field null.
        gwyTv2 = ((TextView) findViewById(R.id.sydw2));
        gwyRl5 = findViewById(R.id.line5);
        gwyTv5 = ((TextView) findViewById(R.id.sydw5));
        gwyTv3 = ((TextView) findViewById(R.id.sydw3));
        gwyRl2 = findViewById(R.id.line2);
        gwyTv4 = ((TextView) findViewById(R.id.sydw4));
        gwyTv1 = ((TextView) findViewById(R.id.sydw1));
        gwyRl1 = findViewById(R.id.line1);
        gwyRl4 = findViewById(R.id.line4);
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        mBackBtn = ((Button) findViewById(R.id.back_btn));
        _MainView = findViewById(R.id.MainView);
        gwyRl3 = findViewById(R.id.line3);
        {
            View view = this.findViewById(R.id.back_btn);
            // Without this null check a layout lacking back_btn would fail here; instead the back
            // handler is simply not attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltSydwActivity_.this.backToHome();
                    }

                }
                );
            }
        }
        {
            View view = this.findViewById(R.id.download_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MrltSydwActivity_.this.downloadOffline();
                    }

                }
                );
            }
        }
        // Runs last, once every field above is set, so main() can use the views. A second
        // setContentView call repeats the lookup and calls main() again.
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
     * Usage: MrltSydwActivity_.intent(ctx).flags(f).start(). The Intent targets this subclass, not
     * MrltSydwActivity.
     */
    public static MrltSydwActivity_.IntentBuilder_ intent(Context context) {
        return new MrltSydwActivity_.IntentBuilder_(context);
    }

    @Override
    public void dismiss() {
        // Returns at once, and the inherited dismiss runs later on the main thread, so background
        // callers can use it. A RuntimeException there is logged and dropped, so the caller never
        // sees it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltSydwActivity_.super.dismiss();
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // Same posting pattern as dismiss; the two methods are distinct overrides with
                    // different names.
                    MrltSydwActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // data is final so the runnable can capture it; the inherited method gets it
                    // only when the post runs.
                    MrltSydwActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // The list reference itself reaches the inherited reFreshUI, so changes made
                    // to that list before the post runs are visible there.
                    MrltSydwActivity_.super.reFreshUI(subjects);
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltSydwActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // Posted even when called on the main thread, so it runs only after the
                    // current click handler returns.
                    MrltSydwActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void updateTiKu() {
        // Runs the inherited updateTiKu on a BackgroundExecutor thread, so blocking work there
        // does not stall the UI. UI changes from it can go through the posted overrides above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltSydwActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // The caller returns before this starts. apiId and pid are passed through
                    // unchanged.
                    MrltSydwActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (RuntimeException e) {
                    Log.e("MrltSydwActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_ {

        private Context context_;
        /**
         * One Intent per builder. get() returns this same instance, so flags set later also change
         * an Intent already handed out.
         */
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, MrltSydwActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public MrltSydwActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. From any other Context the launch falls back
            // to startActivity and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
