/*
 * Holds a version description, with code, name, release text, row separator and download address.
 * It is serializable so it can be passed around whole. canUpdate() compares its code with the
 * installed app's code, and UpdateVersionAlert splits verInfo on verRowChar to build the text it
 * shows.
 */
package com.elladex.zgklt.bean;

import android.content.Context;

import com.elladex.base.utils.SysInfoUtil;

import java.io.Serializable;

public class AppVersion implements Serializable {

    private static final long serialVersionUID = -3941006195104991384L;
    private int verCode;// 版本号
    private String verName;// 版本名称
    private String verInfo;// 版本信息
    /**
     * Used by UpdateVersionAlert as the regular-expression argument to String.split on verInfo.
     */
    private String verRowChar;// 分隔符
    private String verDownloadUrl;// 安装包下载链接

    public AppVersion() {
        super();
    }

    public AppVersion(int verCode, String verName, String verInfo, String verRowChar, String verDownloadUrl) {
        super();
        this.verCode = verCode;
        this.verName = verName;
        this.verInfo = verInfo;
        this.verRowChar = verRowChar;
        this.verDownloadUrl = verDownloadUrl;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getVerInfo() {
        return verInfo;
    }

    public void setVerInfo(String verInfo) {
        this.verInfo = verInfo;
    }

    public String getVerRowChar() {
        return verRowChar;
    }

    public void setVerRowChar(String verRowChar) {
        this.verRowChar = verRowChar;
    }

    public String getVerDownloadUrl() {
        return verDownloadUrl;
    }

    public void setVerDownloadUrl(String verDownloadUrl) {
        this.verDownloadUrl = verDownloadUrl;
    }

    /**
     * Builds a throwaway AppVersion from the installed app's code, and only its code is compared.
     * Returns true only when this code is strictly higher: installed 12 against 13 gives true,
     * while 13 against 13 gives false. A non-numeric installed code makes Integer.parseInt throw
     * NumberFormatException.
     */
    public boolean canUpdate(Context context) {
        AppVersion localAppVersion = new AppVersion(Integer.parseInt(SysInfoUtil.getVersionCode(context)),
                SysInfoUtil.getVersionName(context), null, null, null);
        if (localAppVersion.verCode < verCode) {
            return true;
        } else {
            return false;
        }
    }

}
