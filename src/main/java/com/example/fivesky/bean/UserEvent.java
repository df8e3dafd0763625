/*
 * Immutable carrier of the logged-in user's name, nick name, readBi and vip values, set once in
 * the constructor and read by the subscriber. Note that the vip getter is named getVIP, not
 * getVip.
 */
package com.example.fivesky.bean;

/**
 * Posted on EventBus when a user logs in, for the account tab.
 */
public class UserEvent {
    private String userName;
    private String nickName;
    private String readBi;
    private String vip;

    public UserEvent(String userName, String nickName, String readBi, String vip) {
        this.userName = userName;
        this.nickName = nickName;
        this.readBi = readBi;
        this.vip = vip;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReadBi() {
        return readBi;
    }

    public String getVIP() {
        return vip;
    }
}
