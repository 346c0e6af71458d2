/*
 * Wires the activity_mrlt_three layout into MrltThreeActivity and moves selected MrltThreeActivity
 * methods onto the right thread. Any setContentView call binds the view fields, attaches the back
 * and download click listeners, and then runs main(). Because onCreate calls setContentView, setup
 * is finished before onCreate returns. The dialog and UI refresh overrides post their superclass
 * call to handler_, while getPaperClassTitleList and updateTiKu hand theirs to BackgroundExecutor;
 * in both cases the caller returns at once. IntentBuilder_ builds the Intent that opens this
 * class.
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

public final class MrltThreeActivity_ extends MrltThreeActivity {

    /**
     * Created while the activity is constructed, which Android does on the main thread, so the
     * Handler is bound to the main looper and every runnable posted to it runs on the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate and before any view exists; it is empty, but anything
        // placed there is set up before the views are bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Through the override below, this binds the views and calls main(), so main runs with the
        // layout already in place.
        setContentView(R.layout.activity_mrlt_three);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * findViewById returns null for an id absent from the layout; such a field stays null, and the
     * listener blocks below skip a missing button.
     */
    private void afterSetContentView_() {
        gwyTv2 = ((TextView) findViewById(R.id.gwy2));
        mBackBtn = ((Button) findViewById(R.id.back_btn));
        gwyRl2 = findViewById(R.id.line2);
        gwyTv4 = ((TextView) findViewById(R.id.gwy4));
        gwyRl3 = findViewById(R.id.line3);
        gwyRl1 = findViewById(R.id.line1);
        gwyTv1 = ((TextView) findViewById(R.id.gwy1));
        _MainView = findViewById(R.id.MainView);
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        gwyTv3 = ((TextView) findViewById(R.id.gwy3));
        gwyTv5 = ((TextView) findViewById(R.id.gwy5));
        {
            View view = findViewById(R.id.back_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MrltThreeActivity_.this.backToHome();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.download_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MrltThreeActivity_.this.downloadOffline();
                    }
                });
            }
        }
        // main() is called last, so it runs after every field is assigned and both listeners are
        // attached.
        main();
    }

    /**
     * Each overload calls the same binder, so replacing the content view rebinds all fields and
     * runs main() again.
     */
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
     * Typical use is intent(ctx).flags(f).start(); each builder wraps one Intent aimed at this
     * class.
     */
    public static MrltThreeActivity_.IntentBuilder_ intent(Context context) {
        return new MrltThreeActivity_.IntentBuilder_(context);
    }

    @Override
    public void dismiss() {
        // Posting defers the call until the main looper reaches it, even when already on the UI
        // thread, so the caller returns before the dialog is closed.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MrltThreeActivity_.super.dismiss();
                } catch (final RuntimeException e) {
                    // Only RuntimeExceptions are caught; they are logged under this class's tag
                    // and not rethrown, so the posted runnable ends normally.
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // data is final so the runnable can pass the same Integer to the superclass
                    // when it runs later.
                    MrltThreeActivity_.super.cancelDialogErr(data);
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltThreeActivity_.super.dissmiss();
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltThreeActivity_.super.startDownload();
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltThreeActivity_.super.cancelDialog(data);
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MrltThreeActivity_.super.reFreshUI(subjects);
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void getPaperClassTitleList(final String apiId, final String pid) {
        // The superclass method runs off the UI thread and the caller does not wait for it; any
        // screen change it makes has to go through the handler_-posted methods above.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MrltThreeActivity_.super.getPaperClassTitleList(apiId, pid);
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void updateTiKu() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MrltThreeActivity_.super.updateTiKu();
                } catch (final RuntimeException e) {
                    Log.e("MrltThreeActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Holds the caller's Context and a single Intent; get() exposes it for adding extras, and
     * flags() replaces all flags through setFlags rather than adding to them.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltThreeActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public MrltThreeActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result; any other Context just starts the activity,
            // and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
