package com.elladex.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩与解压
 */
public class ZipUtil {

	/**
	 * 压缩文件或目录
	 * 
	 * @param srcFilePath 要压缩的文件或目录
	 * @param zipFilePath 生成的zip文件
	 */
	public static void ZipFolder(String srcFilePath, String zipFilePath)
			throws IOException {
		File src = new File(srcFilePath);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
				zipFilePath))) {
			// Entries are rooted at the source's own name, e.g. dir/a.txt for a folder named dir.
			zipFile(src, src.getName(), out);
		}
	}

	private static void zipFile(File file, String entryName,
			ZipOutputStream out) throws IOException {
		if (file.isDirectory()) {
			// The trailing slash marks a directory entry, so empty folders are kept.
			out.putNextEntry(new ZipEntry(entryName + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			// listFiles gives null on I/O error or denied access, and such folders are stored
			// empty.
			if (children != null) {
				for (File child : children) {
					zipFile(child, entryName + "/" + child.getName(), out);
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(entryName));
		try (InputStream in = new FileInputStream(file)) {
			copy(in, out);
		}
		out.closeEntry();
	}

	/**
	 * 解压zip到目录，按需创建目录
	 * 
	 * @param zipFilePath zip文件
	 * @param outPath 解压目录
	 */
	public static void UnZipFolder(String zipFilePath, String outPath)
			throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(
				zipFilePath))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(outPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created, since entries can come without their directory
				// entries.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					// copy stops at the end of the current entry, not of the whole archive.
					copy(in, out);
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
