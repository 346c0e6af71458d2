/*
 * Reports on external storage through Environment and StatFs: whether it is mounted, its root
 * directory and path, whether its free space meets a size in megabytes, and whether it can be read
 * and written. Every method except isMount checks the mount state first, directly or through
 * getFile, and returns null or false when storage is not mounted.
 */
package com.elladex.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCard {

	/**
	 * 检查SD卡是否挂载
	 */
	public static boolean isMount() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取sdcard文件
	 * 
	 * @return 如果SD卡没有挂载返回null
	 */
	public static File getFile() {
		File file = null;
		if (isMount()) {
			file = Environment.getExternalStorageDirectory();
		}

		return file;
	}

	/**
	 * 获取SD卡路径
	 * 
	 * @return 如果SD卡没有挂载返回null
	 */
	public static String getAbsPath() {
		String strPath = null;
		File file = getFile();
		if (file != null) {
			strPath = file.getAbsolutePath();
		}
		return strPath;
	}

	/**
	 * 检查SD卡的储存空间是否大于所给数据
	 * 
	 * @param lSize 所需空间（MB）
	 */
	public static boolean isRemainingMemory(int lSize) {
		boolean bRtc = false;
		if (isMount()) {
			String strPath = getAbsPath();
			StatFs statFs = new StatFs(strPath);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Free bytes are converted to whole megabytes with integer division that rounds down,
			// e.g. 2048 blocks of 4096 bytes give 8388608 bytes, which is 8 MB.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (availableSpare >= lSize) {
				bRtc = true;
			}
		}

		return bRtc;
	}

	/**
	 * 检查SD卡文件是否可读可写
	 */
	public static boolean isCanRW() {
		boolean bRtc = false;
		if (isMount()) {
			File file = getFile();
			// Both access checks must pass; a card that is readable but not writable returns
			// false.
			if (file.canRead() && file.canWrite()) {
				bRtc = true;
			}
		}
		return bRtc;
	}
}
