/*
 * Sets up process-wide state at startup and runs timers on one main-thread Handler. onCreate saves
 * the system brightness mode and level to shared preferences, refreshes project, subject and area
 * data on a worker thread when online, configures the image loader, then starts a 300 ms poll. The
 * poll and the resume/pause check use the NIGHT_MODE flag, the saved brightness pair and
 * ApplicationCache._AppIsBackgroundRunning to dim the screen while the app is in front and restore
 * the user's values when it goes to the background. A static instance set in onCreate lets static
 * code reach the Handler.
 */
package com.elladex.zgklt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.elladex.base.exception.ErrorReportModel;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbAppUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.activitys.MainActivity;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ZgksApplication extends Application implements AppConster {
	private static final String TAG = ZgksApplication.class.getSimpleName();
	private static final boolean debug = true;
	private Handler _Handler;
	/**
	 * Set in onCreate; getInstance returns null before then, and countLoginedTimeout dereferences
	 * it.
	 */
	private static ZgksApplication application;
	private SharedXmlUtil _SharedXmlUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Created on the main thread, so the night-mode poll, login timeout and SMS countdown
		// posted to it all run on the UI thread.
		_Handler = new Handler();
		_SharedXmlUtil = new SharedXmlUtil(this);
		
		//初始化自定义夜间模式的屏幕亮度参数
		_SharedXmlUtil.write("USER_SCREEN_MODE", AbScreenUtil.getScreenMode(this));
		// These are the values night mode restores later, so they are captured before anything
		// here changes brightness.
		_SharedXmlUtil.write("USER_SCREEN_NUMBER", AbScreenUtil.getScreenBrightness(this));

		copyOldCacheFileOnce(); 

		ErrorReportModel.getErrorReportModel(this);

		//更新本地数据
		if(NetUtil.isConnect(getApplicationContext())){
			// Data refresh runs only if a connection exists at startup; the three updates run one
			// after another and nothing here retries them.
			new Thread(){
				@Override
				public void run() {
					MainModel model = new MainModel(getApplicationContext());
					model.updateProject();
					model.updateSub();
					model.updateArea();
				}
			}.start();
		}
		// 创建默认的ImageLoader配置参数
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),"zgks/cache");

		DisplayImageOptions option = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		// Memory cache entries are capped at 480x800, three threads load in FIFO order, and files
		// go to zgks/cache under the app's own cache directory, named by URI hash code;
		// 5*1024*1024 passes 5,242,880 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
		.threadPoolSize(3)//线程池内加载的数量
		.threadPriority(4)
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.denyCacheImageMultipleSizesInMemory()        
		.discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径  
		.discCacheSize(5 * 1024 * 1024)        
		.discCacheFileCount(100) //缓存的文件数量    
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())//将保存的时候的URI名称用哈希值命名    
		.imageDownloader(new BaseImageDownloader(this))
		.imageDecoder(new BaseImageDecoder(true))
		.defaultDisplayImageOptions(option) //默认初始显示图片
		.build();
		// init must come before any screen asks ImageLoader to display an image.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		checkAppBackgroundRun();
	}

	/**启动定时任务*/
	private void checkAppBackgroundRun() {
		_Handler.postDelayed(checkNightModeRunnable, 300);
	}
	
	/**每300毫秒重新调度自身*/
    Runnable checkNightModeRunnable = new Runnable() {
		
		@Override
		public void run() {
			updateApplicationNightModeState();
			// Reposting at the end keeps the check running every 300 ms for the life of the
			// process.
			_Handler.postDelayed(checkNightModeRunnable, 300);
		}
	};
	
	/**更新应用后台运行时是否是夜间模式*/
	public void updateApplicationNightModeState(){
		boolean isOpenNightMode = _SharedXmlUtil.read("NIGHT_MODE", false);
		int screenMode = _SharedXmlUtil.read("USER_SCREEN_MODE", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		int screenNumber = _SharedXmlUtil.read("USER_SCREEN_NUMBER", AbScreenUtil.MAX_LIGHT_NUM);

		if(isOpenNightMode){
			if(AbAppUtil.isBackground(application)){//当开启了夜间模式并且应用程序处于后台运行时,恢复用户的屏幕设置
				if(debug) LogUtil.i(debug, TAG,"【ZgksApplication.updateApplicationNightModeState()】【 info=后台运行中】");
				// The flag makes the restore happen once per move to the background, not on every
				// tick; the system is then re-read so the saved pair matches what is applied.
				if(!ApplicationCache._AppIsBackgroundRunning){
					ApplicationCache._AppIsBackgroundRunning = true;
					//恢复用户保存的亮度模式和屏幕亮度
					AbScreenUtil.setScreenMode(application, screenMode);
					AbScreenUtil.saveScreenBrightness(application, screenNumber);
					//保存用户的初始屏幕亮度
					_SharedXmlUtil.write("USER_SCREEN_MODE", AbScreenUtil.getScreenMode(this));
					_SharedXmlUtil.write("USER_SCREEN_NUMBER", AbScreenUtil.getScreenBrightness(this));
				}
			}else{ //当开启了夜间模式并且应用程序处于前台运行时,使用夜间亮度
				if(debug) LogUtil.i(debug, TAG,"【ZgksApplication.updateApplicationNightModeState()】【 info=前台运行中】");
				// Dimming happens only on a switch back from the background, again once per
				// transition, dropping brightness to MIN_LIGHT_NUM.
				if(ApplicationCache._AppIsBackgroundRunning){
					ApplicationCache._AppIsBackgroundRunning = false;
					AbScreenUtil.setScreenMode(application, 10);
					AbScreenUtil.saveScreenBrightness(application, AbScreenUtil.MIN_LIGHT_NUM);
				}
			}
		}else{//如果没有打开自己设定的夜间模式,则保存用户的屏幕亮度和亮度模式,不改变值.目的是在以后开启夜间模式时使用
			// With night mode off, system values are sampled only while backgrounded, so changes
			// made in system settings are kept for the next time night mode is on.
			if(AbAppUtil.isBackground(application)){
				//保存用户的初始屏幕亮度
				_SharedXmlUtil.write("USER_SCREEN_MODE", AbScreenUtil.getScreenMode(this));
				_SharedXmlUtil.write("USER_SCREEN_NUMBER", AbScreenUtil.getScreenBrightness(this));
			}
		}
	}
	
	/**在resume和pause中检查夜间设置*/
	public void onResumeOnPauseCheckNightMode(Activity activity){
		boolean isOpenNightMode = _SharedXmlUtil.read("NIGHT_MODE", false); // 夜间模式
		int screenNumber = _SharedXmlUtil.read("USER_SCREEN_NUMBER", AbScreenUtil.MAX_LIGHT_NUM);
		// In night mode the activity is dimmed only while the background flag is still set;
		// otherwise the saved level is passed, e.g. night mode off with a saved 120 passes 120.
		if(isOpenNightMode && null != activity){
			if(ApplicationCache._AppIsBackgroundRunning){
				AbScreenUtil.saveScreenBrightness(activity, AbScreenUtil.MIN_LIGHT_NUM);
			}
		}else{
			AbScreenUtil.saveScreenBrightness(activity, screenNumber);
		}

	}

	/**当前登录的超时任务,再次登录时取消*/
	private static Runnable loginTimeoutRunnable;

	/**登录24小时后超时,清除登录用户*/
	public static void countLoginedTimeout(){
		// 24*60*60*1000 = 86,400,000 ms, which fits in a long. It is scheduled on the handler, so
		// it fires only if the process stays alive for that long; a later login cancels the
		// earlier timer, so the 24 hours count from the latest login.
		long LOGIN_TIMEOUT = 24*60*60*1000;
		application._Handler.removeCallbacks(loginTimeoutRunnable);
		// The runnable is stored as it is posted so the next call can cancel it; when it fires it
		// clears the logged-in user, opens MainActivity and shows the timeout message.
		application._Handler.postDelayed(loginTimeoutRunnable = new Runnable() {
			@Override
			public void run() {
				/*提示用户重新登录*/
				ApplicationCache.clear_LoginUser(getInstance().getApplicationContext());

				//跳转到主界面。
				Intent i = new Intent(application, AnnotationsUtils.get(MainActivity.class));
				// NEW_TASK is needed because the start comes from the Application context, not an
				// Activity; CLEAR_TOP finishes screens above an existing MainActivity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				application.startActivity(i);
				ToastUtil.show(getInstance(), R.string.logintimeout, Toast.LENGTH_LONG);
			}
		}, LOGIN_TIMEOUT);
	}

	public static ZgksApplication getInstance() {
		return application;
	}

	Runnable countSMSTimeOutRunnable = new Runnable() {
		@Override
		public void run() {
			// Counts _SMS_TIME down once a second and stops after it goes below zero: from 2 the
			// ticks give 1, 0, -1, then the next tick removes the callback.
			if(ApplicationCache._SMS_TIME >= 0){
				ApplicationCache._SMS_TIME -- ;
				ZgksApplication.this._Handler.postDelayed(ZgksApplication.this.countSMSTimeOutRunnable, 1000);
			}else{
				ZgksApplication.this._Handler.removeCallbacks(ZgksApplication.this.countSMSTimeOutRunnable);
			}

		}
	};

	/**
	 * 短信验证码倒计时
	 */
	public void countSMSTimeout() {
		_Handler.postDelayed(countSMSTimeOutRunnable, 1000);
	}

	private void copyOldCacheFileOnce(){
		_SharedXmlUtil.read("IS_COPYED_CACHE", false);
	}

}
