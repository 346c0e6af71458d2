/*
 * Settings for the payment gateway: the server URL, the asset name of the signing key, and the
 * merchant identifiers sent with each request.
 */
package com.dortetor.demo;

public class MerchantConfig
{
	/*
	 * 访问快钱API的URL
	 */
	public static final String URL_TEST_SERVER = "https://mobile.99bill.com:443/payment";
	public static final String PRIVATE_KEY_PATH = "81231008299024390.pem";
	public static final String MEMBERCODE = "YOUR_MEMBER_CODE";
	public static final String MERCHANTID = "YOUR_MERCHANT_ID";
}
