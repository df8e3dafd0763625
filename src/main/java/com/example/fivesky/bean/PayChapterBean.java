/*
 * Stores one chapter-purchase reply as mutable fields behind getters and setters: a string code,
 * an image URL and a single nested bookChapterInfo record describing the chapter, its book,
 * whether it is free, its URL and the ids of the chapters on either side. Nothing is validated or
 * derived, and each getter returns what the matching setter last stored, or null if none was set.
 */
package com.example.fivesky.bean;

public class PayChapterBean {
    private String code;
    private String imageUrl;
    /**
     * The field and its type share the name bookChapterInfo; Java keeps type names and variable
     * names apart, so this compiles and each use is resolved by context.
     */
    private bookChapterInfo bookChapterInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public bookChapterInfo getBookChapterInfo() {
        return bookChapterInfo;
    }

    public void setBookChapterInfo(bookChapterInfo bookChapterInfo) {
        this.bookChapterInfo = bookChapterInfo;
    }

    /**
     * Declared static so an instance needs no enclosing PayChapterBean and can be created on its
     * own, for example by a reflective JSON mapper.
     */
    public static class bookChapterInfo {
        private String chapterTitle;
        private String bookName;
        private String bookId;
        /**
         * Kept as text rather than a boolean, so any check on it compares strings, and it is null
         * when unset.
         */
        private String isFree;
        private String chapterUrl;
        private String chapterId;
        /**
         * The neighbour ids are plain strings and no value marks the first or last chapter here; a
         * missing neighbour is whatever was set, possibly null.
         */
        private String nextChapterId;
        private String previousChapterId;

        public String getNextChapterId() {
            return nextChapterId;
        }

        public void setNextChapterId(String nextChapterId) {
            this.nextChapterId = nextChapterId;
        }

        public String getPreviousChapterId() {
            return previousChapterId;
        }

        public void setPreviousChapterId(String previousChapterId) {
            this.previousChapterId = previousChapterId;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public void setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
        }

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

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String getChapterUrl() {
            return chapterUrl;
        }

        public void setChapterUrl(String chapterUrl) {
            this.chapterUrl = chapterUrl;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }
    }
}
