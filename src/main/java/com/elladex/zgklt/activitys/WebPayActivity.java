/*
 * Pays for the cached VIP order inside a WebView. main() closes at once when ApplicationCache
 * holds no order; otherwise it configures the WebView and loads the payment page with the order
 * number, amount and user phone as query parameters. PayWebViewClient keeps navigation inside the
 * view and maintains isLoading. onBackPressed reads isLoading to decide whether Back returns to
 * the payment start page, only warns that a page is loading, or, after two presses with no
 * history, reloads the start page and leaves. paySuccess and payFail show result alerts on the UI
 * thread.
 */
package com.elladex.zgklt.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.alert.PayFailAlert;
import com.elladex.zgklt.alert.PayOkAlert;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.web_zhifubao)
public class WebPayActivity extends BaseActivity implements AppConster {
	// ===========================================================
	// Components 
	// ===========================================================

	@Click(R.id.back_btn)
	void backToHome(){
		finish();
	}
	@ViewById(R.id.MainView)
	View _MainView;
	
	@AfterViews
	void main(){

		if(ApplicationCache._VipOrder == null){
			ToastUtil.show(this, "生成订单错误,请重试", Toast.LENGTH_LONG);
			finish();
		}else{
			//初始化webview
			initWebView();
			//隐藏主视图
			super.setMainView(_MainView);
		}
		
	}
	
	@ViewById(R.id.webView)
	WebView _WebView;
	/*
	 * 初始化WEBVIEW
	 */
	void initWebView(){
		//设置WebViewClient
		_PayWebViewClient = new PayWebViewClient();
		_WebView.setWebViewClient(_PayWebViewClient);

		// Scripts and script-opened windows are allowed, while app cache and zoom are off. The
		// narrow-column layout fits text to the screen width.
		_WebView.getSettings().setJavaScriptEnabled(true);
		_WebView.getSettings().setAppCacheEnabled(false);
		_WebView.getSettings().setSupportZoom(false);
		_WebView.getSettings().setBuiltInZoomControls(false);
		_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	
		_WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	
		//上传订单号
		_WebView.addJavascriptInterface(this, "AlipayMobileApp");
		// The script interface registered above is in place before this first load; the query
		// string comes from getOrderParam.
		_WebView.loadUrl("http://pay.example/app/alipay/mobile_app_pay.php"+getOrderParam());
	}
	
	PayWebViewClient _PayWebViewClient;
	/*
	 * 获取订单参数
	 */
	
	String getOrderParam(){
		// Returns an empty string when no order is cached, so the page is then requested without
		// parameters. Money is converted from the smallest unit, e.g. 9900 gives money=99.0.
		StringBuilder sBuilder = new StringBuilder("");
		
		//用户标记
		if(ApplicationCache._VipOrder != null){
			sBuilder.append("?no="+ApplicationCache._VipOrder.getOno());
			sBuilder.append("&money="+ ApplicationCache._VipOrder.getMoney()/100.0);
			sBuilder.append("&usertag="+ ApplicationCache.get_LoginUser(this).getMobilephone());
			sBuilder.append("&name="+"示例课堂");
			sBuilder.append("&product="+ "1年VIP会员资格");
			
		}
		return sBuilder.toString();
	}
	
	
	/**
	 * isLoading starts true, so Back pressed before the first page finishes only shows the loading
	 * toast. currentIndex counts Back presses once the view has no history.
	 */
	boolean isLoading = true; 
	boolean isfirst = true; 
	int currentIndex = 0; 
	/*
	 * 重写android 后退按钮处理
	 * 1 若支付页面，后退按钮变成点击两次关闭支付页面
	 */
	@Override
	public void onBackPressed() {
		
		if(ApplicationCache._VipOrder == null){
			finish();
		}else{
			// With history and no page loading, Back steps up to five entries back, then reloads
			// the payment start page with the order query, so the user lands on the start of
			// payment.
			if(_WebView.canGoBack() ==true && isLoading == false){
				ToastUtil.show(this, "已返回到支付首页", Toast.LENGTH_SHORT);
				_WebView.goBackOrForward(-5);
				_WebView.loadUrl("http://pay.example/app/alipay/mobile_app_pay.php"+getOrderParam());
				isfirst = true;
			}else if (isLoading == true) {
				ToastUtil.show(this, "亲,正在加载中哦...", Toast.LENGTH_SHORT);
			} else{
				// With no history, the first press only warns. The second reloads the start page,
				// resets the counter and closes the screen.
				if (_WebView.canGoBack() == false) {
					currentIndex++;
					if(currentIndex == 2){
						_WebView.loadUrl("http://pay.example/app/alipay/mobile_app_pay.php"+getOrderParam());
						currentIndex = 0;
						finish();
					}else{
						ToastUtil.show(this, "再按一次退出支付页面...", Toast.LENGTH_SHORT);
					}
				}
			}
		}
		
	}
	
	@UiThread
	public void paySuccess(){
		// @UiThread lets these be called from another thread while the alert is still built and
		// shown on the UI thread.
		PayOkAlert alert = new PayOkAlert(this);
		alert.show();
	}
	
	@UiThread
	public void payFail(){
		PayFailAlert alert = new PayFailAlert(this);
		alert.show();
	}

	/*
	 * webview 句柄事件
	 */
	class PayWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start shows the dialog and sets isLoading. Both onPageFinished and
			// onReceivedError clear it, so a failed load also frees the Back handling.
			DialogUtil.showProgressDialog(WebPayActivity.this, null,"正在加载...");
			isfirst = false;
			isLoading = true;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DialogUtil.dismissProgressDialog();
			isLoading = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			DialogUtil.dismissProgressDialog();
			isLoading = false;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	
	
}
