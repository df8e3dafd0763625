/*
 * Holds one page of purchase history: the page counters used for paging, and one consumptionSum
 * per bought chapter with its number, title, amount, book name and order time, all strings as
 * received.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * A page of the chapters a user bought (/app/user/consumeRecode).
 */
public class ConsumptionBean {
    /**
     * These are page numbers as the server reports them, ints, unlike the string fields of each
     * record.
     */
    private int currentPage;
    private int totalPage;
    private List<consumptionSum> pageBean;

    public static class consumptionSum {
        private String chapterNum;
        private String chapterTitle;
        private String amount;
        private String bookName;
        private String orderTime;

        public String getChapterNum() {
            return chapterNum;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public String getAmount() {
            return amount;
        }

        public String getBookName() {
            return bookName;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<consumptionSum> getPageBean() {
        return pageBean;
    }
}
