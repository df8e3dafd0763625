/*
 * Mutable description of the chapter to open, filled by setters before the reader opens it: path
 * and name, charset, start offset, whether to start at the end, and the id of the next chapter.
 */
package com.example.fivesky.reader;

/**
 * 要打开的章节：文件路径、编码（null为自动识别）、起始字节位置，以及是否从章末打开
 */
public class BookList {
	private boolean pre;
	/**
	 * begin is a long, so the offset can go past the int range in large files.
	 */
	private long begin;
	private String bookname;
	private String bookpath;
	private int id;
	private String charset;
	private String nextChapterId;

	public boolean isPre() {
		return pre;
	}

	public void setPre(boolean pre) {
		this.pre = pre;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getBookpath() {
		return bookpath;
	}

	public void setBookpath(String bookpath) {
		this.bookpath = bookpath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setNextChapterId(String nextChapterId) {
		this.nextChapterId = nextChapterId;
	}
}
