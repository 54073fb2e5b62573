/*
 * Read-only record of an installed app: display name, package, version name and code, and icon.
 * Everything is fixed at construction and there are no setters.
 */
package com.zenmeza.yconelock.Bean;

import android.graphics.drawable.Drawable;

public class AppBean {

    private String name;
    private String packageName;
    private String versionName;
    private int versionCode;
    /**
     * Holds the Drawable itself, so the icon stays in memory as long as the record does.
     */
    private Drawable icon;

    public AppBean(String name, String packageName, String versionName, int versionCode, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }
}
