/*
 * Mutable record of the current user: a login flag plus the userName, nickName, readBi and vip
 * values, all strings. Unlike the response beans it has setters, so it can be filled or changed
 * one field at a time.
 */
package com.example.fivesky.bean;

/**
 * The logged-in user, as the server's /app/user/getInfo answers it and as "LoginStatusInfo" keeps it.
 */
public class LoginInfoBean {
	private boolean loginStatus;
	private String userName;
	private String nickName;
	private String readBi;
	private String vip;

	public boolean isLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getReadBi() {
		return readBi;
	}

	public void setReadBi(String readBi) {
		this.readBi = readBi;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
