/*
 * Holds one row of a book list, mostly as raw strings, with upper-case field names and matching
 * getters and setters. Every getter returns the stored value except getBOOKSTATUS, which maps the
 * status code to a label. toString dumps all thirteen fields with their raw values.
 */
package com.example.fivesky.bean;

import java.io.Serializable;

public class BookListBean implements Serializable{

	/**
	 * Fixed version id, so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	//章节编号
	private String CHAPTERID;
	//书籍名称
	private String BOOKNAME;
	//书籍类型
	private String BOOKTYPE;
	//书籍封面
	private String BOOKICO;
	//书籍简介
	private String BOOKDESC;
	//书籍状态
	private String BOOKSTATUS;
	//书籍总字数
	private String BOOKTOTLEWORD;
	//是否免费
	private String ISFREE;
	//章节章数
	private String CHAPTERNUM;
	private String BOOKURL;
	//书籍ID
	private String BOOKID;
	//章节标题
	private String CHAPTERTITLE;
	private String ROWNO;
	public String getBOOKTYPE() {
		return BOOKTYPE;
	}
	public void setBOOKTYPE(String bOOKTYPE) {
		BOOKTYPE = bOOKTYPE;
	}
	public String getCHAPTERID() {
		return CHAPTERID;
	}
	public void setCHAPTERID(String cHAPTERID) {
		CHAPTERID = cHAPTERID;
	}
	public String getBOOKNAME() {
		return BOOKNAME;
	}
	public void setBOOKNAME(String bOOKNAME) {
		BOOKNAME = bOOKNAME;
	}
	/**
	 * Exactly "1" yields 完结 and every other value yields 连载中; a null status throws
	 * NullPointerException because equals is called on the field.
	 */
	public String getBOOKSTATUS() {
		return BOOKSTATUS.equals("1")?"完结":"连载中";
	}
	public void setBOOKSTATUS(String bOOKSTATUS) {
		BOOKSTATUS = bOOKSTATUS;
	}
	public String getISFREE() {
		return ISFREE;
	}
	public void setISFREE(String iSFREE) {
		ISFREE = iSFREE;
	}
	public String getCHAPTERNUM() {
		return CHAPTERNUM;
	}
	public void setCHAPTERNUM(String cHAPTERNUM) {
		CHAPTERNUM = cHAPTERNUM;
	}
	public String getBOOKURL() {
		return BOOKURL;
	}
	public void setBOOKURL(String bOOKURL) {
		BOOKURL = bOOKURL;
	}
	public String getBOOKID() {
		return BOOKID;
	}
	public void setBOOKID(String bOOKID) {
		BOOKID = bOOKID;
	}
	public String getBOOKDESC() {
		return BOOKDESC;
	}
	public void setBOOKDESC(String bOOKDESC) {
		BOOKDESC = bOOKDESC;
	}
	public String getCHAPTERTITLE() {
		return CHAPTERTITLE;
	}
	public void setCHAPTERTITLE(String cHAPTERTITLE) {
		CHAPTERTITLE = cHAPTERTITLE;
	}
	public String getROWNO() {
		return ROWNO;
	}
	public void setROWNO(String rOWNO) {
		ROWNO = rOWNO;
	}
	public String getBOOKICO() {
		return BOOKICO;
	}
	public void setBOOKICO(String bOOKICO) {
		BOOKICO = bOOKICO;
	}
	/**
	 * Returns the word count exactly as stored, with no unit conversion.
	 */
	public String getBOOKTOTLEWORD() {
		return BOOKTOTLEWORD;
	}
	public void setBOOKTOTLEWORD(String bOOKTOTLEWORD) {
		BOOKTOTLEWORD = bOOKTOTLEWORD;
	}
	/**
	 * Prints BOOKSTATUS as the raw code, not the label from getBOOKSTATUS, and reads the fields
	 * directly, so null values print as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "BookListBean [CHAPTERID=" + CHAPTERID + ", BOOKNAME=" + BOOKNAME + ", BOOKSTATUS=" + BOOKSTATUS
				+ ", ISFREE=" + ISFREE + ", CHAPTERNUM=" + CHAPTERNUM + ", BOOKURL=" + BOOKURL + ", BOOKID=" + BOOKID
				+ ", BOOKDESC=" + BOOKDESC + ", CHAPTERTITLE=" + CHAPTERTITLE + ", ROWNO=" + ROWNO + ", BOOKICO="
				+ BOOKICO + ", BOOKTOTLEWORD=" + BOOKTOTLEWORD + ", BOOKTYPE=" + BOOKTYPE + "]";
	}

	
	
	
	
}
