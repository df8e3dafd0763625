/*
 * Read-only record of one notice: its id, title, creatTime and effectiveTime strings, and an HTML
 * body that needs an HTML-aware view to display as formatted text.
 */
package com.example.fivesky.bean;

/**
 * A notice of the bookstore; content is HTML.
 */
public class Notices {
    private String noticeId;
    private String title;
    private String creatTime;
    private String effectiveTime;
    private String content;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getContent() {
        return content;
    }
}
