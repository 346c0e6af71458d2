/*
 * Gives support-library FragmentActivity screens the same shared behaviour as BaseActivity: a
 * transparent pop-up menu with settings (id 1) and exit (id 2) entries, intent helpers that can
 * resolve target classes through AnnotationsUtils, and Baidu statistics and night-mode hooks on
 * resume and pause. The menu shows only after setMainView supplies an anchor. Settings is gated by
 * canEnterActivity, which is package-private here rather than protected.
 */
package com.elladex.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.AppUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.activitys.SettingsActivity;
import com.elladex.zgklt.alert.ExitAppAlert;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.menu.MainMenuItem;
import com.elladex.zgklt.menu.MainMenuView;
import com.elladex.zgklt.view.popwindow.LoginPopWindow;
import com.elladex.zgklt.view.popwindow.UiCallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements
        ExitAppAlert.OnExitAppAlertListenner, MainMenuView.OnClickMainMenuItemListenner, UiCallBack,
        AppConster {

    private static final boolean debug = true;

    private static final String TAG = BaseFragmentActivity.class.getSimpleName();

    /**
     * Created in onCreate; onMenuOpened skips all work while this is null.
     */
    MainMenuView _MainMenuView;

    /**
     * Ids 1 and 2 from onCreate are what onClickMainMenuItem compares against.
     */
    MainMenuItem _SetMenuItem;

    MainMenuItem _ExitMenuItem;

    /**
     * Set through setMainView; without it the pop-up has nothing to anchor to and stays hidden.
     */
    private View _MainView;

    /**
     * Created lazily by canEnterActivity and kept for later prompts.
     */
    private LoginPopWindow mLoginPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MainMenuItem> menus = new ArrayList<MainMenuItem>();
        _SetMenuItem = new MainMenuItem(this.getString(R.string.menu_settings),
                R.drawable.set_icon, 1);
        _ExitMenuItem = new MainMenuItem(this.getString(R.string.menu_exist),
                R.drawable.exit_icon, 2);
        menus.add(_SetMenuItem);
        menus.add(_ExitMenuItem);
        _MainMenuView = new MainMenuView(this, this, Color.argb(0, 0, 0, 0),
                R.style.MenuPopupAnimation, menus);
        _MainMenuView.update();

    }

    protected void setMainView(View view) {
        _MainView = view;
    }

    /**
     * Builds a fresh intent when none is given. With usePlaceHolder true, it starts the class that
     * AnnotationsUtils.get maps cls to; otherwise it starts cls directly.
     */
    protected void JumpToActivity(Intent intent, Class<?> cls, boolean usePlaceHolder) {
        if (intent == null) {
            intent = new Intent();
        }
        LogUtil.i(debug, TAG, "【BaseFragmentActivity.JumpToActivity()】【cls=" + cls + "】");
        if (usePlaceHolder) {
            intent.setClass(this, AnnotationsUtils.get(cls));
        } else {
            intent.setClass(this, cls);
        }
        startActivity(intent);
    }

    public void backToOldActivity(Intent intent, Class<?> cls, boolean usePlaceHolder) {
        if (intent == null) {
            intent = new Intent();
        }
        // setFlags overwrites every flag already on the intent. REORDER_TO_FRONT brings a running
        // instance of the target to the top of the task instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (usePlaceHolder) {
            intent.setClass(this, AnnotationsUtils.get(cls));
        } else {
            intent.setClass(this, cls);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        // The night-mode check is made on each resume, before super.onResume.
        ZgksApplication.getInstance().onResumeOnPauseCheckNightMode(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is only a hint to the VM after the activity is destroyed.
        System.gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This placeholder item exists only so that pressing the menu key reaches onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (_MainMenuView != null && _MainView != null) {
            if (_MainMenuView.isShowing()) {
                _MainMenuView.dismiss();
            } else {
                _MainMenuView.showAtLocation(_MainView, Gravity.BOTTOM, 0, 0);
            }
        }
        // Returning false keeps the framework menu closed, so each press only toggles the custom
        // pop-up.
        return false;
    }

    @Override
    public void onClickMainMenuItem(MainMenuItem menuItem) {
        // Items are matched by id, not by reference.
        if (_SetMenuItem != null && _SetMenuItem.getMenuId() == menuItem.getMenuId()) {
            if (canEnterActivity()) {
                this.JumpToActivity(null, SettingsActivity.class, true);
            }
        } else if (_ExitMenuItem != null && _ExitMenuItem.getMenuId() == menuItem.getMenuId()) {
            ExitAppAlert _exitAppAlert = new ExitAppAlert(this, this);
            _exitAppAlert.show();
        }
    }

    @Override
    public void onExitAppClickButton(int keyID) {
        // Only keyID 1 restores the stored brightness and calls AppUtil.pressHome; other values
        // are ignored.
        switch (keyID) {
            case 1:
                SharedXmlUtil mSharedXmlUtil = new SharedXmlUtil(this);
                AbScreenUtil.saveScreenBrightness(this, mSharedXmlUtil.read("USER_SCREEN_NUMBER",
                        AbScreenUtil.MAX_LIGHT_NUM));
                AppUtil.pressHome(this);
                break;
        }
    }

    /**
     * This is empty by default and is meant to be overridden by subclasses that receive UiCallBack
     * data.
     */
    @Override
    public void refresh(Object data) {

    }

    /**
     * Returns false and shows the login pop-up and a toast when ApplicationCache has no login
     * user. Otherwise it returns true.
     */
    boolean canEnterActivity() {
        boolean canEnter = false;

        LogUtil.i(debug, TAG, "【BaseFragmentActivity.canEnterActivity()】"
                + "【ApplicationCache.get_LoginUser(this)="
                + ApplicationCache.get_LoginUser(this) + "】");
        if (ApplicationCache.get_LoginUser(this) == null) {
            if (mLoginPopWindow == null) {
                mLoginPopWindow = new LoginPopWindow(this, this);
            } else {
                // A reused pop-up is cancelled and then shown again, instead of a second one being
                // built.
                mLoginPopWindow.cancel();
            }
            mLoginPopWindow.show();
            ToastUtil.show(this, R.string.tip_login, Toast.LENGTH_SHORT);
        } else {
            canEnter = true;
        }

        return canEnter;

    }

}
