/*
 * Immutable holder for one package name, which is the key of a ControlAppBean row.
 */
package com.zenmeza.yconelock.Bean;

/**
 * 一个受控应用，以包名为键
 */
public class ControlAppBean {

    private String packName;

    public ControlAppBean(String packName) {
        this.packName = packName;
    }

    public String getPackName() {
        return packName;
    }
}
