/*
 * Talks to one remote web service for an exam-prep app, in two calling styles. Synchronous methods
 * build form parameters, post them with HttpUtil.post and return the raw response text; the caller
 * then passes that text to a matching parse method such as getProjectList or getSubObjectList.
 * Asynchronous methods each start a new Thread that posts the request and reads the JSON envelope.
 * In that envelope the integer "result" is 0 on success and "data" holds the payload, which the
 * thread converts with Gson or org.json before reporting through a callback on that same thread.
 * The only shared state is mContext from DataController; every Gson instance and parameter list is
 * created per call.
 */
package com.elladex.zgklt.control;

import android.content.Context;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.http.HttpUtil;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.AppVersion;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.bean.RmtsBook;
import com.elladex.zgklt.bean.RmtsBookOnlineRead;
import com.elladex.zgklt.bean.RmtsCategory;
import com.elladex.zgklt.bean.SskcVideo;
import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.bean.VipVideo;
import com.elladex.zgklt.bean.WenZhang;
import com.elladex.zgklt.callback.OnBuyCouponCallback;
import com.elladex.zgklt.callback.OnCreateOrderCallback;
import com.elladex.zgklt.callback.OnFindPwdCallback;
import com.elladex.zgklt.callback.OnGetCouponCallback;
import com.elladex.zgklt.callback.OnGetListRmtsCategoryCallback;
import com.elladex.zgklt.callback.OnGetOrderListCallback;
import com.elladex.zgklt.callback.OnGetRmtsBookListCallback;
import com.elladex.zgklt.callback.OnGetRmtsBookOnlineReadListCallback;
import com.elladex.zgklt.callback.OnGetServerAppVersionCallback;
import com.elladex.zgklt.callback.OnGetSskcListCallback;
import com.elladex.zgklt.callback.OnGetSskcVideoListCallback;
import com.elladex.zgklt.callback.OnGetVIPLastDayCallback;
import com.elladex.zgklt.callback.OnGetVideoListCallback;
import com.elladex.zgklt.callback.OnGetWenZhangListCallback;
import com.elladex.zgklt.callback.OnModifyPwdCallback;
import com.elladex.zgklt.exam.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most endpoints share one URL and are told apart by the apiID form field. The CourseApi,
 * TopicApi, HotBookApi and OnLineReadingApi calls instead choose the handler through the m and a
 * query values and send no apiID.
 */
public class HttpDataController extends DataController {
	/**
	 * Passed as the first argument of every LogUtil.i call in this class; whether anything is
	 * actually written is decided inside LogUtil.
	 */
	private static final boolean debug = true;
	/**
	 * Log tag shared by every LogUtil.i call here; it is the simple class name, so it follows a
	 * rename of the class.
	 */
	private static final String TAG = HttpDataController.class.getSimpleName();
	public static final boolean USE_MONITER_HTTP_DATA = true;
	/**
	 * The context is handed to DataController. mContext is not declared in this class and is
	 * inherited from that superclass; every request below uses it, and the password methods also
	 * use it for string lookups.
	 */
	public HttpDataController(Context context){
		super(context);
	}
	
	
	/**
	 * 登陆
	 * 
	 * @param phone
	 * @param pwd
	 * @return
	 */
	public String Login(String phone,String pwd) {
		// The envelope's result field is not inspected here. The text goes back as HttpUtil.post
		// returned it, so success has to be judged by whoever reads the reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_LOGIN_VALUE));
		params.add(new BasicNameValuePair("mobilephone", phone));
		params.add(new BasicNameValuePair("password", pwd));
		String result = HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);

