/*
 * Serializable update reply holding a new version id, an int update flag and an APK URL, plus two
 * string constants exposed both as public fields and through static getters.
 */
package com.example.fivesky.bean;

import java.io.Serializable;

/**
 * app更新接口
 *
 */
public class UpdateResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String UTF8 = "UTF-8";
    public static final String NODE_ROOT = "oschina";
    /**
     * These fields have package access, so same-package code can read or write them without the
     * accessors.
     */
    String newVersionId;
    int isUpdate;
    String apkUrl;

    /**
     * 获得更新版本号
     *
     * @return
     */
    public String getNewVersionId() {
        return newVersionId;
    }

    public void setNewVersionId(String newVersionId) {
        this.newVersionId = newVersionId;
    }

    /**
     * 获得是否有更新
     *
     * @return
     */
    public boolean getIsUpdate() {
        // Only exactly 1 yields true; 0, 2 or -1 all yield false.
        return this.isUpdate == 1;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * @return 获得最新版本的下载地址
     */
    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * @return the utf8
     */
    public static String getUtf8() {
        return UTF8;
    }

    /**
     * @return the nodeRoot
     */
    public static String getNodeRoot() {
        return NODE_ROOT;
    }
}
