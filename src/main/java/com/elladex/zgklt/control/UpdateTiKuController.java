/*
 * Keeps a local question bank in step with a server by fetching a version list, comparing each
 * entry's dno against stored version records, and downloading, unzipping and importing only the
 * files that differ. A lazily created singleton shares one HttpDataController and one
 * LocalDataController. Progress goes to an OnUpdateTiKuOkcallBack: first the item count once, then
 * each item index, or -1 when a stop is requested. Downloads run synchronously on the calling
 * thread, and their completion callbacks unzip and import. The static isStopDownload flag is the
 * only way to cancel a running loop.
 */
package com.elladex.zgklt.control;

import android.content.Context;
import android.os.Environment;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ZipUtil;
import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnDownloadFileOkcallBack;
import com.elladex.zgklt.callback.OnUpdateTiKuOkcallBack;
import com.elladex.zgklt.db.dao.ABaseDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTiKuController extends DataController {
	private static UpdateTiKuController updateTiKuController;
	private static HttpDataController httpDataController;
	private static LocalDataController localDataController;
	private static final String TAG = UpdateTiKuController.class
			.getSimpleName();
	private static final boolean debug = true;
	public static final String AssetPath = "file:///android_asset/";
	/**
	 * Any thread may set this; the update loops check it only at the start of each item, so a file
	 * already being downloaded or imported finishes first.
	 */
	public static boolean isStopDownload = false;
	public Context mContext;
	/**
	 * Holds the zip path of the current updateTiKu call; its download callback reads this field
	 * rather than a local copy.
	 */
	private String localUrl = ""; // 解压缩用
	private long t1;

	public UpdateTiKuController(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Lazy singleton guarded by a class lock. A null context returns null only while no instance
	 * exists; once one is created, later contexts are ignored. The static helper controllers are
	 * created here, so every other method assumes getInstance ran successfully first.
	 */
	public static UpdateTiKuController getInstance(Context context) {
		synchronized (LocalDataController.class) {

			if (updateTiKuController == null) {
				if (context == null) {
					LogUtil.i(TAG,
							"【UpdateTiKuController.getInstance()】【 context=null】");
					return null;
				}
				updateTiKuController = new UpdateTiKuController(context);
				httpDataController = new HttpDataController(context);
				localDataController = LocalDataController.getInstance(context);
			}

			return updateTiKuController;
		}
	}

	public void clearupDatabase() {
		localDataController.clearupDatabase();
	}

	int count = 0;
	ABaseDao dao = null;

	/**
	 * Sync over every bank file for the logged-in user. With three entries where the first is
	 * unchanged, the callback gets 3, 0, 1, 2. An empty or null list returns without any callback,
	 * and any failure, including a non-numeric filetype or a download error, is rethrown to the
	 * caller.
	 */
	public void updateOfflineTiKu(OnUpdateTiKuOkcallBack callback)
			throws Exception {

		boolean isFirst = true;
		isStopDownload = false; // 上次取消后才到的停止请求不作用于本次下载
		String uid = ApplicationCache.get_LoginUser(mContext).getUid() + "";
		String result = httpDataController.getTiKuVersion(HttpParmHolder.TIKU_URL_VERSION,
				HttpParmHolder.TIKU_URL_VERSION_ALL, "0", "0", uid);

		LogUtil.i(debug, TAG, "【updateOfflineTiKu()】【res=" + result + "】");
		try {
			List<TikuVersion> tikuList = httpDataController
					.getTikuVerFromStr(result);
			int size = 0;
			if (null != tikuList && tikuList.size() > 0) {
				size = tikuList.size();
			} else {
				return;
			}
			// The loop bound is re-read each pass, while size was fixed above; both hold the same
			// list length.
			for (int i = 0; i < tikuList.size(); i++) {
				LogUtil.i(debug, TAG,
						"【UpdateTiKuController.updateOfflineTiKu()】【isStopDownload="
								+ isStopDownload + "】");
				// The flag is cleared before reporting -1 so the next call does not stop at once.
				if (isStopDownload) {

					isStopDownload = false;
					callback.callback(-1);
					return;
				}
				TikuVersion tikuVersion = tikuList.get(i);
				String filename = tikuVersion.filename; // 获取文件名
				String maintype = tikuVersion.maintype; // 主题类
				String subtype = tikuVersion.subtype; // 分支类id
				// filetype becomes the daoflag for updateTiKu: 0, 1 and 2 pick the exam, test and
				// special paper tables.
				int filetype = Integer.parseInt(tikuVersion.filetype); // 文件类型，同时决定写入哪张表
				boolean isNeedUpdate = true; // 是否更新
				boolean updateFlag = false; // 本地是否已有该文件的版本记录
				List<TikuVersion> localVersions = localDataController.tikuVersionDao
						.imQueryList();
				// The per-filename lookup runs only when at least one version record exists; on an
				// empty table every entry is downloaded with updateFlag false.
				if (localVersions.size() > 0) {
					LogUtil.i(debug, TAG,
							"【UpdateTiKuController.updateOfflineTiKu()】【filename="
									+ filename + "】");
					List<TikuVersion> verlist = localDataController.tikuVersionDao
							.imQueryList("filename=? ",
									new String[] { filename });
					LogUtil.i(debug, TAG,
							"【UpdateTiKuController.updateOfflineTiKu()】【verlist="
									+ verlist + "】");
					String internetVer = tikuVersion.getDno(); // 网络版本
					if (verlist.size() > 0) {
						updateFlag = true;
						TikuVersion localVersion = verlist.get(0);
						String localVer = localVersion.getDno();
						LogUtil.i(debug, TAG,
								"【UpdateTiKuController.updateOfflineTiKu()】【localVer=" + localVer
										+ ",internetVer=" + internetVer + "】");
						// An exact string match of dno counts as up to date; any other value,
						// older or newer, triggers a download.
						if (internetVer.equals(localVer)) {
							if (isFirst) {
								callback.callback(size);
								isFirst = false;
							}
							callback.callback(i); // 直接进入下一个
							continue;
						}
					}
				}
				LogUtil.i(debug, TAG,
						"【UpdateTiKuController.updateOfflineTiKu()】【isNeedUpdate="
								+ isNeedUpdate + "】");
				if (isNeedUpdate) {

					updateTiKu(maintype, subtype, tikuVersion, updateFlag,
							filetype);
					// When the first reported item was downloaded, its count comes after
					// updateTiKu returns, so the caller only gets the total once that file is
					// fully processed.
					if (isFirst) {
						callback.callback(size);
						isFirst = false;
					}
				}
				callback.callback(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e; // 调用者据此报告更新失败
		}
	}

	/**
	 * Older single-file path: the server returns a URL and a numeric dno. The same downloaded file
	 * is imported into the tables with daoflag 0, 2 and 1 in that order, and the summed insert
	 * counts go to the callback. An unparseable dno leaves currentCode at 0, so without
	 * isForceUpdate nothing is downloaded.
	 */
	public void updateOfflineTiKu_old(boolean isForceUpdate,
			final OnUpdateTiKuOkcallBack updateTiKuOkcallBack)
			throws JSONException {

		String result = httpDataController.getProjectDownloadUrl(HttpParmHolder.APIID_DOWNLOAD_URL,
				String.valueOf(ApplicationCache.get_LoginUser(mContext).getUid()));
		LogUtil.i(debug,
				TAG,
				"【UpdateTiKuController.updateOfflineTiKu_old()】【result=" + result
						+ "】");
		String data = new JSONObject(result).getString("data");
		JSONObject object = new JSONObject(data);
		String downloadUrl = object.getString("url");
		String versionNo = object.getString("dno");

		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(mContext);

		LogUtil.i(debug, TAG,
				"【UpdateTiKuController.updateOfflineTiKu_old()】【downloadUrl=" + downloadUrl
						+ "】");

		if (null != downloadUrl) { // 下载地址不空的情况下
			// The name comes from System.nanoTime(), so repeated calls write to separate files.
			final String localUrl = Environment.getExternalStorageDirectory()
					+ "/" + System.nanoTime() + ".txt";
			LogUtil.i(debug, TAG,
					"【UpdateTiKuController.updateOfflineTiKu_old()】【localUrl=" + localUrl
							+ "】");
			// 回调对象
			OnDownloadFileOkcallBack fileOkcallBack = new OnDownloadFileOkcallBack() {

				@Override
				public void callback(Object data) {
					try {
						int insertNums = localDataController
								.insertDBFromFile(localUrl, 0);
						insertNums += localDataController.insertDBFromFile(
								localUrl, 2);
						insertNums += localDataController.insertDBFromFile(
								localUrl, 1);
						deleteFile(localUrl);
						if (null != updateTiKuOkcallBack) {
							updateTiKuOkcallBack.callback(insertNums);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			int tiku_code = sharedXmlUtil.read(HttpParmHolder.TIKU_VERSIONNO, 0);
			int currentCode = 0;
			try {
				currentCode = Integer.parseInt(versionNo);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			LogUtil.i(debug,
					TAG,
					"【UpdateTiKuController.updateOfflineTiKu_old()】【currentCode="
							+ currentCode + ",tiku_code=" + tiku_code + "】");

			boolean hasNewVersion = currentCode > tiku_code;

			LogUtil.i(debug, TAG, "【UpdateTiKuController.updateOfflineTiKu_old()】【hasNewVersion=" + hasNewVersion + "】");

			if (hasNewVersion || isForceUpdate) {
				// The stored code is written before the download, so if downloadFile throws, later
				// calls still see the new code and skip unless forced.
				sharedXmlUtil.write(HttpParmHolder.TIKU_VERSIONNO, currentCode);
				downloadFile(downloadUrl, localUrl, fileOkcallBack); // 下载
			}
		}
	}

	/************************** 下载文件 ******************************/
	public static void downloadFile(final String dowloadUrl,
			final String localUrl, final OnDownloadFileOkcallBack fileOkcallBack) {
		LogUtil.i(debug, TAG, "【UpdateTiKuController.downloadFile()】【dowloadUrl="
				+ dowloadUrl + ",localUrl=" + localUrl + "】");
		FileOutputStream fileOut = null;
		InputStream inStream = null;
		try {
			URL url = new URL(dowloadUrl);
			URLConnection conn = url.openConnection();
			inStream = conn.getInputStream();
			File file = new File(localUrl);
			File parentDir = file.getParentFile();
			if (parentDir != null) { // 判断收否存在缓存目录
				if (!parentDir.exists()) {
					parentDir.mkdirs(); // 不存在就创建目录
				}
			}
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fileOut = new FileOutputStream(file);
			byte[] buffer = new byte[6 * 1024];
			int byteread = 0; // 读取的字节数

			int bytesum = 0; // 下载了的总的字节数

			// Both streams were just assigned from calls that either returned or threw, so this
			// check passes whenever execution gets here.
			if (fileOut != null && inStream != null) {
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					fileOut.write(buffer, 0, byteread);
				}
				if (fileOkcallBack != null) {
					fileOkcallBack.callback(null);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A partly written file is removed here so a later import cannot read it.
			new File(localUrl).delete(); // 不留下不完整的文件
			throw new RuntimeException("下载失败！", e); // 交给调用者报告失败
		} catch (IOException e) {
			e.printStackTrace();
			new File(localUrl).delete();
			throw new RuntimeException("下载失败！", e);
		} finally {
			if (fileOut != null) {
				try {
					fileOut.flush();
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*********************** 下载文件 *********************/

	/*********************** 删除下载的文件 *********************/
	public void deleteFile(String path) {
		final File file = new File(path);
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogUtil.i(debug, TAG,
						"【UpdateTiKuController.deleteFile(...).new Runnable() {...}.run()】【 Start】");
				UpdateTiKuController.this.deleteFile(file);
				LogUtil.i(debug, TAG,
						"【UpdateTiKuController.deleteFile(...).new Runnable() {...}.run()】【 End】");
			}
		}).start();
	}

	/*********************** 删除下载的文件 *********************/

	/*********************** 删除下载的文件 *********************/
	public void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 file[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
					LogUtil.i(debug, TAG, "【deleteFile(i)】【i=" + files[i].getName()
							+ "】");
				}
			}
			file.delete(); // 删除文件或文件夹
		} else {
			LogUtil.e(debug, TAG, "【deleteFile()】【 info=文件不存在！！！】");
		}
	}

	/*********************** 删除下载的文件 *********************/

	/*************************** 根据大类更新题库 ***************/

	/**
	 * 更新题库
	 * 
	 * @param callBack
	 * @param emaintype
	 * @param esubtype
	 * @throws Exception
	 */
	public void downloadByMainType(final OnUpdateTiKuOkcallBack callBack,
			String apiId, String apitype, String emaintype, String esubtype, String uid)
					throws Exception {

		boolean isFirst = true;
		isStopDownload = false; // 上次取消后才到的停止请求不作用于本次下载
		String result = httpDataController.getTiKuVersion(apiId, apitype,
				emaintype, esubtype, uid);
		LogUtil.i(debug, TAG, "【UpdateTiKuController.downloadByMainType()】【result=" + result
				+ "】");
		List<TikuVersion> tikuList = httpDataController
				.getTikuVerFromStr(result);
		if (tikuList != null && tikuList.size() > 0) {
			int size = tikuList.size();
			LogUtil.i(debug, TAG, "【UpdateTiKuController.downloadByMainType()】【pid="
					+ emaintype + "下网络题库有tikuList.size()=" + tikuList.size()
					+ "个zip】");
			for (int i = 0; i < tikuList.size(); i++) {
				LogUtil.i(debug,
						TAG,
						"【UpdateTiKuController.downloadByMainType()】【isStopDownload="
								+ isStopDownload + "】");
				if (isStopDownload) {

					isStopDownload = false;
					callBack.callback(-1);
					return;
				}
				TikuVersion tikuVersion = tikuList.get(i);
				String filename = tikuVersion.filename; // 获取文件名
				String subtype = tikuVersion.subtype;
				String maintype = tikuVersion.maintype; // 主题类
				boolean isNeedUpdate = true; // 是否更新
				boolean updateFlag = false; // 这个变量用于标示版本更新，则要删除本地库中的数据，防止重复的数据存在。

				List<TikuVersion> localVersions = localDataController.tikuVersionDao
						.imQueryList();
				// The inner size > 0 test repeats the outer one; together they mean at least one
				// version record exists.
				if (localVersions.size() != 0) {
					if (localVersions.size() > 0) {
						LogUtil.i(debug,
								TAG,
								"【UpdateTiKuController.downloadByMainType()】【filename="
										+ filename + "】");
						List<TikuVersion> verlist = localDataController.tikuVersionDao
								.imQueryList("filename=? ",
										new String[] { filename });
						LogUtil.i(debug, TAG,
								"【UpdateTiKuController.downloadByMainType()】【verlist="
										+ verlist + "】");
						String internetVer = tikuVersion.getDno(); // 网络版本
						if (verlist.size() > 0) {
							updateFlag = true;
							TikuVersion localVersion = verlist.get(0);
							String localVer = localVersion.getDno();
							LogUtil.i(debug, TAG,
									"【UpdateTiKuController.downloadByMainType()】【localVer="
											+ localVer + ",internetVer="
											+ internetVer + "】");
							if (internetVer.equals(localVer)) {
								if (isFirst) {
									callBack.callback(size);
									isFirst = false;
								}
								callBack.callback(i); // 直接进入下一个
								continue;
							}
						}
					}
				}

				LogUtil.i(debug, TAG,
						"【UpdateTiKuController.downloadByMainType()】【isNeedUpdate="
								+ isNeedUpdate + "】");
				if (isNeedUpdate) {
					// Special paper type maps to table 2, test paper type to table 1, and anything
					// else to the exam table 0.
					int type = 0;
					if (apitype.equals(HttpParmHolder.TIKU_URL_VERSION_TEPAPER)) {
						type = 2;
					} else if (apitype.equals(HttpParmHolder.TIKU_URL_VERSION_TESTPAPER)) {
						type = 1;
					}
					// isFirst is still true only if no earlier item was reported. So the clearing
					// runs at most once, for this entry's types, and not at all when an unchanged
					// entry came first.
					if (isFirst) {
						deleteTikuByType(maintype, subtype, type);
					}
					updateTiKu(maintype, subtype, tikuVersion, updateFlag, type);
					if (isFirst) {
						callBack.callback(size);
						isFirst = false;
					}
				}
				callBack.callback(i);
			}
		} else {
			callBack.callback(0);
		}
	}

	/************************ 更新题库 **************************/

	public void updateTiKu(final String maintype, final String subtype,
			final TikuVersion tikuVersion, final boolean updateFlag,
			final int daoflag
	) {
		// Other daoflag values leave the dao field as an earlier call set it, so the null check
		// below skips work only while it is still null.
		switch (daoflag) {
		case 0:
			this.dao = this.localDataController.exampaperDao;
			break;
		case 1:
			this.dao = this.localDataController.testPaperDao;
			break;
		case 2:
			this.dao = this.localDataController.tePaperDao;
			break;
		}
		if (dao != null) {
			String downloadUrl = tikuVersion.getUrl();
			final long t1_2;
			String filename = downloadUrl.substring(
					downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
			LogUtil.i(debug, TAG,
					"【UpdateTiKuController.updateTiKu()】【filename=" + filename
							+ "】");
			localUrl = Environment.getExternalStorageDirectory() + "/temp/"
					+ filename;
			LogUtil.i(debug, TAG,
					"【UpdateTiKuController.updateTiKu()】【downloadUrl="
							+ downloadUrl + "】");
			t1_2 = System.currentTimeMillis();
			downloadFile(downloadUrl, localUrl, new OnDownloadFileOkcallBack() {

				@Override
				public void callback(Object data) {
					try {
						long t1_3 = System.currentTimeMillis();
						System.out.println("下载题库共计"+(t1_3-t1_2)+"毫秒");

						String UPZIP_URL = Environment
								.getExternalStorageDirectory() + "/temp";// 解压缩的目录
						ZipUtil.UnZipFolder(localUrl, UPZIP_URL);
						long t1_4 = System.currentTimeMillis();
						System.out.println("解压题库共计"+(t1_4-t1_3)+"毫秒");

						localDataController.insertDBFromFile(localUrl
								.replace("zip", "elyt"), daoflag);
						// When a record for this filename existed, it is removed before the insert
						// so the table keeps one record per file.
						if (updateFlag) {
							localDataController.tikuVersionDao
							.imDelete("filename=?",
									new String[] { tikuVersion
											.getFilename() });
						}
						localDataController.tikuVersionDao
						.imInsert(tikuVersion); // 插入题库版本
						deleteFile(localUrl);
						deleteFile(localUrl.replace("zip", "elyt"));
						long t1_5 = System.currentTimeMillis();
						System.out.println("插入题库共计"+(t1_5-t1_4)+"毫秒");
					} catch (Exception e) {
						LogUtil.e(debug, TAG,
								"【UpdateTiKuController.updateTiKu()】【e.getMessage()="
										+ e.getMessage() + "】");
						e.printStackTrace();
					}
				}
			});
		}
	}

	/********************* 清空本地某个大分类的所有题库 **************/

	public void deleteTikuByType(String maintype, String subtype, int daoflag) {
		if (daoflag == 0) {
			localDataController.exampaperDao.imDelete("emaintype=? and esubtype=?",
					new String[] { maintype, subtype });
		} else if (daoflag == 2) {
			deleteTePaperByType(maintype, subtype);
		} else if (daoflag == 1) {
			localDataController.testPaperDao.imDeleteAll();
		}
	}

	/********************* 清空本地某个大分类的所有题库 **************/

	/******************** 清空特殊试卷 ************************/

	public void deleteTePaperByType(String maintype, String subtype) {
		List<TestPaper> testPapers = localDataController.testPaperDao
				.imQueryList("tmaintype=? and tsubtype=?", new String[] {
						maintype, subtype });
		int size = testPapers.size();
		for (int i = 0; i < size; i++) {
			String tid = testPapers.get(i).getTid();
			localDataController.tePaperDao
			.imDelete("tid=?", new String[] { tid });
		}
	}

	/******************** 清空特殊试卷 ************************/
}
