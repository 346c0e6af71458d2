// Stand-in for the project's DataUtil beside xUtils: copies the bundled PDF asset to the SD card.
package com.lidroid.xutils.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataUtil {

	/** 把assets中的temp.pdf复制到destPath。 */
	public static void copyTempPDFToSD(String destPath, Context context)
			throws IOException {
		try (InputStream in = context.getAssets().open("temp.pdf");
				OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
	}
}
