/*
 * Event pairing a show flag with the controlled app it concerns. The tests expect true with the
 * stored app, or false with null.
 */
package com.zenmeza.yconelock.AsSDK;

import com.zenmeza.yconelock.Bean.ControlAppBean;

public class AppTipBean {

    private boolean show;
    private ControlAppBean controlAppBean;

    public AppTipBean(boolean show, ControlAppBean controlAppBean) {
        this.show = show;
        this.controlAppBean = controlAppBean;
    }

    public boolean isShow() {
        return show;
    }

    public ControlAppBean getControlAppBean() {
        return controlAppBean;
    }
}
