package com.elladex.zgklt.activitys.async;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elladex.base.http.HttpUtil;
import com.elladex.zgklt.bean.RmtsBook;

/**
 * Requests a coupon for a book on a new thread. It formats the book's id into the service URL,
 * reads the response with HttpUtil, and sends the text as the obj of a Message with what 0 to the
 * given handler. Callers therefore receive the reply on the handler's thread, not on the worker
 * thread.
 */
public class AsyncYanZhengRunner {
	public static void get(final Context context, final Handler handler,
			final RmtsBook book) {
		new Thread() {
			@Override
			public void run() {

				String bookUrl = "http://service.example/app/admin/webservice.php?m=HotBookApi&a=getCoupon&bookid=%s";
				bookUrl = String.format(bookUrl, book.getId());
				String msg = HttpUtil.getString(bookUrl);
				Message message = new Message();
				message.obj = msg;
				handler.sendMessage(message);
			}
		}.start();
	}
}
