/*
 * Describes the four ways the app offers to lock the screen, giving each a display name, a
 * description, a drawable and two flags. The existing comments mark the flags as vip-only and
 * coming soon.
 */
package com.zenmeza.yconelock.Lock;

import com.zenmeza.yconelock.R;

public enum  LockEnum {

    /**
     * Every constant passes false for both flags, so none is currently marked vip or coming soon.
     */
    FLOAT("悬浮球锁屏","点击悬浮球即可锁屏",R.drawable.m_float,false,false),
    NOTIC("通知锁屏图标","在通知栏生成锁屏图标，点击即可锁屏",R.drawable.m_notic,false,false),
    SHORTCUT("桌面图标锁屏","发送图标到桌面，点击即可锁屏",R.drawable.m_home,false,false),
    QUICKER("快捷方式锁屏","下拉状态栏，点击【自律一键锁屏】图标即可",R.drawable.m_quick,false,false);

    private String name;
    private String detail;
    private int img;
    // 是否为超级会员功能
    private boolean vip;
    // 是否即将上线功能
    private boolean as;

    /**
     * Arguments run name, detail, image resource, vip, as.
     */
    LockEnum(String name, String detail, int img, boolean vip, boolean as) {
        this.name = name;
        this.detail = detail;
        this.img = img;
        this.vip = vip;
        this.as = as;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so any setter changes that constant for the rest
     * of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isAs() {
        return as;
    }

    public void setAs(boolean as) {
        this.as = as;
    }
}
