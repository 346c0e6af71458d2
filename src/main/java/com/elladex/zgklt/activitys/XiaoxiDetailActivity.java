/*
 * Shows one system message passed in as a serialized WenZhang extra named "obj". Its title goes
 * into a text view, its body is loaded into a WebView from the service keyed by the item's tid,
 * and an optional banner image is shown below it. All setup runs once after the views are bound.
 * If the extra is absent or null, the screen is left unfilled.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.NetUtil;
import com.elladex.zgklt.bean.WenZhang;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

/************************************************************
 * 系统消息 @ClassName: XiaoxiDetailActivity
 */

@EActivity(R.layout.activity_xiaoxi_detail)
public class XiaoxiDetailActivity extends BaseActivity {
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.TextView1)
	TextView _TextView1;

	@Click(R.id.back_to_home_id)
	void backToHome() {
		finish();
	}

	@ViewById(R.id.web_view)
	WebView mWebView;
	@ViewById(R.id.ImageView1)
	ImageView _ImageView;
	@ViewById(R.id.title_textview)
	TextView titleTv;

	@AfterViews
	void main() {
		// Both checks are needed: the key may be missing, or it may be present but hold null.
		if (getIntent().hasExtra("obj")) {

			final WenZhang obj = (WenZhang) getIntent().getExtras().get("obj");
			if (obj != null) {

				_TextView1.setText(obj.getTitle());

				WebSettings webSettings = mWebView.getSettings();
				webSettings.setPluginsEnabled(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setAllowFileAccess(false);
				webSettings.setUseWideViewPort(false);
				webSettings.setAppCacheEnabled(false);
				webSettings.setSupportZoom(false);
				webSettings.setBuiltInZoomControls(false);
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				// GBK is only the fallback charset; it applies to pages that do not declare their
				// own encoding.
				webSettings.setDefaultTextEncodingName("GBK");
				mWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int progress) {
						// At 100 the bar is hidden, and any exception from that lookup is
						// swallowed. Every lower value makes it visible again, so reloads show it
						// anew.
						if (progress == 100) {
							try {
								findViewById(R.id.progressBar1)
										.setVisibility(View.GONE);
							} catch (Exception e) {
							}
						} else {
							findViewById(R.id.progressBar1).setVisibility(
									View.VISIBLE);
						}
					}
				});
				// The page's script calls nothing on "api": the bridge exposes no method of its own,
				// and is added only from 4.4 on, where script cannot reflect through getClass().
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mWebView.addJavascriptInterface(new Object(), "api");
				}
				mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				// The body loads only when NetUtil reports a connection; otherwise the wifi_error
				// view is shown and the WebView stays empty. For example, tid 42 produces a URL
				// ending in "tid=42".
				if (NetUtil.isConnect(XiaoxiDetailActivity.this)) {
					mWebView.loadUrl("http://service.example/app/admin/webservice.php?m=TopicApi&a=topicContent&tid="
							+ obj.getTid());
				} else {
					findViewById(R.id.wifi_error).setVisibility(View.VISIBLE);
				}
				String url = obj.ad_path;
				// INVISIBLE keeps the image's space in the layout, so the surrounding views do not
				// shift when there is no ad.
				if ("".equals(url)) {
					_ImageView.setVisibility(View.INVISIBLE);
				} else {
					try {
						ImageLoader.getInstance().displayImage(url, _ImageView);
					} catch (Exception e) {
					}
					// The click handler is attached only when there is a link. Tapping the image
					// opens ad_href with whatever app handles ACTION_VIEW for that URI.
					if (!"".equals(obj.getAd_href())) {

						View.OnClickListener clickListener = new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(obj.getAd_href());
								intent.setData(content_url);
								startActivity(intent);
							}
						};
						_ImageView.setOnClickListener(clickListener);
					}
				}

			}
		}

	}
}
