package com.elladex.base.exception;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 把错误日志交给设备上的邮件应用发送
 */
public class SendEmailUtil {
	/** 写入邮件主题的版本名 */
	public static String versionName;

	/**
	 * 以附件形式把日志文件交给邮件应用
	 * 
	 * @param filePath 日志文件路径
	 */
	public static void sendClientErrorLogEmail(String filePath, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// If versionName was never set, the subject ends in "null".
		intent.putExtra(Intent.EXTRA_SUBJECT, "Client error log " + versionName);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		// NEW_TASK lets a non-Activity context start the mail app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
