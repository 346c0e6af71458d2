/*
 * Download URLs, folder names and the local path used by the download manager.
 */
package com.download;

import android.os.Environment;

public class DownloadConfig
{
    public static final String APK_UPDATE_URL = "http://mobile.vendor.example/statics/scan.apk";
    public static final String CHECK_UPDATE_URL = "http://scan.vendor.example/app/update.jsp";
    
    public static final String DOWNLOAD_DIRECTOTY="eastdownloads";
    
    public static String DOWNLOAD_NAME = ".temp.pdf";
    
    /**
     * Fixed as .temp.pdf.temp when the class loads; later assignments to DOWNLOAD_NAME do not
     * change it.
     */
    public static String DOWNLOAD_NAME_TEMP = DOWNLOAD_NAME + ".temp";
    
    public static String DOWNLOAD_PATH =  Environment.getExternalStorageDirectory() + "/.temp/";
    
    public static final Integer VERSION = 2 ;
}
