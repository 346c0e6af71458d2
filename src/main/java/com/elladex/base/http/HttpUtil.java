/*
 * Sends HTTP requests with Apache HttpClient and returns the reply body as a string, with three
 * ways of handling failure. post and postTry both form-encode parameters as UTF-8, set 15-second
 * connect and read timeouts with browser-style cookies, create a fresh client per call and shut
 * down its connection manager afterwards. post turns any failure into Gson JSON of an
 * HttpResponseData holding an HttpErrorCode value, while postTry throws a RuntimeException
 * instead. getString performs a plain GET and returns an empty string when the status is not 200
 * or an IOException occurs.
 */
package com.elladex.base.http;

import android.content.Context;

import com.elladex.base.log.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 
 * HttpUtil:(HTTP请求工具类)
 * 
 */
public class HttpUtil {

	public static Gson sGson = new Gson();
	/** Session名称 */
	public static final String SESSION_NAME = "JSESSIONID";

	public static final String TAG = "HttpUtil";

	/** 连接超时时间 */
	public static final int CONNECT_TIME_OUT = 15000;
	/** 读取超时时间 */
	public static final int SO_TIME_OUT = 15000;
	/** 正常 */
	public static final int HTTP_OK = 200;

	/**
	 * Returns the raw body on HTTP 200 and error JSON otherwise, both as a String, so the caller
	 * has to parse the text to tell a reply from an error code.
	 */
	public static String post(final Context context, String url,
			List<NameValuePair> params) {
		LogUtil.i(TAG, "【HttpUtil.post()】【 Start】");
		LogUtil.i(TAG, "【HttpUtil.post()】【url=" + url + "】");
		LogUtil.i(TAG, "【HttpUtil.post()】【params.size="
				+ (params == null ? 0 : params.size()) + "】");

		// A new client per call means no cookies or pooled connections carry over between
		// requests; the finally block shuts it down on every path.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponseData result = new HttpResponseData();
		/** 设置连接超时和 Socket 超时 */
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIME_OUT);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				SO_TIME_OUT);
		HttpClientParams.setCookiePolicy(httpclient.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		try {
			HttpPost httpost = new HttpPost(url);
			// With null params the POST is sent without any body.
			if (params != null) {
				httpost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			HttpResponse response = httpclient.execute(httpost);
			LogUtil.i(TAG, "【HttpUtil.post()】【response.getStatusLine()="
					+ response.getStatusLine() + "】");
			LogUtil.i(TAG, "【HttpUtil.post()】【HTTP_STATE_CODE="
					+ response.getStatusLine().getStatusCode() + "】");
			String entity = EntityUtils.toString(response.getEntity(),
					HTTP.UTF_8);
			LogUtil.i(TAG, "【HttpUtil.post()】【entity=" + entity + "】");
			// Removes a leading byte order mark, which a JSON parser could otherwise reject. For
			// example, a body of BOM followed by {"a":1} becomes {"a":1}.
			if (entity != null && entity.startsWith("\uFEFF")) {
				entity = entity.substring(1);
				LogUtil.i(true, TAG, "【HttpUtil.post()】【bom-----------json="
						+ entity + "】");
			}
			// Any other status, including other 2xx codes, falls through, drops the body and is
			// reported as SERVICE_IS_UPDATTING.
			if (response.getStatusLine().getStatusCode() == HTTP_OK) {
				return entity;
			}
			result.setResponseCode(HttpErrorCode.SERVICE_IS_UPDATTING);
			LogUtil.e(TAG, "【HttpUtil.post()】【 info=POST请求异常，请查看错误信息】");
			LogUtil.i(TAG, "【HttpUtil.post()】【 End】");
		} catch (ConnectException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.post()】【e=" + e + "】");
			result.setResponseCode(HttpErrorCode.SERVICE_IS_ERROR);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.post()】【e=" + e + "】");
			result.setResponseCode(HttpErrorCode.CONNECT_SERVICE_TIME_OUT);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.post()】【e=" + e + "】");
			result.setResponseCode(HttpErrorCode.SERVICE_RESPONSE_TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.post()】【e=" + e + "】");
			result.setResponseCode(HttpErrorCode.CLIENT_IS_ERROR);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// Reached only on failure, because the 200 path returns inside the try; a 200 reply with
		// an empty body still returns that empty body, not this JSON.
		return sGson.toJson(result); // 错误码已设置后再序列化
	}

	/**
	 * 如果异常，就在外部try,catch 即可
	 * 
	 * @throws Exception
	 */
	public static String postTry(final Context context, String url,
			List<NameValuePair> params) throws Exception {
		LogUtil.i(TAG, "【HttpUtil.postTry()】【 Start】");
		LogUtil.i(TAG, "【HttpUtil.postTry()】【url=" + url + "】");
		LogUtil.i(TAG, "【HttpUtil.postTry()】【params.size="
				+ (params == null ? 0 : params.size()) + "】");
		DefaultHttpClient httpclient = new DefaultHttpClient();
		/** 设置连接超时和 Socket 超时 */
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIME_OUT);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				SO_TIME_OUT);
		HttpClientParams.setCookiePolicy(httpclient.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);

		// Sends the same request as post, except that a leading byte order mark in the body is
		// kept.
		try {
			HttpPost httpost = new HttpPost(url);
			if (params != null) {
				httpost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			HttpResponse response = httpclient.execute(httpost);
			LogUtil.i(TAG, "【HttpUtil.postTry()】【response.getStatusLine()="
					+ response.getStatusLine() + "】");
			LogUtil.i(TAG, "【HttpUtil.postTry()】【HTTP_STATE_CODE="
					+ response.getStatusLine().getStatusCode() + "】");
			String entity = EntityUtils.toString(response.getEntity(),
					HTTP.UTF_8);
			LogUtil.i(TAG, "【HttpUtil.postTry()】【entity=" + entity + "】");
			if (response.getStatusLine().getStatusCode() == HTTP_OK) {
				return entity;
			}
			LogUtil.e(TAG, "【HttpUtil.postTry()】【 info=POST请求异常，请查看错误信息】");
			// This exception is caught by the general catch below and rethrown as a new
			// RuntimeException with the same message, so status failures and other client errors
			// look alike to the caller.
			throw new RuntimeException("HTTP POST 请求失败！");
		} catch (ConnectException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.postTry()】【e=" + e + "】");
			throw new RuntimeException("HTTP POST 请求失败，服务器异常！");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.postTry()】【e=" + e + "】");
			throw new RuntimeException("HTTP POST 请求失败，连接超时！");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.postTry()】【e=" + e + "】");
			throw new RuntimeException("HTTP POST 请求失败，读取超时！");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "【HttpUtil.postTry()】【e=" + e + "】");
			throw new RuntimeException("HTTP POST 请求失败！");
		} finally {
			// Also runs on success, after the body string has already been read, so shutting down
			// here does not lose the returned text.
			httpclient.getConnectionManager().shutdown();
		}

	}
	/**
	 * get  json
	 * @param url
	 * @return
	 */
	public static String getString(String url) {
		// Starts empty, so a non-200 status and an IOException both return "", which looks the
		// same as a 200 reply with an empty body.
		String result = "";
		// 1.创建HttpGet对象
		try {
			// Only IOException is caught. A malformed url makes new HttpGet throw
			// IllegalArgumentException, which reaches the caller. This client keeps the library's
			// default timeouts rather than the 15-second ones used by post.
			HttpGet httpGet = new HttpGet(url);
			// 2.创建HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 3.利用HttpClient对象,发送HttpGet请求
			HttpResponse httpResp = httpClient.execute(httpGet);
			// 4.判断响应码是否为200,如果为200则表示请求成功
			if (httpResp.getStatusLine().getStatusCode() == HTTP_OK) {
				result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
