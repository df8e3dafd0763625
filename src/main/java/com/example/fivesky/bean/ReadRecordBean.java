/*
 * Holds one page of reading records: page counters, a header image url, and one readBean per book.
 * Each readBean names the book by id, name, description and cover, and the chapter by chapterId
 * and chapterNum.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * A page of a user's reading records (/app/myCollection/myblog).
 */
public class ReadRecordBean {
    private String imageUrl;
    private int currentPage;
    private int totalPage;
    private List<readBean> pageBean;

    public static class readBean {
        private String bookId;
        /**
         * chapterId identifies the chapter; chapterNum is a separate string the server sends
         * alongside it.
         */
        private String chapterId;
        private String bookName;
        private String bookDesc;
        private String bookIco;
        private String chapterNum;

        public String getBookId() {
            return bookId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookDesc() {
            return bookDesc;
        }

        public String getBookIco() {
            return bookIco;
        }

        public String getChapterNum() {
            return chapterNum;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<readBean> getPageBean() {
        return pageBean;
    }
}
