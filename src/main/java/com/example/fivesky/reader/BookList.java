package com.example.fivesky.reader;

/** Skeleton, filled in by issue 6. */
public class BookList {
	public void setPre(boolean pre) {
	}

	public void setBegin(long begin) {
	}

	public void setBookname(String bookname) {
	}

	public void setBookpath(String bookpath) {
	}

	public void setId(int id) {
	}

	public void setCharset(String charset) {
	}

	public void setNextChapterId(String nextChapterId) {
	}
}
