/*
 * Collects the server endpoint strings for requests. Several constants hold exactly the same
 * literal as ROOT, so changing ROOT alone does not move them. The admin addresses carry their
 * module and action in the query string, and some contain %s placeholders that a caller fills
 * positionally with String.format. For example, the course check takes key, password and serial
 * number in that order. The values are inserted exactly as given, and nothing here URL-encodes
 * them.
 */
package com.elladex.base.http;

/**
 * http请求时用到的URL。 请保证该类在所有项目中可直接使用
 * 
 * 
 */
public class HttpUrl {
	/**
	 * 正式服务器接口地址
	 */
    public static final String ROOT = "http://service.example/app/api/webservice.php";

	/**
	 * 登陆地址
	 */
	public static final String LOGIN_URL =
	        "http://service.example/app/api/webservice.php";
	/**
	 * 注册地址
	 */
	public static final String REGISTER_URL =
	        "http://service.example/app/api/webservice.php";


	/**
	 * Same string as ROOT, LOGIN_URL and REGISTER_URL, but each is a separate literal, so pointing
	 * the app at another server means editing every one of them.
	 */
	public static final String PROJECT_URL =
	        "http://service.example/app/api/webservice.php";
	/**
	 * 科目列表地址
	 * 
	 */
	public static final String SUBJECT_URL =
	        "http://service.example/app/api/webservice.php";
	/**
	 * 下载全部列表地址
	 * 
	 */
	public static final String ALL_PROJECTS_DOWNLOAD_URL =
	        "http://service.example/app/api/webservice.php";
	/**
	 * 各模块20题的地址
	 */
	public static final String PAPER_15_URL =
	        "http://service.example/app/api/webservice.php";


	/**
	 * Uses its own path rather than the webservice or admin endpoints and has no placeholders, so
	 * it is used exactly as written.
	 */
	public static final String ALIPAY_API_URL =
	        "http://service.example/app/alipay/mobile_app_pay.php";


	/**
	 * 热门图书列表
	 */
	public static final String URL_RMTS_BOOK_LIST =
	        "http://service.example/app/admin/webservice.php?m=HotBookApi&a=hotBookList";

	/**
	 * 热门图书分类列表
	 */
	public static final String URL_RMTS_BOOK_CATEGORY =
	        "http://service.example/app/admin/webservice.php?m=HotBookApi&a=hotBookTypeList";

	/**
	 * 热门图书详细内容（前20%）
	 */
	public static final String URL_RMTS_BOOK_DETAIL_BEFORE =
	        "http://service.example/app/admin/webservice.php?m=HotBookApi&a=hotBookContext&id=%s&action=before";

	/**
	 * 热门图书详细内容（后80%）
	 */
	public static final String URL_RMTS_BOOK_DETAIL_AFTER =
	        "http://service.example/app/admin/webservice.php?m=HotBookApi&a=hotBookContext&id=%s&action=after";
	/**
	 * 热门图书领取优惠券
	 */
	public static final String URL_RMTS_BOOK_YHJ =
	        "http://service.example/app/admin/webservice.php?m=HotBookApi&a=getCoupon&bookid=%s";

	/**
	 * 文章列表
	 */
	public static final String URL_WENZHANG =
	        "http://service.example/app/admin/webservice.php?m=TopicApi&a=topicList";

	/**
	 * 课程购买列表
	 */
	public static final String URL_COURSE_LIST =
	        "http://service.example/app/admin/webservice.php?m=CourseApi&a=courseList";
	/**
	 * 课程激活
	 */
	public static final String URL_COURSE_CHECK =
	        "http://service.example/app/admin/webservice.php?m=CourseApi&a=checkCard&key=%s&password=%s&seriesnumber=%s";
	/**
	 * 课程激活列表
	 */
	public static final String URL_COURSE_LESSON =
	        "http://service.example/app/admin/webservice.php?m=CourseApi&a=lessonList";

	/**
	 * 在线阅读列表
	 */
	public static final String URL_RMTS_BOOK_ONLINE_READ =
	        "http://service.example/app/admin/webservice.php?m=OnLineReadingApi&a=onLineReadingList";
}
