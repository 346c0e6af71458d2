// Stand-in for xUtils' HttpUtils: file download over HttpURLConnection on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * 在后台线程把url下载到target，回调在该线程上调用。
	 * 总是下载完整文件到target（autoResume、autoRename 未实现，调用方均传false）。
	 */
	public void download(final String url, final String target,
			boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		// xUtils returns a cancellable handler and delivers callbacks on the main thread; this
		// stub returns nothing and calls back from its own thread.
		new Thread() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					try {
						int code = conn.getResponseCode();
						if (code != HttpURLConnection.HTTP_OK) {
							callBack.onFailure(new HttpException("HTTP " + code),
									conn.getResponseMessage());
							return;
						}
						long total = conn.getContentLengthLong();
						try (InputStream in = conn.getInputStream();
								OutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							long current = 0;
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
								current += len;
								callBack.onLoading(total, current, false);
							}
						}
					} finally {
						conn.disconnect();
					}
					callBack.onSuccess(new ResponseInfo<File>(file));
				} catch (IOException e) {
					callBack.onFailure(new HttpException(e), e.toString());
				}
			}
		}.start();
	}
}
