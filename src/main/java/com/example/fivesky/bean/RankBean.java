/*
 * Holds one page of a ranking on two levels. manranklist carries the page counters and the books,
 * and each book has an id, name, author, description and cover url.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * A page of a ranking (/app/myranking/*); every list comes under "manranklist".
 */
public class RankBean {
    private String imageUrl;
    /**
     * Every ranking's books come under this one field, so getManranklist() is the path to the list
     * whichever ranking was asked for.
     */
    private ListBook manranklist;

    public static class ListBook {
        private int currentPage;
        private int totalPage;
        private List<book> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<book> getList() {
            return list;
        }
    }

    public static class book {
        private String bookId;
        private String bookName;
        private String bookAuthor;
        private String bookDesc;
        private String bookIco;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookAuthor() {
            return bookAuthor;
        }

        public String getBookDesc() {
            return bookDesc;
        }

        public String getBookIco() {
            return bookIco;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ListBook getManranklist() {
        return manranklist;
    }
}