		LogUtil.i(debug, TAG, "【HttpDataController.Login()】【result="
				+ result + "】");
		return result;
	}
	/**
	 * 充值VIP
	 * 
	 * @param phone
	 * @param pwd
	 * @param money
	 * @return
	 */
	public String ChargeVIP(String phone,String pwd,String money) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike its neighbours, this request gives its apiID as a literal instead of an
		// HttpParmHolder constant, so a renumbering made in HttpParmHolder will not reach this
		// call.
		params.add(new BasicNameValuePair("apiID", "45"));
		params.add(new BasicNameValuePair("mobilephone", phone));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("money", money));
		String result = HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);

		LogUtil.i(debug, TAG, "【HttpDataController.ChargeVIP()】【result="
				+ result + "】");
		return result;
	}
	/**
	 * 注册
	 * 
	 * @param phone
	 * @param realname
	 * @param pwd
	 * @return
	 */
	public String Register(String phone,String realname,String pwd) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same raw-string contract as Login: the reply is logged and returned without checking its
		// result code.
		params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_REGISTER_VALUE));
		params.add(new BasicNameValuePair("mobilephone", phone));
		params.add(new BasicNameValuePair("realname", realname));
		params.add(new BasicNameValuePair("password", pwd));
		String result = HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);

		LogUtil.i(debug, TAG, "【HttpDataController.Register()】【result="
				+ result + "】");
		return result;
	}
	
	/**
	 * 得到二级分类
	 * @param apiId
	 * @param pid
	 * @return
	 */
	public String getSubItems(String apiId,String pid){
		// The caller supplies apiID, so one method serves any endpoint that takes a parent id pid.
		// getSubObjectList parses replies of this list shape.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		params.add(new BasicNameValuePair("pid", pid));
		String result = HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);

		LogUtil.i(debug, TAG, "【HttpDataController.getSubItems()】【result="
				+ result + "】");
		return result;
	}
	
	/**
	 * 得到一级分类
	 * @param apiId
	 * @return
	 */
	public String getProjectItems(String apiId){
		// Only apiID is sent, with no user or page, and unlike getSubItems the reply is returned
		// without being logged.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	/**
	 * 得到更新url
	 * @param apiId
	 * @param uid
	 * @return
	 */
	public String getProjectDownloadUrl(String apiId,String uid){
		// Sends the caller's apiID together with uid and returns the raw reply text unparsed.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		params.add(new BasicNameValuePair("uid", uid));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	/**
	 * 岗位
	 * @param apiId
	 * @return
	 */
	public String getGwyArea(String apiId){
		// Identical in shape to getProjectItems: a single apiID field and the raw reply text back.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	/**
	 * 试卷
	 * @param apiId
	 * @return
	 */
	public String getPaperListByGwyArea(String apiId,String pid,String prid,String pageNum,String uid){
		// Parameter names and wire names differ: pid goes out as tmaintype and prid as tsubtype.
		// pageNum is passed through as text, so the caller decides how pages are numbered.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		params.add(new BasicNameValuePair("tmaintype", pid));
		params.add(new BasicNameValuePair("tsubtype", prid));
		params.add(new BasicNameValuePair("pagenum", pageNum));
		params.add(new BasicNameValuePair("uid", uid));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	
	/**
	 * 得到试卷详细
	 * @param apiId
	 * @param tid
	 * @return
	 */
	public String getPaperListByID(String apiId,String tid){
		// Sends the caller's apiID and one paper id tid; the reply text is returned unparsed.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		params.add(new BasicNameValuePair("tid", tid));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	
	/**
	 * Fetches one page of coupons on a new thread. Every path inside run ends in a callback call
	 * made on that thread, so a caller that touches views must switch back to its UI thread
	 * itself.
	 */
	public void getCoupons(final String pageNum,OnGetCouponCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getCoupons(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_GETCOUPONS_VALUE));
				params.add(new BasicNameValuePair("pagenum", pageNum));
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					// new JSONObject throws JSONException when the body is not a JSON object. That
					// exception is not a JsonSyntaxException, so it falls to the general catch
					// below.
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						callback.onGetCoupon(true,null);
					}else{
						String objStr = jsonObject.getString("data");
						// The anonymous TypeToken subclass keeps the generic List<Coupon> type at
						// runtime, so Gson builds Coupon objects rather than untyped maps.
						List<Coupon> list = gson.fromJson(objStr, new TypeToken<List<Coupon>>(){}.getType());
						// Gson returns null rather than a list for empty text, so an empty list
						// stands in and the callback receives a non-null list on this path.
						if (list == null) {
							list = new ArrayList<Coupon>();
						}
						callback.onGetCoupon(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getCoupons()】【jsonError=" + jsonError + "】");
					callback.onGetCoupon(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getCoupons()】【e=" + e + "】");
					callback.onGetCoupon(false,null);
				}
			}
		}.start();
	}
	/**
	 * 得到试题
	 * @param apiId
	 * @param pageNumber
	 * @param emaintype
	 * @param esubtype
	 * @param uid
	 * @param isTrue onlyoldpaper
	 * @return
	 */
	public String getTitlesStr(String apiId,
			String pageNumber,String emaintype, 
			String esubtype,
			String uid, String isTrue){
		// isTrue travels as the onlyoldpaper field, and each of the six values is sent as the
		// caller's text without any checking here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		params.add(new BasicNameValuePair("pagenum", pageNumber));
		params.add(new BasicNameValuePair("emaintype", emaintype));
		params.add(new BasicNameValuePair("esubtype", esubtype));
		params.add(new BasicNameValuePair("onlyoldpaper", isTrue));
		params.add(new BasicNameValuePair("uid", uid));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	
	/**
	 * 得到题库版本号
	 * @param apiId
	 * @param apitype
	 * @param emaintype
	 * @param esubtype
	 * @param uid
	 * @return
	 */
	public String getTiKuVersion(String apiId,
			String apitype,String emaintype, 
			String esubtype,
			String uid){
		// emaintype and esubtype go out under maintype and subtype. These are not the e-prefixed
		// keys that getTitlesStr sends, so the two parameter lists cannot be shared.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiID", apiId));
		params.add(new BasicNameValuePair("apitype", apitype));
		params.add(new BasicNameValuePair("maintype", emaintype));
		params.add(new BasicNameValuePair("subtype", esubtype));
		params.add(new BasicNameValuePair("uid", uid));
		return HttpUtil.post(mContext,
				"http://api.example/app/api/webservice.php", params);
	}
	/**
	 * 二级分类
	 * @param result
	 * @return
	 * @throws JSONException 
	 */
	public  List<Subject>  getSubObjectList(String result) throws JSONException{
		// resultCode starts at -1 but is overwritten at once. getInt throws JSONException when
		// result is missing or not a number, and that exception propagates to the caller as
		// declared. A Gson JsonSyntaxException is a runtime exception, so it also reaches the
		// caller even though it is not declared.
		int resultCode = -1;
		List<Subject> subjects = null;
		JSONObject jsonObject = new JSONObject(result);
		resultCode = jsonObject.getInt("result");
		// There are three outcomes. A nonzero result gives null, result 0 with empty data text
		// gives an empty list, and anything else gives Gson's parse of data. For example
		// {"result":1} yields null without data being read, while {"result":0,"data":""} yields an
		// empty list.
		if (resultCode == 0) {
			String data = jsonObject.getString("data");
			subjects = new ArrayList<Subject>();
			// length is the character count of the data text, not the number of items, so any
			// non-empty text, such as "[]", is handed to Gson.
			int length = data.length();
			if(length>0){
				Gson gson = new Gson();
				subjects = gson.fromJson(data, new TypeToken<List<Subject>>() {}.getType());
			}
		}
		LogUtil.i(debug, TAG, "【HttpDataController.getSubObjectList()】【subjects="
				+ subjects + "】");
		return subjects;
	}
	/**
	 * 得到一级分类
	 * @param result
	 * @return
	 * @throws JSONException 
	 */
	public  List<Project>  getProjectList(String result) throws JSONException{
		int resultCode = -1;
		List<Project> projects = null;
		JSONObject jsonObject = new JSONObject(result);
		resultCode = jsonObject.getInt("result");
		// Same three-way outcome as getSubObjectList, here for top-level Project items.
		if (resultCode == 0) {
			String data = jsonObject.getString("data");
			projects = new ArrayList<Project>();
			int length = data.length();
			if(length>0){
				Gson gson = new Gson();
				projects = gson.fromJson(data, new TypeToken<List<Project>>() {}.getType());
			}
		}
		LogUtil.i(debug, TAG, "【HttpDataController.getProjectList()】【projects="
				+ projects + "】");
		return projects;
	}
	/**
	 * 得到list<Exampaper>
	 * @param result
	 * @return
	 * @throws JSONException 
	 */
	public  List<List<Exampaper>>  getTitlesObjectList(String result) throws JSONException{
		int resultCode = -1;
		// Data is read as an array of arrays, each inner array a group of Exampaper items, so the
		// outer list keeps the server's grouping. Null still means a nonzero result.
		List<List<Exampaper>> exampapers = null;
		JSONObject jsonObject = new JSONObject(result);
		resultCode = jsonObject.getInt("result");
		if (resultCode == 0) {
			String data = jsonObject.getString("data");
			exampapers = new ArrayList<List<Exampaper>>();
			int length = data.length();
			if(length>0){
				Gson gson = new Gson();
				exampapers = gson.fromJson(data,new TypeToken<List<List<Exampaper>>>() {}.getType());
				LogUtil.i(debug, TAG, "【HttpDataController.getTitlesObjectList()】【exampapers="
						+ exampapers + "】");
			}
		}
		return exampapers;
	}
	/**
	 * 每日一练
	 * @param result
	 * @return
	 * @throws JSONException 
	 */
	public  List<Exampaper>  getMrltListFromStr(String result) throws JSONException{
		int resultCode = -1;
		// Same envelope handling for a flat array of Exampaper items. Unlike the two lists above,
		// this one is logged only when data is non-empty.
		List<Exampaper> exampapers = null;
		JSONObject jsonObject = new JSONObject(result);
		resultCode = jsonObject.getInt("result");
		if (resultCode == 0) {
			String data = jsonObject.getString("data");
			exampapers = new ArrayList<Exampaper>();
			int length = data.length();
			if(length>0){
				Gson gson = new Gson();
				exampapers = gson.fromJson(data,new TypeToken<List<Exampaper>>() {}.getType());
				LogUtil.i(debug, TAG, "【HttpDataController.getMrltListFromStr()】【exampapers="
						+ exampapers + "】");
			}
		}
		return exampapers;
	}
	/**
	 * 得到题库版本list
	 * @param result
	 * @return
	 * @throws JSONException 
	 */
	public  List<TikuVersion>  getTikuVerFromStr(String result) throws JSONException{
		int resultCode = -1;
		// Flat list of TikuVersion entries with the same rules: null for a nonzero result and an
		// empty list for empty data text.
		List<TikuVersion> versions = null;
		JSONObject jsonObject = new JSONObject(result);
		resultCode = jsonObject.getInt("result");
		if (resultCode == 0) {
			String data = jsonObject.getString("data");
			versions = new ArrayList<TikuVersion>();
			int length = data.length();
			if(length>0){
				Gson gson = new Gson();
				versions = gson.fromJson(data,new TypeToken<List<TikuVersion>>() {}.getType());
				LogUtil.i(debug, TAG, "【HttpDataController.getTikuVerFromStr()】【versions="
						+ versions + "】");
			}
		}
		return versions;
	}
	
	/**
	 * Asks for the latest app build, naming the platform through vetype. The callback gets (false,
	 * null) when the server answers nonzero or when anything throws.
	 */
	public void getServerAppVersion(OnGetServerAppVersionCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getServerAppVersion(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_UPDATEAPP_VALUE));
				params.add(new BasicNameValuePair("vetype", HttpParmHolder.VETYPE_ANDROID));
				
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						callback.onGetServerAppVersion(false,null);
					}else{
						String objStr = jsonObject.getString("data");
					    // Here data is one object, not an array, so Gson maps it straight to a
					    // single AppVersion.
					    AppVersion appVersion = gson.fromJson(objStr,AppVersion.class);
					    callback.onGetServerAppVersion(true,appVersion);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getServerAppVersion()】【jsonError=" + jsonError + "】");
					callback.onGetServerAppVersion(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getServerAppVersion()】【e=" + e + "】");
					callback.onGetServerAppVersion(false,null);
				}
				
			}
		}.start();
	}
	
	/**
	 * uid is an int and is sent through String.valueOf. Every failure path reports (false, 0, 0),
	 * so zero days and zero price are what a caller sees whenever the first flag is false.
	 */
	public void getVIPLastDay(final int uid,OnGetVIPLastDayCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getVIPLastDay(...).new Thread() {...}.run()】【"+" Start】");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_GETVIPDAY_VALUE));
				params.add(new BasicNameValuePair("uid",String.valueOf(uid)));
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						callback.onGetVIPLastDay(false, 0,0);
					}else{
						String objStr = jsonObject.getString("data");
						// data is itself JSON text and is parsed again by org.json. If vipday or
						// price is missing, getInt throws and the general catch reports (false, 0,
						// 0). For example data {"vipday":30,"price":12} is reported as (true, 30,
						// 12).
						JSONObject jObj = new JSONObject(objStr);
						int day = jObj.getInt("vipday");
						callback.onGetVIPLastDay(true, day,jObj.getInt("price"));
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getVIPLastDay()】【jsonError=" + jsonError + "】");
					callback.onGetVIPLastDay(false, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getVIPLastDay()】【e=" + e + "】");
					callback.onGetVIPLastDay(false, 0, 0);
				}
			}
		}.start();
	}
	/**
	 * Every field of order is sent as text through String.valueOf, so numbers and strings alike
	 * travel in their string form. The same order object is what the callback receives back.
	 */
	public void createVIPOrder(final VIPOrder order,OnCreateOrderCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.createVIPOrder(...).new Thread() {...}.run()】【"+" Start】");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_CREATEORDER_VALUE));
				params.add(new BasicNameValuePair("uid", String.valueOf(order.getUid())));
				params.add(new BasicNameValuePair("ono", String.valueOf(order.getOno())));
				params.add(new BasicNameValuePair("mobilephone", String.valueOf(order.getMobilephone())));
				params.add(new BasicNameValuePair("realname", String.valueOf(order.getRealname())));
				params.add(new BasicNameValuePair("ordertime", String.valueOf(order.getOrdertime())));
				params.add(new BasicNameValuePair("paystate", String.valueOf(order.getPaystate())));
				params.add(new BasicNameValuePair("money", String.valueOf(order.getMoney())));
				
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						callback.onCreateOrder(true, null);
					}else{
						String objStr = jsonObject.getString("data");
						// The server-assigned number in data.ono replaces the ono that was sent.
						// setOno changes the caller's own order object before the callback sees
						// it, so every reference the caller holds shows the new number.
						JSONObject jObj = new JSONObject(objStr);
						String orderid = jObj.getString("ono");
						//订单创建好了，返回带订单号的订单
						order.setOno(orderid);
						callback.onCreateOrder(true, order);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.createVIPOrder()】【jsonError=" + jsonError + "】");
					// When something throws, the order goes back with false and keeps the ono that
					// was sent.
					callback.onCreateOrder(false, order);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.createVIPOrder()】【e=" + e + "】");
					callback.onCreateOrder(false, order);
				}
			}
		}.start();
	}
	//我的订单列表
	public void getVIPOrderList(final int uid,final int _CurrentPage,OnGetOrderListCallback callback){
		// Fetches page _CurrentPage of the user's orders on a new thread. As in getCoupons, a null
		// list from Gson is swapped for an empty one before the callback runs.
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getVIPOrderList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_ORDERLIST_VALUE));
				params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetOrderList(true, null);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						// The TypeToken keeps the element type VIPOrder, so each entry of the data
						// array becomes one order object.
						List<VIPOrder> list = gson.fromJson(objStr, new TypeToken<List<VIPOrder>>(){}.getType());
						if (list == null) {
							list = new ArrayList<VIPOrder>();
						}
						callback.onGetOrderList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getVIPOrderList()】【jsonError=" + jsonError + "】");
					callback.onGetOrderList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getVIPOrderList()】【e=" + e + "】");
					callback.onGetOrderList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Pages through videos, each paired with an exam paper. Each item is a two-element array, not
	 * an object, so the pairs are unpacked by hand with org.json instead of Gson.
	 */
	public void getVideoList(final int _CurrentPage,OnGetVideoListCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getVideoList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_VIDEOLIST_VALUE));
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetVideoList(true, null);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						//返回的是json格式[[{},{}],[{},{}]]，每项为视频和试卷
						List<VipVideo> list = new ArrayList<VipVideo>();
						// For example data [[{"vid":"1",...},{"tno":"A",...}]] produces one
						// VipVideo from element 0's video fields and element 1's paper fields. A
						// missing key, or a pair with fewer than two elements, throws
						// JSONException; the whole page is then abandoned and (false, null) is
						// reported.
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							for(int i=0;i<array.length();i++){//item
								JSONArray objArray = array.getJSONArray(i);
								// getString returns the element's JSON text, which is parsed again
								// into a JSONObject. All seventeen constructor arguments below are
								// strings, so their order must match VipVideo's constructor,
								// because a swap would still compile.
								JSONObject vobj = new JSONObject(objArray.getString(0));
								JSONObject sobj = new JSONObject(objArray.getString(1));
								VipVideo vipVideo = new VipVideo(
									vobj.getString("vid"),
									vobj.getString("vname"),
									vobj.getString("tid"),
									vobj.getString("vcode"),
									vobj.getString("vcreatetime"),
									vobj.getString("vstate"),
									sobj.getString("tno"),
									sobj.getString("ttitle"),
									sobj.getString("tyear"),
									sobj.getString("toldpaper"),
									sobj.getString("ttype"),
									sobj.getString("tmaintype"),
									sobj.getString("tsubtype"),
									sobj.getString("ttime"),
									sobj.getString("tstate"),
									sobj.getString("tscore"),
									sobj.getString("tcreatetime")
										);
								// Items are appended in array order, so the list keeps the
								// server's order.
								list.add(vipVideo);
							}
						}
						callback.onGetVideoList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getVideoList()】【jsonError=" + jsonError + "】");
					callback.onGetVideoList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getVideoList()】【e=" + e + "】");
					callback.onGetVideoList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Unlike the other threaded calls, this one uses HttpUtil.post rather than postTry and builds
	 * the request inside the try. The callback gets two flags and a message taken from the app's
	 * string resources.
	 */
	public void modifyPassword(final String uid,final String oldPwd,final String newPwd,OnModifyPwdCallback callback){
		new Thread(){
			public void run(){
				try {
					LogUtil.i(debug, TAG, "【HttpDataController.modifyPassword(...).new Thread() {...}.run()】【"+" Start】");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_MODIFYPWD_VALUE));
					params.add(new BasicNameValuePair("uid", uid));
					params.add(new BasicNameValuePair("oldpwd", oldPwd));
					params.add(new BasicNameValuePair("newpwd", newPwd));
					String result = HttpUtil.post(mContext,"http://api.example/app/api/webservice.php", params);
					
					JSONObject jsonObject = new JSONObject(result);
					int resultCode = jsonObject.getInt("result");
					// Result 0 reports (true, true) with modify_tip7, and any other result reports
					// (true, false) with modify_tip6. The message comes from resources, not from
					// the server.
					if (resultCode == 0) {
						callback.onModifyPwd(true, true, mContext.getString(R.string.modify_tip7));
					}else{
						//修改密码失败！
						callback.onModifyPwd(true, false, mContext.getString(R.string.modify_tip6));
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.modifyPassword()】【jsonError=" + jsonError + "】");
					callback.onModifyPwd(true, false, mContext.getString(R.string.modify_tip8));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.modifyPassword()】【e=" + e + "】");
					callback.onModifyPwd(false, false, mContext.getString(R.string.HTTP_FAIL));
				}
			}
		}.start();
	}
	/**
	 * Unlike modifyPassword, both server outcomes pass the server's own description text to the
	 * callback. Resource strings are used only when something throws.
	 */
	public void findPassword(final String phone,OnFindPwdCallback callback){
		new Thread(){
			public void run(){
				try {
					LogUtil.i(debug, TAG, "【HttpDataController.findPassword(...).new Thread() {...}.run()】【"+" Start】");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_FINDPWD_VALUE));
					params.add(new BasicNameValuePair("mobilephone", phone));
					
					String result = HttpUtil.post(mContext,"http://api.example/app/api/webservice.php", params);
					
					JSONObject jsonObject = new JSONObject(result);
					int resultCode = jsonObject.getInt("result");
					if (resultCode == 0) {
						// If description is missing, getString throws. The general catch then
						// reports (false, false) with HTTP_FAIL even though the server did answer.
						callback.onFindPwd(true, true, jsonObject.getString("description"));
					}else{
						callback.onFindPwd(true, false, jsonObject.getString("description"));
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.findPassword()】【jsonError=" + jsonError + "】");
					callback.onFindPwd(true, false, mContext.getString(R.string.findpwd_tip4));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.findPassword()】【e=" + e + "】");
					callback.onFindPwd(false, false, mContext.getString(R.string.HTTP_FAIL));
				}
			}
		}.start();
	}
	/**
	 * Reports two flags. The first is false only when something threw, and the second is true only
	 * when result is 0; the response data is never read.
	 */
	public void buyCoupon(final String uid,final String cid,OnBuyCouponCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.buyCoupon(...).new Thread() {...}.run()】【"+" Start】");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apiID", HttpParmHolder.APIID_BUYCOUPON_VALUE));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("cid", cid));
				try {
					String result = HttpUtil.postTry(mContext,
							"http://api.example/app/api/webservice.php", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//购买失败
						callback.onBuyCoupon(true,false);
					}else{
						//成功
						callback.onBuyCoupon(true,true);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.buyCoupon()】【jsonError=" + jsonError + "】");
					callback.onBuyCoupon(false,false);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.buyCoupon()】【e=" + e + "】");
					callback.onBuyCoupon(false,false);
				}
			}
		}.start();
	}
	/**
	 * 校验课程卡
	 * 
	 * @param key
	 * @param pwd
	 * @param cdkey
	 * @return
	 */
	public String courseCheck(String key, String pwd,String cdkey) {
		// All three values ride in the query string of a separate endpoint, and the params list is
		// null. Each value is URL-encoded first, so characters such as & or = inside a value
		// cannot split it into extra query fields.
		String result = HttpUtil.post(mContext,
				String.format("http://api.example/app/admin/webservice.php?m=CourseApi&a=checkCard&key=%s&password=%s&seriesnumber=%s",
						encodeQueryValue(key),encodeQueryValue(pwd),encodeQueryValue(cdkey)),
				null);

		LogUtil.i(debug, TAG, "【HttpDataController.courseCheck()】【result="
				+ result + "】");
		return result;
	}
	// 对查询参数做URL编码，null原样保留
	private static String encodeQueryValue(String value) {
		// A null value stays null, and String.format then writes it into the URL as the text null.
		if (value == null) {
			return null;
		}
		try {
			// For example "a b&c" becomes "a+b%26c". URLEncoder uses form encoding, so a space
			// turns into + rather than %20.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Course list paging. The empty list is created before the request, so a nonzero result
	 * reports (true, empty list) rather than null, while any thrown exception reports (false,
	 * null).
	 */
	public void getSskcList(final int _CurrentPage,OnGetSskcListCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getSskcList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				try {
					List<SskcVideo> list = new ArrayList<SskcVideo>();
					String result = HttpUtil.postTry(mContext,
						"http://api.example/app/admin/webservice.php?m=CourseApi&a=courseList", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetList(true, list);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							// Each array element is turned back into JSON text and mapped by Gson
							// on its own. One bad element therefore throws and discards the items
							// already collected.
							for(int i=0;i<array.length();i++){//item
								SskcVideo v = gson.fromJson(array.getString(i),SskcVideo.class);
								list.add(v);
							}
						}
						callback.onGetList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getSskcList()】【jsonError=" + jsonError + "】");
					callback.onGetList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getSskcList()】【e=" + e + "】");
					callback.onGetList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Same flow as getSskcList, here for the lessons of course _cid, reported through
	 * onGetVideoList; the items are SskcVideo as well.
	 */
	public void getSskcVideoList(final int _CurrentPage,final int _cid,OnGetSskcVideoListCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getSskcVideoList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				params.add(new BasicNameValuePair("cid", String.valueOf(_cid)));
				try {
					List<SskcVideo> list = new ArrayList<SskcVideo>();
					String result = HttpUtil.postTry(mContext,
						"http://api.example/app/admin/webservice.php?m=CourseApi&a=lessonList", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetVideoList(true, list);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							for(int i=0;i<array.length();i++){//item
								SskcVideo v = gson.fromJson(array.getString(i),SskcVideo.class);
								
								list.add(v);
							}
						}
						callback.onGetVideoList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getSskcVideoList()】【jsonError=" + jsonError + "】");
					callback.onGetVideoList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getSskcVideoList()】【e=" + e + "】");
					callback.onGetVideoList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Topic list paging with the same empty-versus-null rules as getSskcList. This method writes
	 * nothing through LogUtil; on failure it only prints stack traces.
	 */
	public void getWenZhangList(final int _CurrentPage,OnGetWenZhangListCallback callback){
		new Thread(){
			public void run(){
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				try {
					List<WenZhang> list = new ArrayList<WenZhang>();
					String result = HttpUtil.postTry(mContext,
						"http://api.example/app/admin/webservice.php?m=TopicApi&a=topicList", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetList(true, list);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							for(int i=0;i<array.length();i++){//item
								// Each topic element is mapped separately, so a malformed element
								// ends the page with (false, null).
								WenZhang v = gson.fromJson(array.getString(i),WenZhang.class);
								list.add(v);
							}
						}
						callback.onGetList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					callback.onGetList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onGetList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Book list for category cid, one page at a time. A nonzero result reports an empty list and a
	 * thrown exception reports null.
	 */
	public void getRmtsBookList(final int _CurrentPage,final int cid,OnGetRmtsBookListCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getRmtsBookList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				params.add(new BasicNameValuePair("cid", String.valueOf(cid)));
				try {
					List<RmtsBook> list = new ArrayList<RmtsBook>();
					String result = HttpUtil.postTry(mContext,
						"http://api.example/app/admin/webservice.php?m=HotBookApi&a=hotBookList", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetList(true, list);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							for(int i=0;i<array.length();i++){//item
								// Elements map one by one to RmtsBook, in array order.
								RmtsBook v = gson.fromJson(array.getString(i),RmtsBook.class);
								list.add(v);
							}
						}
						callback.onGetList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsBookList()】【jsonError=" + jsonError + "】");
					callback.onGetList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsBookList()】【e=" + e + "】");
					callback.onGetList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Online-reading list paging. It follows the same pattern: the empty list is made up front,
	 * elements are mapped one by one by Gson, and null is reported only on exceptions.
	 */
	public void getRmtsBookOnlineReadList(final int _CurrentPage,OnGetRmtsBookOnlineReadListCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getRmtsBookOnlineReadList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				try {
					List<RmtsBookOnlineRead> list = new ArrayList<RmtsBookOnlineRead>();
					String result = HttpUtil.postTry(mContext,
						"http://api.example/app/admin/webservice.php?m=OnLineReadingApi&a=onLineReadingList", params);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetList(true, list);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							for(int i=0;i<array.length();i++){//item
								RmtsBookOnlineRead b = gson.fromJson(array.getString(i),RmtsBookOnlineRead.class);
								list.add(b);
							}
						}
						callback.onGetList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsBookOnlineReadList()】【jsonError=" + jsonError + "】");
					callback.onGetList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsBookOnlineReadList()】【e=" + e + "】");
					callback.onGetList(false,null);
				}
			}
		}.start();
	}
	/**
	 * Category list paging for the book section. As in its siblings, (true, empty list) signals a
	 * nonzero result and (false, null) signals a thrown exception.
	 */
	public void getRmtsCategoryList(final int _CurrentPage,OnGetListRmtsCategoryCallback callback){
		new Thread(){
			public void run(){
				LogUtil.i(debug, TAG, "【HttpDataController.getRmtsCategoryList(...).new Thread() {...}.run()】【"+" Start】");
				Gson gson = new Gson();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pagenum", String.valueOf(_CurrentPage)));
				try {
					List<RmtsCategory> list = new ArrayList<RmtsCategory>();
					String result = HttpUtil.postTry(mContext,
						"http://api.example/app/admin/webservice.php?m=HotBookApi&a=hotBookTypeList", params);
					// This line runs after the request returns, so it records the endpoint and
					// parameters of a call that has already finished. The response text itself is
					// not part of it.
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsCategoryList】http://api.example/app/admin/webservice.php?m=HotBookApi&a=hotBookTypeList"+params.toString());
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					if(code!=0){
						//失败
						callback.onGetList(true, list);
					}else{
						//成功
						String objStr = jsonObject.getString("data");
						JSONArray array = new JSONArray(objStr);
						if(array.length()>0){
							for(int i=0;i<array.length();i++){//item
								// Each category element is mapped separately with Gson and
								// appended in the server's order.
								RmtsCategory b = gson.fromJson(array.getString(i),RmtsCategory.class);
								list.add(b);
							}
						}
						callback.onGetList(true,list);
					}
				} catch (JsonSyntaxException jsonError) {
					jsonError.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsCategoryList()】【jsonError=" + jsonError + "】");
					callback.onGetList(false,null);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(debug, TAG, "【HttpDataController.getRmtsCategoryList()】【e=" + e + "】");
					callback.onGetList(false,null);
				}
				
			}
		}.start();
	}
}
