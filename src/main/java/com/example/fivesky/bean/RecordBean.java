/*
 * Mutable record of where a user stopped in a book: it names the user and the book, then the
 * chapter id and a position within that chapter.
 */
package com.example.fivesky.bean;

/**
 * A row of the Record table: where a user left a book.
 */
public class RecordBean {
    private String userName;
    private String bookId;
    private String chapterId;
    /**
     * Kept as a long, the same type as BookList's begin offset.
     */
    private long pos;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }
}
