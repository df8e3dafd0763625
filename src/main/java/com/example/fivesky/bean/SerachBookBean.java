/*
 * Carries search results as an image URL plus a list of OffGridBean.hitsBook entries, the same
 * element type SelectBookBean uses for bookhitsList.
 */
package com.example.fivesky.bean;

import java.util.List;

public class SerachBookBean {

    private String imageUrl;
    private List<OffGridBean.hitsBook> pageBean;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<OffGridBean.hitsBook> getPageBean() {
        return pageBean;
    }

    public void setPageBean(List<OffGridBean.hitsBook> pageBean) {
        this.pageBean = pageBean;
    }
}
