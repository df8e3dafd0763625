/*
 * Holds one page of a category's library listing: its page counters, a header image url, and the
 * books, which reuse OffGridBean.hitsBook as their record type.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * A page of a category's books in the library (/app/all/index).
 */
public class LibraryBean {
    private int currentPage;
    private int totalPage;
    private String imageUrl;
    private List<OffGridBean.hitsBook> pageBean;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<OffGridBean.hitsBook> getPageBean() {
        return pageBean;
    }
}
