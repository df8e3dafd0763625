/*
 * Holds an update-check reply in plain fields: an int result code, a download URL, a note, an
 * isUpdate flag, an info message and a new version id.
 */
package com.example.fivesky.bean;

public class UpdataBean {
    private int retCode;
    private String apkUrl;  //apk地址
    private String note;     //更新提示
    /**
     * The flag is returned as the raw int, so callers test for 1 themselves, and values outside 0
     * and 1 pass through unchanged; UpdateResp, by contrast, maps its flag to a boolean.
     */
    private int isUpdate;   //0=无更新   1= 有更新
    private String retInfo;//提示信息
    private String newVersionId;

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getNewVersionId() {
        return newVersionId;
    }

    public void setNewVersionId(String newVersionId) {
        this.newVersionId = newVersionId;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
