/*
 * Bundles a numeric code, two image URLs and six lists in one object; three lists reuse record
 * types nested in OffGridBean, and the others hold cycleBean, updateBookBean and Notices entries.
 * Each list is stored and returned by reference with no copying or null checks, so an absent
 * section stays null and callers must check before iterating.
 */
package com.example.fivesky.bean;

import java.util.List;

public class SelectBookBean {
    private String imageUrl;
    private String imageUrlLb;
    /**
     * code is an int here, so a missing value reads as 0 rather than null.
     */
    private int code;
    private List<OffGridBean.recommendBook> recommendSiteBooks_sybz;
    private List<cycleBean> recommendSiteBooks_lb;
    private List<OffGridBean.hitsBook> bookhitsList;
    private List<updateBookBean> newList;
    /**
     * Shares the OffGridBean.recommendBook element type with recommendSiteBooks_sybz, so both
     * lists carry identical record fields.
     */
    private List<OffGridBean.recommendBook> recommendSiteBooks_xs;
    private List<Notices> notices;

    /**
     * The accessors are named for noticeList but read and write the field notices; a mapper that
     * binds by field name, as Gson does, uses notices as the key.
     */
    public List<Notices> getNoticeList() {
        return notices;
    }

    public void setNoticeList(List<Notices> notices) {
        this.notices = notices;
    }

    public List<OffGridBean.recommendBook> getRecommendSiteBooks_xs() {
        return recommendSiteBooks_xs;
    }

    public String getImageUrlLb() {
        return imageUrlLb;
    }

    public void setImageUrlLb(String imageUrlLb) {
        this.imageUrlLb = imageUrlLb;
    }


    public void setRecommendSiteBooks_xs(List<OffGridBean.recommendBook> recommendSiteBooks_xs) {
        this.recommendSiteBooks_xs = recommendSiteBooks_xs;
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

    public List<OffGridBean.hitsBook> getBookhitsList() {
        return bookhitsList;
    }

    public void setBookhitsList(List<OffGridBean.hitsBook> bookhitsList) {
        this.bookhitsList = bookhitsList;
    }

    public List<OffGridBean.recommendBook> getRecommendSiteBooks_sybz() {
        return recommendSiteBooks_sybz;
    }

    public void setRecommendSiteBooks_sybz(List<OffGridBean.recommendBook> recommendSiteBooks_sybz) {
        this.recommendSiteBooks_sybz = recommendSiteBooks_sybz;
    }

    public List<cycleBean> getRecommendSiteBooks_lb() {
        return recommendSiteBooks_lb;
    }

    public void setRecommendSiteBooks_lb(List<cycleBean> recommendSiteBooks_lb) {
        this.recommendSiteBooks_lb = recommendSiteBooks_lb;
    }

    public List<updateBookBean> getNewList() {
        return newList;
    }

    public void setNewList(List<updateBookBean> newList) {
        this.newList = newList;
    }

    /**
     * Element type of recommendSiteBooks_lb: each entry pairs a bookId with a popImgUrl, both
     * strings and both null until set.
     */
    public static class cycleBean {
        private String bookId;
        private String popImgUrl;

        public String getPopImgUrl() {
            return popImgUrl;
        }

        public void setPopImgUrl(String popImgUrl) {
            this.popImgUrl = popImgUrl;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }
    }

    /**
     * Element type of newList, carrying a book's name, id, type name and author as strings, all
     * null until set.
     */
    public static class updateBookBean {

        private String bookName;
        private String bookId;
        private String bookTypeName;
        private String bookAuthor;

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookTypeName() {
            return bookTypeName;
        }

        public void setBookTypeName(String bookTypeName) {
            this.bookTypeName = bookTypeName;
        }

        public String getBookAuthor() {
            return bookAuthor;
        }

        public void setBookAuthor(String bookAuthor) {
            this.bookAuthor = bookAuthor;
        }
    }
}
