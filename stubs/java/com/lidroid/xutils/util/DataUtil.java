// Stand-in for the project's DataUtil beside xUtils: copies a bundled PDF asset to the SD card.
package com.lidroid.xutils.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DataUtil {

	/**
	 * 把assets中与destPath同名（去掉开头的"."，aapt不打包点文件）的PDF复制到destPath；
	 * assets中没有该文件时不复制。
	 */
	public static void copyTempPDFToSD(String destPath, Context context)
			throws IOException {
		String assetName = new File(destPath).getName().replaceFirst("^\\.+", "");
		if (!Arrays.asList(context.getAssets().list("")).contains(assetName)) {
			return;
		}
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
	}
}
