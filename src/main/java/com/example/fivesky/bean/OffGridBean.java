package com.example.fivesky.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category page of the bookstore (/appbg/bookType): its recommended grid and its hot list.
 */
public class OffGridBean {
    private String imageUrl;
    private List<hitsBook> bookhitsList;
    private List<recommendBook> recommendSiteBooks_sybz;

    /**
     * A book in a list: the hot list, the library, search results and "more" pages.
     */
    public static class hitsBook {
        private String bookId;
        private String bookName;
        private String bookStatus;
        private String bookTypeName;
        private String bookDesc;
        private String bookAuthor;
        private String bookIco;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getBookTypeName() {
            return bookTypeName;
        }

        public String getBookDesc() {
            return bookDesc;
        }

        public String getBookAuthor() {
            return bookAuthor;
        }

        public String getBookIco() {
            return bookIco;
        }
    }

    /**
     * A recommended book shown by its cover.
     */
    public static class recommendBook implements Serializable {
        private String bookId;
        private String bookName;
        private String bookIco;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookIco() {
            return bookIco;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<hitsBook> getBookhitsList() {
        return bookhitsList;
    }

    public List<recommendBook> getRecommendSiteBooks_sybz() {
        return recommendSiteBooks_sybz;
    }
}
