/*
 * Hosts the practice-paper screen, binding the parent class's view fields and click handlers and
 * then calling its main() once a layout is set. It also routes each overridden UI method onto the
 * main thread through one Handler, and each data-loading method onto a worker through
 * BackgroundExecutor. A worker started by getPaperList or getSum can therefore call reFreshUI,
 * showAlert or dissmiss directly, and the work runs later on the UI thread. Runtime exceptions in
 * any deferred call are logged, not passed back to the caller. IntentBuilder_ builds and fires the
 * explicit intent that opens this screen.
 */
package com.elladex.zgklt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.zgklt.alert.MrltVipUpdateAlert;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class MrltGwySlgxActivity_
    extends MrltGwySlgxActivity
{

    /**
     * Created during construction, so it is tied to the looper of the thread that builds the
     * activity, which is the main thread; every post below therefore runs there.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and does nothing, so no state is set up ahead of the parent's
        // onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Going through the overridden setContentView means views are bound and main() runs while
        // onCreate is still executing.
        setContentView(R.layout.fragment_pager);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Must run after a layout is attached, because findViewById returns null until then and the
     * parent's main() reads these fields.
     */
    private void afterSetContentView_() {
        mTitleTv = ((TextView) findViewById(R.id.title_textview));
        _MainView = ((View) findViewById(R.id.MainView));
        nextBtn = ((Button) findViewById(R.id.nextbtn));
        mViewPager = ((ViewPager) findViewById(R.id.viewPager));
        _ExamCountTextView = ((TextView) findViewById(R.id.examCountTextView));
        {
            // retrieve the widget
            View view = findViewById(R.id.exitbtn);
            // If the layout lacks this id, the click handler is skipped silently instead of
            // failing.
            if (view!= null) {
                // wire the listener
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        exit();
                    }

                }
                );
            }
        }
        {
            // retrieve the widget
            View view = findViewById(R.id.back_btn);
            if (view!= null) {
                // wire the listener
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        backToHome();
                    }

                }
                );
            }
        }
        {
            // retrieve the widget
            View view = findViewById(R.id.nextbtn);
            if (view!= null) {
                // wire the listener
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        next();
                    }

                }
                );
            }
        }
        // Called last so that main() sees every bound field and wired listener.
        main();
    }

    /**
     * All three overloads lead here, so any later setContentView call binds the views again and
     * runs main() a second time.
     */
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 a first, non-repeated BACK press is routed to onBackPressed;
        // auto-repeat events (repeat count above 0) are ignored here. The event still goes on to
        // super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void dissmiss() {
        // Returns at once; the parent's dissmiss runs on the main thread after the messages
        // already queued there.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void reFreshUI(final List<List<Exampaper>> exampapers) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.reFreshUI(exampapers);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void startExercise(final String isTrueFlag) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.startExercise(isTrueFlag);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void onPageSelected(final int currentPage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.onPageSelected(currentPage);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void showAlert(final String free, final String vip) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.showAlert(free, vip);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void showNosub() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.showNosub();
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void show(final MrltVipUpdateAlert vipUpdateAlert, final String free, final String vip) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.show(vipUpdateAlert, free, vip);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       });
    }

    @Override
    public void getPaperList(final String apiId, final String apitype, final String emaintype, final String esubtype, final String uid, final String isTrueFlag) {
        // Runs the parent's network or database work on a worker thread and returns immediately;
        // results must return through the posted methods above.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.getPaperList(apiId, apitype, emaintype, esubtype, uid, isTrueFlag);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       }
        );
    }

    @Override
    public void getSum(final MrltVipUpdateAlert vipUpdateAlert) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MrltGwySlgxActivity_.super.getSum(vipUpdateAlert);
                } catch (RuntimeException e) {
                    Log.e("MrltGwySlgxActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
           }
       }
        );
    }

    /**
     * Keeps the starting context so that start and startForResult can launch through it later.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MrltGwySlgxActivity_.class);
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
         * A non-Activity context cannot receive results, so it falls back to a plain start and
         * requestCode is dropped.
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
