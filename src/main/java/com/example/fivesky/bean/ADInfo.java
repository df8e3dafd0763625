package com.example.fivesky.bean;

/**
 * A banner of the home page: its image url and the id of the book it opens.
 */
public class ADInfo {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
