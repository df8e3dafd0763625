/*
 * Holds the category list answer as read-only fields: a header image url and one bookType per
 * category, giving its icon, name, book count and ordering key, all kept as strings.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * The bookstore's categories (/app/all/category).
 */
public class ClassifyBean {
    private String imageUrl;
    private List<bookType> bookTypes;

    public static class bookType {
        private String typeIco;
        private String typeName;
        /**
         * The book count comes as the server sends it, a string rather than a number.
         */
        private String totleBooks;
        private String typeOrderby;

        public String getTypeIco() {
            return typeIco;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTotleBooks() {
            return totleBooks;
        }

        public String getTypeOrderby() {
            return typeOrderby;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<bookType> getBookTypes() {
        return bookTypes;
    }
}
