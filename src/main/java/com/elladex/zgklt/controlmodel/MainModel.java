/*
 * Gives the screens one entry point to remote exam data, account and VIP actions, and the local
 * database. Most methods forward to HttpDataController: some return the raw response string at
 * once, and others pass a callback through. The parse helpers turn those strings into bean lists,
 * and the update methods fetch, parse and then replace a local table. Each MainModel builds its
 * own HttpDataController, while the local and question-bank controllers are obtained through
 * getInstance. Parsing failures surface as JSONException, either to the caller or caught and
 * printed inside the update methods.
 */
package com.elladex.zgklt.controlmodel;

import android.content.Context;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.http.HttpUtil;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.Area;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.cache.ApplicationCache;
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
import com.elladex.zgklt.callback.OnUpdateTiKuOkcallBack;
import com.elladex.zgklt.control.HttpDataController;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.control.UpdateTiKuController;
import com.elladex.zgklt.db.dao.AreaDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainModel {
	private static final String TAG = MainModel.class.getSimpleName();
	private static final boolean debug = true;
	
	public static final String PID = "pid";
	
	public static final String SID = "sid";
	
	public static final String SNAME = "sname";
	
	public static final String SSTATE = "sstate";
	
	public Context mContext;
	
	/**
	 * Constructed fresh for every MainModel, unlike the two controllers below, which come from
	 * getInstance rather than being created here.
	 */
	public HttpDataController mHttpDataController;

	public LocalDataController mLocalDataController;

	public UpdateTiKuController mUpdateTiKuController;

	public MainModel(Context context) {
		mContext = context;
		mHttpDataController = new HttpDataController(context);
		mLocalDataController = LocalDataController.getInstance(context);
		mUpdateTiKuController = UpdateTiKuController
				.getInstance(context);
		// just for inner db create
		mLocalDataController.userDao.imQueryList();
	}
	 
	/*******************************************************************************************
	 * 更新试卷、资料、名师 start
	 * *****************************************************************************************
	 */
	public String getSubItems(String apiId,String pid) {
		// Returns the response text unparsed; callers feed it to getSubObjectList to get Subject
		// beans, as updateSub does with a null pid.
		return mHttpDataController.getSubItems(apiId,pid);
	}

	public String getProjectItems(String apiId) {
		return mHttpDataController.getProjectItems(apiId);
	}

	public String getProjectDownloadUrl(final String apiId,String uid){
		return mHttpDataController.getProjectDownloadUrl(apiId, uid);
	}
	
	public String getTitlesStr(final String apiId, String pageNumber, String emaintype, String esubtype, String uid,String isTrueFlag) {
		return mHttpDataController.getTitlesStr(apiId,pageNumber, emaintype, esubtype, uid,isTrueFlag);
	}
 	
	public String getTiKuVersion(String apiId, String apitype, String emaintype, String esubtype, String uid) {
		return mHttpDataController.getTiKuVersion(apiId, apitype, emaintype, esubtype, uid);
	}

	
	/**********************************************************************************************
	 * 更新试卷// end
	 ***********************************************************************************************
	 */ 
	public List<List<Exampaper>> getTitlesObjectList(String result) throws JSONException {
		// Parsing is delegated, so a malformed response reaches the caller as JSONException
		// instead of being handled here.
		return mHttpDataController.getTitlesObjectList(result);
	}
	
	public List<Exampaper> getMrltListFromStr(String result) throws JSONException {
		return mHttpDataController.getMrltListFromStr(result);
	}

	public List<TikuVersion> getTikuVerFromStr(String result) throws JSONException {
		return mHttpDataController.getTikuVerFromStr(result);
	}
	
	public String Login(String phone, String pwd) {
		return mHttpDataController.Login(phone, pwd);
	}

	public String ChargeVIP(String phone, String pwd, String money) {
		return mHttpDataController.ChargeVIP(phone, pwd, money);
	}

	public String Register(String phone, String username, String pwd) {
		return mHttpDataController.Register(phone, username, pwd);
	}
	//公务员  答题 
	public String getGwyArea(final String apiId,String pid) {
		// Plain alias for getSubItems; updateArea calls it with APIID_GETAREA and a null pid.
		return getSubItems(apiId,pid);
	}

	public String getPaperListByGwyArea(final String apiId,String pid, String prid, String pageNum, String uid){
		return mHttpDataController.getPaperListByGwyArea(apiId, pid, prid, pageNum, uid);
	}
	
	public void getCoupons(int pageNum, OnGetCouponCallback callback){
		// The page number is sent as its decimal text, for example 3 becomes "3".
		mHttpDataController.getCoupons(String.valueOf(pageNum), callback);
	}
	
	public void getVideoList(int _CurrentPage,final OnGetVideoListCallback callback){
		mHttpDataController.getVideoList(_CurrentPage,callback);
	}
	
	public String getPaperListByID(String apiId,String tid){
		return mHttpDataController.getPaperListByID(apiId, tid);
	}
	
	/**
	 * 网络更新是否有新版本
	 * @param callback
	 */
	public void getServerAppVersion(final OnGetServerAppVersionCallback callback){
		mHttpDataController.getServerAppVersion(callback);
	}
	
	/**
	 * 根据用户id，查看vip剩余天数
	 * @param uid
	 * @param callback
	 */
	public void getVIPLastDay(int uid, final OnGetVIPLastDayCallback callback){
		mHttpDataController.getVIPLastDay(uid,callback);
	}
	
	/**
	 * 获取VIP的相关信息
	 * @param apiId
	 * @param maintype
	 * @param subtype
	 */
	public String getVIPsums(String apiId,String maintype,String subtype){
		// Unlike the other request methods, this one builds its POST form here and returns
		// whatever HttpUtil.post yields, with no parsing.
		String url = "http://exam-api.example/api/webservice.php";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("apiID", apiId));
		nvps.add(new BasicNameValuePair("maintype", maintype));
		nvps.add(new BasicNameValuePair("subtype", subtype));
		return HttpUtil.post(mContext, url, nvps);
	}
	
	/**
	 * 根据支付项目，生成订单
	 * @param price
	 * @param callback
	 */
	public void createVIPOrder(int price, final OnCreateOrderCallback callback){
		// Any exception is caught, including one from a missing logged-in user or one thrown
		// synchronously by the controller, and is reported by calling the callback with true and a
		// null order. A null callback would make the catch block itself throw.
		try{
			VIPOrder order = new VIPOrder();
			User _LoginUser = ApplicationCache.get_LoginUser(mContext);
			order.setUid(String.valueOf(_LoginUser.getUid()));
			order.setOno("0");
			order.setMobilephone(_LoginUser.getMobilephone());
			order.setMoney(price);
			order.setPaystate(1);
			order.setRealname(_LoginUser.getRealname());
			// Order time is epoch milliseconds taken on the device, not from the server.
			order.setOrdertime(System.currentTimeMillis());
			mHttpDataController.createVIPOrder(order, callback);
		}
		catch(Exception e){
			e.printStackTrace();
			callback.onCreateOrder(true, null);
		}
	}
	
	/**
	 * 查看用户订单列表
	 * @param uid
	 * @param _CurrentPage
	 * @param callback
	 */
	public void getVIPOrderList(int uid, int _CurrentPage, final OnGetOrderListCallback callback){
		mHttpDataController.getVIPOrderList(uid, _CurrentPage, callback);
	}
	
	/**
	 * 修改密码
	 * @param uid
	 * @param oldPwd
	 * @param newPwd
	 * @param callback
	 */
	public void modifyPassword(int uid, String oldPwd, String newPwd, OnModifyPwdCallback callback){
		// The int uid is sent as text, so 42 goes out as "42".
		mHttpDataController.modifyPassword(String.valueOf(uid), oldPwd, newPwd,callback);
	}
	
	/**
	 * 密码找回
	 * @param phone
	 * @param callback
	 */
	public void findPassword(String phone, OnFindPwdCallback callback){
		mHttpDataController.findPassword(phone,callback);
	}
	
	public void buyCoupon(int uid, String cid,final OnBuyCouponCallback callback){
		// String.valueOf on a String cid returns the same text, or the text "null" when cid is
		// null.
		mHttpDataController.buyCoupon(String.valueOf(uid), String.valueOf(cid), callback);
	}
	
	public void insert(Coupon _Coupon){
		mLocalDataController.insert(_Coupon);
	}
	
	public Coupon getCoupon(String cid) {
		return mLocalDataController.getCoupon(cid);
	}
	
	/**
	 * 服务器获取数据库更新
	 * @param forceUpdate
	 * @param callback
	 * @throws JSONException
	 */
	public void updateOfflineTiKu_old(final boolean forceUpdate, OnUpdateTiKuOkcallBack callback) throws JSONException {
		// The database is cleared before the old-style update starts, so the update writes into
		// emptied tables; if the update then fails, the data stays cleared.
		mUpdateTiKuController.clearupDatabase();
		mUpdateTiKuController.updateOfflineTiKu_old(forceUpdate, callback);
	}
	
	public void updateOfflineTiKu(OnUpdateTiKuOkcallBack callback) throws Exception {
		// All TePaper rows are deleted before the new update runs, and nothing restores them if
		// updateOfflineTiKu throws.
		mLocalDataController.tePaperDao.imDeleteAll();
		mUpdateTiKuController.updateOfflineTiKu(callback);
	}
	
	public List<Subject> getSubObjectList(String result) throws JSONException{
		return mHttpDataController.getSubObjectList(result);
	}
	
	public List<Project> getProjectList(String result) throws JSONException{
		return mHttpDataController.getProjectList(result);
	}
	/********** 更新分类 **************************************/
	/**
	 * 更新分类
	 */
	public void updateSub(){
		// This is a blocking request, since getSubItems returns the response directly, so this
		// method should not run on the UI thread.
		String result =  getSubItems(HttpParmHolder.APIID_VALUE_7,null);
		try {
			List<Subject> subjects = getSubObjectList(result);
			// The existing rows are deleted only once parsing has produced a non-null list, so a
			// failed parse or a JSONException leaves the old table intact. The delete and the
			// insert are two separate calls here.
			if (subjects != null) {
				mLocalDataController.subjectDao.imDeleteAll();
				mLocalDataController.subjectDao.imInsertList(subjects);
			}
			// Logs even when subjects is null, which then prints as "null".
			LogUtil.i(true, TAG, "【MainModel.updateSub()】【subjects=" + subjects + "】");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新项目
	 */
	public void updateProject(){
		// Same fetch, parse, then replace pattern as updateSub, but here the log comes before the
		// null check.
		String result =  getProjectItems(HttpParmHolder.APIID_VALUE_2);
		try {
			List<Project> projects = getProjectList(result);
			LogUtil.i(true, TAG, "【MainModel.updateProject()】【projects=" + projects + "】");
			if(projects!=null){
				mLocalDataController.projectDao.imDeleteAll();
				mLocalDataController.projectDao.imInsertList(projects);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 更新地区
	 */
	public void updateArea(){
		// Unlike the other two updates, this one parses inline instead of through
		// HttpDataController.
		String result =  getGwyArea(HttpParmHolder.APIID_GETAREA,null);
		LogUtil.i(true, TAG,"【MainModel.updateArea()】【result=" + result + "】");
		try {
			JSONObject jobject = new JSONObject(result);
			// Throws JSONException when the response has no "data" key; the catch below then
			// leaves the area table unchanged.
			String item = jobject.getString("data");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type List<Area>, so Gson builds
			// Area objects instead of generic maps.
			List<Area> areas = gson.fromJson(item, new TypeToken<List<Area>>() {}.getType());
			
			// The area table is replaced only with a non-null parsed list; the delete runs before
			// the insert, so a failing insert leaves the table empty.
			if(areas != null){ 
				AreaDao areaDao = mLocalDataController.areaDao;
				areaDao.imDeleteAll();
				areaDao.imInsertList(areas);
			}
			
			LogUtil.i(true, TAG, "【MainModel.updateArea()】【areas=" + areas + "】");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 验证课程号
	 * @param key
	 * @param pwd
	 * @param cdkey
	 * @return
	 */
	public String courseCheck(String key,String pwd,String cdkey){ 
		// Synchronous like the other String-returning calls; the caller receives the raw server
		// response.
		return mHttpDataController.courseCheck(key, pwd, cdkey);
	}
	
	/**
	 * 考试课程列表
	 * @Title: getSskcList 
	 * @param _CurrentPage
	 * @param callback
	 */
	public void getSskcList(int _CurrentPage,OnGetSskcListCallback callback){
		mHttpDataController.getSskcList(_CurrentPage,callback);
	}
	
	/**
	 * 视频列表
	 * @Title: getSskcVideoList 
	 * @param _CurrentPage
	 * @param _cid 科目ID
	 * @param callback
	 */
	public void getSskcVideoList(int _CurrentPage,int _cid,OnGetSskcVideoListCallback callback){
		// Both the page number and the subject id are forwarded unchanged as ints.
		mHttpDataController.getSskcVideoList(_CurrentPage,_cid,callback);
	}
	
	public void getWenZhangList(int _CurrentPage,OnGetWenZhangListCallback callback){
		mHttpDataController.getWenZhangList(_CurrentPage,callback);
	}
	
	public void getRmtsBookList(int _CurrentPage,int cid,OnGetRmtsBookListCallback callback){
		mHttpDataController.getRmtsBookList(_CurrentPage,cid,callback);
	}
	
	public void getRmtsBookOnlineReadList(int _CurrentPage,OnGetRmtsBookOnlineReadListCallback callback){
		mHttpDataController.getRmtsBookOnlineReadList(_CurrentPage, callback);
	}
	
	public void getRmtsCategoryList(int _CurrentPage,OnGetListRmtsCategoryCallback callback){
		mHttpDataController.getRmtsCategoryList(_CurrentPage,callback);
	}
}
