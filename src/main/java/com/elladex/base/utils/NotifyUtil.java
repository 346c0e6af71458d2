/*
 * Builds and posts the status-bar notification used for download progress.
 * createDownloadNotification returns a Notification with a custom RemoteViews layout. show and
 * cancel post and remove notifications by ID through the system NotificationManager, so showing
 * the same ID again replaces the earlier entry.
 */
package com.elladex.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elladex.zgklt.exam.R;

public class NotifyUtil {
	/**
	 * 
	 * 【函数说明】: 创建在通知栏显示进度条的Notification
	 * 
	 * @param context
	 * @return
	 */
	public static Notification createDownloadNotification(Context context) {
		Intent intent = new Intent();
		// An empty Intent with request code 0 and no flags gives a content intent naming no
		// particular activity.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notif = new Notification();
		// FLAG_AUTO_CANCEL removes the entry when tapped, and FLAG_ONGOING_EVENT marks it as
		// ongoing so clear-all leaves it.
		notif.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		notif.icon = R.drawable.notify_icon;
		notif.tickerText = "示例考试助手 - 开始下载最新升级版本...";
		// Callers fill this layout's text and progress views and call show again to refresh them.
		notif.contentView = new RemoteViews(context.getPackageName(),
				R.layout.down_notify_layout);
		notif.contentIntent = pIntent;

		return notif;
	}

	/**
	 * 
	 * 【函数说明】: 显示一个通知栏提醒
	 * 
	 * @param context
	 * @param notification
	 * @param notificationId
	 */
	public static void show(Context context, Notification notification,
			int notificationId) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationId, notification);
	}

	/**
	 * 
	 * 【函数说明】: 取消显示的一个通知
	 * 
	 * @param context
	 * @param notificationId
	 */
	public static void cancel(Context context, int notificationId) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
	}
}
