package com.elladex.base.http;

/**
 * 请求服务器错误，错误码
 * 适用于所有项目 可直接使用!
 * 
 */
public class HttpErrorCode {
	/**
	 * 请求认证错误码
	 */
	/**
	 * 老密码为空
	 */
	public static final int OLD_PASSWORD_IS_NULL = 57345;
	/**
	 * 老密码大小错误
	 */
	public static final int OLD_PASSWORD_SIZE_ERR0R = 57346;
	/**
	 * 新密码为空
	 */
	public static final int NEW_PASSWORD_IS_NULL = 57347;
	/**
	 * 新密码大小错误
	 */
	public static final int NEW_PASSWORD_SIZE_ERR0R = 57348;

	/**
	 * 请求服务器错误码 网络断开或不通
	 * 
	 */
	public static final int NEWWORK_IS_DISCONNECT = 57349;
	/**
	 * 服务器升级中
	 */
	public static final int SERVICE_IS_UPDATTING = 57350;
	/**
	 * 服务器异常
	 */
	public static final int SERVICE_IS_ERROR = 57351;
	/**
	 * 请求连接服务口超时
	 */
	public static final int CONNECT_SERVICE_TIME_OUT = 57352;
    
	/**
	 * 请求连接服务端响应超时
	 */
	public static final int SERVICE_RESPONSE_TIME_OUT = 57353;
	/**
	 * 请求正常
	 */
	public static final int HTTP_OK = 0;
	/**
	 * 接口地址不正确。客户端数据处理异常
	 */
	public static final int CLIENT_IS_ERROR = 57360;
	/**
	 * 手机号码为空
	 */
	public static final int PHONE_NUMBER_IS_NULL = 57361;
	/**
	 * 手机号码错误
	 */
	public static final int PHONE_NUMBER_SIZE_ERROR = 57362;
	/**
	 * 验证码为空
	 */
	public static final int CHECK_CODE_IS_NULL = 57366;
	/**
	 * 验证码大小错误
	 */
	public static final int CHECK_CODE_SIZE_ERR0R = 57367;
	/**
	 * 当前登录密码为空
	 */
	public static final int LOGIN_PASSWORD_IS_NULL = 57363;
	/**
	 * 密码大小错误
	 */
	public static final int LOGIN_PASSWORD_SIZE_ERR0R = 57364;
	/**
	 * 两个密码不一致
	 */
	public static final int  TWO_PASSWORD_ERR0R= 57365;

}
