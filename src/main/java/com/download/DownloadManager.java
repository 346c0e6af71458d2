/*
 * Downloads a file over HTTP into a folder on external storage while a dialog shows progress, then
 * opens the finished file in the PDF viewer activity. showNoticeDialog records the URL and title,
 * derives the target file name, builds the dialog and starts a worker thread. The worker streams
 * into a temporary file, reports each chunk through the handler, and renames the file once the
 * stream ends. The handler turns those messages into progress-bar updates and, on completion, into
 * the viewer launch, so the manager should be built on the main thread.
 */
package com.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.elladex.zgklt.exam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {
    
    /**
     * Message codes for the handler: one is sent per chunk read and one after the rename.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private Context mContext;
    private String mUrl;
    /**
     * Written by the worker and read by the handler; holds a percentage from 0 to 100.
     */
    private int progress;
    /**
     * Set by the dialog's cancel button; the worker checks it after each write.
     */
    private boolean cancelDownload = false;
    private String title ;
    
    /**
     * Created with the constructing thread's looper, so its messages run there, on the thread
     * where the progress bar and the activity launch belong.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOAD:
                mProgress.setProgress(progress);
                break;
            case DOWNLOAD_FINISH:
               success();
                break;
            default:
                break;
            }
        }
        
    };
 
    public DownloadManager(Context context) {
        mContext = context;
    }
    
    public void showNoticeDialog(String url,String title) {
        this.mUrl = url;
        this.title =title;
        // Keeps the leading slash: a URL ending in /docs/a.pdf yields /a.pdf, which becomes the
        // name the finished file is renamed to and opened from.
        DownloadConfig.DOWNLOAD_NAME = url.substring(url.lastIndexOf("/"),url.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("缓冲中...");
        
        View v = LayoutInflater.from(mContext).inflate(R.layout.download_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.download_progress);
        
        builder.setView(v);
        
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelDownload = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        
        // The thread starts last because it reads mUrl and updates mProgress, both of which are
        // set above.
        new downloadThread().start();
    }
    /**
     * Returns silently if the renamed file is missing; otherwise it passes the path as data and
     * the title as an extra to the viewer.
     */
    private void success(){
        File pdfFile = new File(DownloadConfig.DOWNLOAD_PATH,
        		DownloadConfig.DOWNLOAD_NAME);
        if (!pdfFile.exists()) {
            return;
        }
        
        Uri data = Uri.parse(DownloadConfig.DOWNLOAD_PATH + DownloadConfig.DOWNLOAD_NAME);
        
        Intent intent = new Intent(mContext,MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("title", title);
        intent.setData(data);
        mContext.startActivity(intent);
    }
    private class downloadThread extends Thread {

        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Without mounted external storage nothing is downloaded and the dialog is just
                // dismissed.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(mUrl);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    // The content length drives the percentage: 512 bytes read out of 2048 gives
                    // 25.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    
                    File file = new File(DownloadConfig.DOWNLOAD_PATH);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    
                    // Data goes to a temporary name so that the final name appears only after a
                    // complete read.
                    File tempFile = new File(DownloadConfig.DOWNLOAD_PATH, DownloadConfig.DOWNLOAD_NAME_TEMP);
                    fos = new FileOutputStream(tempFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int)(((float)count / length) * 100);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A non-positive read marks the end of the stream. The rename happens
                        // before the finish message so that success finds the final file.
                        if (numread <= 0) {
                        	tempFile.renameTo(new File(DownloadConfig.DOWNLOAD_PATH,
                                    DownloadConfig.DOWNLOAD_NAME));
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf,0,numread);
                    
                    // 用户取消了下载
                    if (cancelDownload) {
                        // Cancelling leaves the partial temporary file in place and sends no
                        // finish message, so the viewer is not opened.
                        break;
                    }
                    }
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                showNetworkError();
            } catch (IOException e) {
                showNetworkError();
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            // Runs after success, cancel, error or missing storage alike, so the dialog always
            // closes once the worker ends.
            mDownloadDialog.dismiss();
        }

        // Toast 只能在主线程显示
        private void showNetworkError() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "连接网络失败 ，请检查网络配置或稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }; 
}
