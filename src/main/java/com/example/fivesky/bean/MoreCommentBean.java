/*
 * Holds one page of comments: a code plus a commentBean with current and total page numbers and
 * the comment list. The list reuses BookDetailBean.BookCatalogBean.BookCommentsBean, so comments
 * here have the same fields and replies as those on the detail bean.
 */
package com.example.fivesky.bean;

import java.util.List;

public class MoreCommentBean {

	private int code;
	private commentBean pageBean;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public commentBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(commentBean pageBean) {
		this.pageBean = pageBean;
	}

	public static class commentBean {
		/**
		 * Page numbers are stored as given; nothing checks currentPage against totalPage.
		 */
		private int currentPage;
		private int totalPage;
		private List<BookDetailBean.BookCatalogBean.BookCommentsBean> list;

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

		public List<BookDetailBean.BookCatalogBean.BookCommentsBean> getList() {
			return list;
		}

		public void setList(List<BookDetailBean.BookCatalogBean.BookCommentsBean> list) {
			this.list = list;
		}

		
	}
}
