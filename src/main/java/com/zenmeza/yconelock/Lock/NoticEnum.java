/*
 * Lists the notifications the app posts, each with a fixed notification ID that NoticManager uses
 * to show and cancel it.
 */
package com.zenmeza.yconelock.Lock;

public enum  NoticEnum {

    CutNotic("通知栏锁屏",6001);

    private String name;
    private int noticID;

    NoticEnum(String name, int noticID) {
        this.name = name;
        this.noticID = noticID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoticID() {
        return noticID;
    }

    public void setNoticID(int noticID) {
        this.noticID = noticID;
    }
}
