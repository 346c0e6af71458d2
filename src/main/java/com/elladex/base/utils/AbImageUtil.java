package com.elladex.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elladex.base.secrect.Base64Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具：Base64图片显示、共享图片回收、资源图片读取
 */
public class AbImageUtil {
	/** displayByBase64Str 生成的共享图片 */
	private static final List<Bitmap> sBitmaps = new ArrayList<Bitmap>();

	/**
	 * 把Base64图片数据解码后显示到img，并记入共享图片
	 */
	public static void displayByBase64Str(Context context, ImageView img,
			String base64) {
		byte[] bytes = Base64Util.decode(base64);
		// Returns null for data that is not an image; the view is then cleared and nothing is
		// recorded.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		img.setImageBitmap(bitmap);
		if (bitmap != null) {
			sBitmaps.add(bitmap);
		}
	}

	/**
	 * 回收全部共享图片
	 */
	public static void recycleBitmap() {
		// Views still showing these bitmaps must not draw them after this.
		for (Bitmap bitmap : sBitmaps) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		sBitmaps.clear();
	}

	/**
	 * 以RGB_565读取资源图片（不记入共享图片）
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}
}
