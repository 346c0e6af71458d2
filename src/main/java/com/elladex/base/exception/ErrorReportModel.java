/*
 * Catches uncaught exceptions process-wide, appends each crash to a log file on external storage
 * and, when the network is up, zips the log and emails it before passing the crash on to the
 * handler that was installed before. Creating the singleton through getErrorReportModel(Context)
 * is what installs it, saving the prior default handler first. uncaughtException writes the report
 * with creatCrashReportFile, then either starts UploadErrThread or calls exitApp straight away. In
 * the upload case the worker thread forwards the crash once sending ends. creatCatchReportFile
 * lets callers record a message in the same file without a crash.
 */
package com.elladex.base.exception;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.elladex.base.log.LogUtil;
import com.elladex.base.model.BaseModel;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.SysInfoUtil;
import com.elladex.base.utils.ZipUtil;
import com.elladex.zgklt.exam.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * 错误报告模块，错误报告类包括错误信息收集和错误报告发送两个模块
 * 错误信息收集由Thread.UncaughtExceptionHandler负责处理，将异常信息保存到本地文件中（不写入设备号），
 * 网络可用时，压缩并通过邮件发送错误日志文件，之后删除日志目录中的文件
 * 
 */
public class ErrorReportModel extends BaseModel implements
		Thread.UncaughtExceptionHandler {
	/** 调试日志打印开关 */
	private static final boolean debug = true;
	/** 错误文件后缀 */
	private static final String	ERR_FILE_NAME	= "/cmbc-error.txt";
	/** 错误ZIP文件后缀 */
	private static final String ERR_ZIP_FILE_NAME = "/cmbc-error.zip";
	/** 打印TAG */
	private static final String TAG = ErrorReportModel.class.getSimpleName();
	/** 日志记录根目录 */
	private static final String ERROR_REPORT_DIR = Environment.getExternalStorageDirectory() + "/cmbc-error"; 
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	/** 单例 */
	private static ErrorReportModel mInstanceErrorModel;
	
	/**
	 * 获取当前Model实例
	 * 
	 * @param context
	 *            最好是传递全局Application的Context过来
	 * @return 当前BaseModel的子类实例
	 */
	public static ErrorReportModel getErrorReportModel(Context context) {
		// The first call builds the instance, which also installs it as the default handler; on
		// later calls the context argument is ignored.
		if (mInstanceErrorModel == null) {
			mInstanceErrorModel = new ErrorReportModel(context);
		}
		return mInstanceErrorModel;
	}
	
	/**
	 * Returns null until the Context overload has run once.
	 */
	public static ErrorReportModel getErrorReportModel() {
		return mInstanceErrorModel;
	}
	
	/**
	 * 要求提供参数
	 * 
	 * @param context
	 * 			  编程人员最好传入全局的Context，这样就不用要求开发人员带Context处理程序了
	 */
	private ErrorReportModel(Context context) {
		// Keeps the application context rather than the one passed in, so an activity passed here
		// is not held by the singleton.
		super(context.getApplicationContext());
		// The old handler has to be read before the next line replaces it; otherwise the saved
		// value would be this object.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			/**
			 *  NOTE 创建文件的过程中出现异常，无法创建文件不需要发送日志
			 */
			creatCrashReportFile(ex);
			
			// Same path that creatCrashReportFile writes to.
			File errFile = new File(ERROR_REPORT_DIR + ERR_FILE_NAME);
			/**
			 * NOTE 错误文件不存在不继续执行发送逻辑
			 */
			if (!errFile.exists()) {
				exitApp(thread, ex);
				return;
			}
			final long fileSize = errFile.length();
			
			// A nonempty log is sent only when the network is up; otherwise the crash goes
			// straight to the previous handler, and a log kept past 1 MB is deleted.
			if (fileSize > 0) {
				// When the thread is started, this thread does not call exitApp; the upload thread
				// does after its send attempt, so the crash is forwarded only once.
				if (NetUtil.isConnect(mContext)) {
					/** 开启线程,处理错误信息,并发送邮件 */
					UploadErrThread thErrThread = new UploadErrThread(errFile, thread, ex);
					thErrThread.start();
				} else {
					/**
					 * NOTE 文件大小大于1M,删除此文件
					 */
					final long oneM = 1 * 1024 * 1024;
					
					// oneM is 1,048,576 bytes: a 2,000,000-byte log is deleted here, while a
					// 500,000-byte log is kept until a crash with the network up.
					if (fileSize > oneM) {
						errFile.delete();
					}
					
					exitApp(thread, ex);
				}
			} else {
				exitApp(thread, ex);
			}
		} catch (final Exception e) {
			// Any failure while writing or checking the log still forwards the original exception,
			// not the one caught here.
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
	
	/**
	 * 闪退
	 * @param thread
	 * @param ex
	 */
	private void exitApp(Thread thread, Throwable ex) {
		mDefaultHandler.uncaughtException(thread, ex);
	}
	
	/**
	 * 创建本地日志文件
	 * 
	 * @param throwable
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void creatCrashReportFile(Throwable throwable)
			throws IOException, FileNotFoundException {
		File fileDir = new File(ERROR_REPORT_DIR);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The device and build header goes only into a new file, so later crashes append just a
		// timestamp and a trace.
		boolean isRecordDevInfo = false;
		File errFile = new File(fileDir + ERR_FILE_NAME);
		
		if (!errFile.exists()) {
			isRecordDevInfo = true;
		}
		
		// Append mode: each crash adds to the same file.
		FileOutputStream output = new FileOutputStream(errFile, true);	
		try {
			if (isRecordDevInfo) {
				// The device id is not written: the log lies on shared storage, readable by other
				// apps. The header keeps the same key.
				output.write("IMEI=0\n".getBytes());
			
				writeBuildDetails(output);
			
				String verInfo = "AppVerName=" + SysInfoUtil.getVersionName(mContext) + "\n";
				output.write(verInfo.getBytes());
			}
		
			String timeInfo = "\n" + StringUtils.getDateTime() + "\n";
		
			output.write(timeInfo.getBytes());
		
			// Closing printStream also closes output; the finally block covers the case where
			// writing throws before that close.
			PrintStream printStream = new PrintStream(output);
	    	writeStackTrace(throwable, printStream);
	    	Log.e(mContext.getString(R.string.app_name), throwable.toString());
	    	throwable.printStackTrace();
	    	printStream.close();
		} finally {
			output.close();
		}
    	
	}

	/**
	 * @param e
	 *            异常
	 * @Description 构建存放崩溃信息的文件
	 */
	public void creatCatchReportFile(String e) {
		try {
			// The Throwable is created here, so the recorded trace shows this call site with the
			// given message.
			Throwable t = new Throwable(e);
			creatCrashReportFile(t);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private void writeStackTrace(Throwable throwable, PrintStream printStream) {
    	Throwable cause = throwable;
    	
    	// printStackTrace already lists "Caused by" sections, so for a chain A caused by B the
    	// trace of B is written twice.
    	while (cause != null) {
    		cause.printStackTrace(printStream);
    		cause = cause.getCause();
    	}
    }
	
	/**
	 * For each public static field of Build and then Build.VERSION, writes one name=value line; a
	 * null value fails at toString and is written as N/A.
	 */
	private void writeBuildDetails(OutputStream os) throws IOException {
		StringBuilder result = new StringBuilder();

		Field fields[] = Build.class.getFields();
		for (Field field : fields) {
			result.append(field.getName()).append("=");
			try {
				result.append(field.get(null).toString());
			} catch (Exception ex) {
				result.append("N/A");
			}
			result.append("\n");
		}

		Field fields2[] = Build.VERSION.class.getFields();
		for (Field field : fields2) {
			result.append(field.getName()).append("=");
			try {
				result.append(field.get(null).toString());
			} catch (Exception ex) {
				result.append("N/A");
			}
			result.append("\n");
		}
		os.write(result.toString().getBytes());
	}
	
	/**
	 * 处理错误信息，压缩并通过邮件发送
	 */
	private class UploadErrThread extends Thread {
		private File mSourceFile;
		/**
		 * The crash's thread and exception are kept so the worker can forward them to the saved
		 * handler when it ends.
		 */
		private Thread thread;
		private Throwable ex;
		
		private static final String ERR_ZIP_PARAM = "errzip";
		private static final String UPLOAD_SUC = "1";
		private static final String FILE_ZIP = ".zip";
		
		public UploadErrThread(File mFile, Thread thread, Throwable ex) {
			this.mSourceFile = mFile;
			this.thread = thread;
			this.ex = ex;
		}

		@Override
		public void run() {
			super.run();
			
			/**
			 * NOTE 之前存在的压缩包，不管大小都删除
			 */
			File dir = new File(ERROR_REPORT_DIR);
			File[] files = dir.listFiles();
			
			if (files != null) {
				for (int i = 0, size = files.length; i < size; i++) {
					// Any file whose name contains .zip is deleted, not just the fixed archive
					// name.
					if (!files[i].getName().contains(FILE_ZIP)) {
						continue;
					}
					
					files[i].delete();
				}
			}
			
			try {
				File zipFile = new File(ERROR_REPORT_DIR + ERR_ZIP_FILE_NAME);
				// 压缩错误日志文件
				ZipUtil.ZipFolder(mSourceFile.getAbsolutePath(), zipFile.getAbsolutePath());
				LogUtil.i(debug, TAG,"【ErrorReportModel.UploadErrThread.run()】"+ "【 info=发送错误报告到邮箱...】");
				
				// 发送错误日志到邮箱
				SendEmailUtil.versionName = SysInfoUtil
						.getVersionName(mContext);
				// The mail sender gets the path of the plain log file, not the zip.
				SendEmailUtil.sendClientErrorLogEmail(
						mSourceFile.getAbsolutePath(), mContext);
				
				// After a send that does not throw, every file in the directory is deleted, the
				// log included, so the next crash starts a new file with a fresh header.
				File[] fs = dir.listFiles();
				
				if (fs != null) {
					for (int i = 0, size = fs.length; i < size; i++) {
						fs[i].delete();
					}
				}
			} catch (Exception e) {
				// On failure the files are kept and the crash is still forwarded below.
				e.printStackTrace();
			}
			
			/** 发送完异常信息后交给系统默认处理类 */
			exitApp(thread, ex);
		}
	}

	@Override
	public void destroy() {

	}
}
