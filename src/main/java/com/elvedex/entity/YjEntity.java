package com.elvedex.entity;

/**
 * A day's 宜 (things to do) and 忌 (things to avoid), as shown beside the life index.
 */
public class YjEntity {
    private String yi;
    private String ji;

    public YjEntity(String yi, String ji) {
        this.yi = yi;
        this.ji = ji;
    }

    public String getYi() { return yi; }
    public String getJi() { return ji; }
}
