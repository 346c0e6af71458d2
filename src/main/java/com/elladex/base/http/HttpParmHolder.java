/*
 * Holds the string keys and apiID values that callers put into HTTP form parameters or read back
 * from replies, plus a few mutable static fields that keep quiz answer state for the whole
 * process. The constants work in pairs: a key such as APIID names a parameter, and an
 * APIID_*_VALUE string is the value sent with it. Other keys name individual request or reply
 * fields. Nothing here is computed. Every member is static, so the counters, maps and lists exist
 * as one shared copy for all callers and keep their contents until some caller changes or clears
 * them.
 */
package com.elladex.base.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求时用到的相关参数。 请保证该类在所有项目中可直接使用
 * 
 * 
 */
public class HttpParmHolder {
	/**
	 * Equals HttpErrorCode.HTTP_OK (0), not HttpUtil.HTTP_OK (200), so compare it with codes from
	 * HttpErrorCode or a reply body, never with an HTTP status line.
	 */
	public static final int REQUEST_SUCCESS = 0;
	public static final String RESULT = "result";
	public static final String APIID = "apiID";
	public static final String APIID_VALUE_0 = "0";
	public static final String APIID_VALUE_16 = "m16";
	public static final String APIID_DOWNLOAD_URL = "66";
	public static final String APITYPE = "apitype";
	/**
	 * Unlike most members, these two are not final, so any class may reassign them and every later
	 * reader sees the new value.
	 */
	public static String EBQUESTION = "1";
	public static String ESQUESTION = "0";
	public static final String APIID_IS_VIDEO = "apiid_is_video";
	public static final String TITLE = "title";
	/** 参数 */
	public final static String SUMNUM = "sumNum";
	public final static String VIP = "vip";
	public final static String APIID_VALUE_2 = "2";
	public final static String APIID_VALUE_7 = "7";

	/**
	 * 手机号码与password
	 */
	public static final String MOBILEPHONE = "mobilephone";
	public static final String PASSWORD = "password";

	public final static String AREA = "aera";
	public final static String PWD = "pwd";

	/**
	 * 注册接口key
	 */
	public static final String APIID_REGISTER_VALUE = "44";
	public static final String OLDPWD = "oldpwd";
	public static final String NEWPWD = "newpwd";
	public static final String APIID_MODIFYPWD_VALUE = "85";

	/**
	 * 登录接口 APIID_LOGIN_VALUE key
	 */
	public static final String APIID_LOGIN_VALUE = "45";
	
	public static final String APIID_FINDPWD_VALUE = "86";
	/**
	 * Login success key
	 */
	public static final String UID = "uid";
	public static final String UTYPE = "utype";
	public static final String REALNAME = "realname";
	public static final String MONEY = "money";

	public static final String VETYPE = "vetype";
	public static final String ESUBTYPE = "esubtype";
	public static final String EMAINTYPE = "emaintype";
	public static final String VETYPE_ANDROID = "0";
	public final static String QUERY = "query";
	public static final String PAGE = "page";
	public static final String PAGENUM = "pagenum";
	public static final String RIGHTNUM = "rightnum";

	/**
	 * 更新接口key
	 */
	public static final String APIID_UPDATEAPP_VALUE = "78";

	/**
	 * 获取视频课程接口key
	 */
	public static final String APIID_VIDEOLIST_VALUE = "59";
	public static final String ONLYOLDPAPER = "onlyoldpaper";
	public final static String CID = "cid";
	
	/**
	 * 过期时间接口参数
	 */
	public static final String APIID_GETVIPDAY_VALUE = "82";
	/**
	 * 订单流水号 APIID_CREATEORDER_VALUE key
	 */
	public static final String APIID_CREATEORDER_VALUE = "51";
	public static final String ORDERTIME = "ordertime";
	public static final String ONO = "ono";
	/**
	 * 生成订单接口 APIID_ORDERLIST_VALUE key
	 */
	public static final String APIID_ORDERLIST_VALUE = "84";
	public static final String PAYSTATE = "paystate";
	/**
	 *  IS_SHOW_ANSWER
	 */
	public static final String IS_SHOW_ANSWER = "is_show_answer";

	public static final String PRID = "prid";
	public static final String MAINTYPE = "maintype";
	public static final String SUBTYPE = "subtype";
	public static final String APIID_GET_PAPER = "m68";
	/** 获取地区 */
	public static final String APIID_GETAREA = "23";
	public static final String SID = "sid";

	public static final String PID = "pid";
	public static final String APIID_GETPAPERLISTBYGWYAREA = "m28";
	public static final String APIID_VIDEO_URL = "video_url";
	public static final String FREE = "free";
	/**
	 * KAOFEN接口返回的参数
	 */
	public static final String KAOFEN = "kaofen";
	public static final String TID = "tid";
	/**
	 * 套题接口
	 */
	public final static String APIID_TESTPAPERS_SUM = "79";
	/**
	 * 总的试卷读书接口
	 */
	public final static String APIID_PAPERS_SUM = "80";


	/**
	 * Raw, untyped list that starts as null and is never created here, so every reader must check
	 * for null before iterating or adding.
	 */
	public static  List mErrArray = null;

	public static final String COUPON = "COUPON";
	/**
	 * 获取优惠券接口
	 */
	public final static String APIID_GETCOUPONS_VALUE = "55";
	public final static String PHONE = "phone";

	/**
	 * 购买优惠券接口
	 */
	public final static String APIID_BUYCOUPON_VALUE = "71";
	/**
	 * 取得试题的类型
	 */
	public static final String TMAINTYPE = "tmaintype";
	public static final String TSUBTYPE = "tsubtype";

	/** APP判断对错 */
	public static int RIGHT_COUNT = 0;
	public static int ANSWER_COUNT = 0;
	public static Map<Integer, Integer> mRightAnswerMap = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> mAlreadyAnswerMap = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> mTempErrArray = new HashMap<Integer, Integer>();

	/** 套题的版本号 */
	public final static String TIKU_URL_VERSION = "88";
	public static final String TIKU_VERSIONNO = "tiku_versionNo";
	/** 版本更新 ALL */
	public final static String TIKU_URL_VERSION_ALL = "7";
	/** 套题的结构地址 */
	public final static String TIKU_URL_VERSION_TEPAPER = "5";
	/** 套题题目类型 */
	public final static String TIKU_URL_VERSION_TESTPAPER = "4";
	/** 每日一练类型 */
	public final static String TIKU_URL_VERSION_MRLT = "3";
	/** 已答与正确答案的记录列表 */
	public static List<Map<Integer, Integer>> alreadyMapList = new ArrayList<Map<Integer, Integer>>();
	public static List<Map<Integer, Integer>> rightMapList = new ArrayList<Map<Integer, Integer>>();
}
