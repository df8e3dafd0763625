/*
 * Holds one page of a bookshelf: a code, current and total page numbers, an image address and the
 * list of shelf entries. Unlike MoreCommentBean, the paging fields sit on the outer object, and
 * pageBean is the entry list itself rather than a nested page object. Each bookshelfBean keeps
 * ids, titles and the chapter number as strings.
 */
package com.example.fivesky.bean;

import java.util.List;

public class MyBookShelfBean {

	private int code;
	private int currentPage;
	private int totalPage;
	private String imageUrl;
	//图书数据
	private List<bookshelfBean> pageBean;

	/**
	 * Returns the stored list itself, or null if it was never set, so callers iterating it must
	 * check first.
	 */
	public List<bookshelfBean> getPageBean() {
		return pageBean;
	}

	public void setPageBean(List<bookshelfBean> pageBean) {
		this.pageBean = pageBean;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * All eight fields are Strings, including the ids and chapterNum, so numeric comparison or
	 * sorting needs parsing by the caller.
	 */
	public static class bookshelfBean {
		private String bookAuthor;
		private String collectionId;
		private String bookIco;
		private String bookId;
		/**
		 * lastChapterId and lastChapterTitle are stored independently; nothing keeps them
		 * consistent with chapterNum.
		 */
		private String lastChapterId;
		private String lastChapterTitle;
		private String bookName;
		private String chapterNum;//最后阅读书籍的章节数
		
		
		public String getLastChapterTitle() {
			return lastChapterTitle;
		}
		public void setLastChapterTitle(String lastChapterTitle) {
			this.lastChapterTitle = lastChapterTitle;
		}
		public String getBookAuthor() {
			return bookAuthor;
		}
		public void setBookAuthor(String bookAuthor) {
			this.bookAuthor = bookAuthor;
		}
		public String getCollectionId() {
			return collectionId;
		}
		public void setCollectionId(String collectionId) {
			this.collectionId = collectionId;
		}
		public String getBookIco() {
			return bookIco;
		}
		public void setBookIco(String bookIco) {
			this.bookIco = bookIco;
		}
		public String getBookId() {
			return bookId;
		}
		public void setBookId(String bookId) {
			this.bookId = bookId;
		}
		public String getLastChapterId() {
			return lastChapterId;
		}
		public void setLastChapterId(String lastChapterId) {
			this.lastChapterId = lastChapterId;
		}
		public String getBookName() {
			return bookName;
		}
		public void setBookName(String bookName) {
			this.bookName = bookName;
		}
		public String getChapterNum() {
			return chapterNum;
		}
		public void setChapterNum(String chapterNum) {
			this.chapterNum = chapterNum;
		}
		
		
			
	}
}
