/*
 * Subclass of TtksBaseListActivity that binds the layout's views and click handlers whenever
 * content is set, then calls main(), and moves a set of the parent's methods onto other threads.
 * UI-facing methods such as ToastNoInternet, dissmiss, refreshUi and showAlert are posted to
 * handler_, so the parent code runs later on the handler's thread. startUpdateVIP, updateTiKu and
 * getTePaper instead run the parent code through BackgroundExecutor, off that thread. A typical
 * path is a background fetch in getTePaper that calls refreshUi, whose override hops back onto the
 * handler. IntentBuilder_ builds and starts intents aimed at this class.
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

public final class TtksBaseListActivity_
    extends TtksBaseListActivity
{

    /**
     * Created during construction, so it is bound to the looper of the thread building the
     * activity, which for activities the framework creates is the main thread; every posting
     * override below relies on that.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty; it runs before super.onCreate so any setup added to it is in place
        // before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, so the view lookups, the listeners and
        // main() all run inside onCreate, before it returns.
        setContentView(R.layout.activity_ttks_gwy_paperlist);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after every setContentView overload; fields are assigned first so main() at the end
     * sees them, and calling setContentView again repeats the whole binding and calls main() a
     * second time.
     */
    private void afterSetContentView_() {
        titleTv = ((TextView) findViewById(R.id.title_textview));
        _MainView = findViewById(R.id.MainView);
        listview = ((ListView) findViewById(R.id.gwy_paperlv));
        {
            View view = findViewById(R.id.back_btn);
            // A layout without this id is tolerated: the button simply gets no listener, and the
            // same holds for each block below.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        backToHome();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.monibtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ClickMoniBtn();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.download_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        downloadOffline();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.realbtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ClickRealBtn();
                    }

                }
                );
            }
        }
        {
            // The same list view as listview, fetched again as an AdapterView; the clicked
            // position is passed unchanged to jumpItem.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.gwy_paperlv));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        jumpItem(position);
                    }

                }
                );
            }
        }
        // Called last so main() can use every view field and listener set above.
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

    public static TtksBaseListActivity_ .IntentBuilder_ intent(Context context) {
        return new TtksBaseListActivity_ .IntentBuilder_(context);
    }

    @Override
    public void ToastNoInternet() {
        // post returns at once even when already on the handler's thread, so the parent method
        // always runs later and never inside this call.
        handler_.post(new Runnable() {


            public void run() {
                // A RuntimeException from the parent method is logged and dropped, so it neither
                // crashes the app nor reaches the caller; every override below wraps its call the
                // same way.
                try {
                    TtksBaseListActivity_.super.ToastNoInternet();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dissmiss() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.dissmiss();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void CancelDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.CancelDialog();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void refreshUi(final List<TestPaper> papers) {
        // The runnable captures the reference to papers, so any change the caller makes to that
        // list before the post runs is what the parent method sees.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.refreshUi(papers);
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void cancelDialogErr(final Integer data) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.cancelDialogErr(data);
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void tosat() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.tosat();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showAlert(final String free, final String vip) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.showAlert(free, vip);
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void startDownload() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.startDownload();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void cancelDialog(final Integer data) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.cancelDialog(data);
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dissmissDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.dissmissDialog();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void startUpdateVIP() {
        // Runs the parent method on a BackgroundExecutor thread and returns immediately; view work
        // started from there has to come back through the posted overrides such as refreshUi or
        // dissmissDialog.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.startUpdateVIP();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateTiKu() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.updateTiKu();
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void getTePaper(final String pid, final String uid) {
        // pid and uid are captured as final locals, so the worker thread sees the values passed at
        // call time.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    TtksBaseListActivity_.super.getTePaper(pid, uid);
                } catch (RuntimeException e) {
                    Log.e("TtksBaseListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Fluent helper around an explicit Intent naming TtksBaseListActivity_, tied to the Context
     * that will start it.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, TtksBaseListActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public TtksBaseListActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can start for a result; with any other Context the intent is
            // started plainly and requestCode is ignored, so no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
