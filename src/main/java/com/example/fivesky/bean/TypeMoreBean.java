/*
 * Holds one page of a category's "more" list: page counters, a header image url, and the books as
 * OffGridBean.hitsBook, the same record the library page uses.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * A page of a category's "more" list (/appbg/bookTypeList).
 */
public class TypeMoreBean {
    private int currentPage;
    private int totalPage;
    private String imageUrl;
    private List<OffGridBean.hitsBook> bookList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<OffGridBean.hitsBook> getBookList() {
        return bookList;
    }
}
