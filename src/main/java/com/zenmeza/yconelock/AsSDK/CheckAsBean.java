/*
 * Immutable event holding a single open flag, posted on the event bus.
 */
package com.zenmeza.yconelock.AsSDK;

public class CheckAsBean {

    private boolean open;

    public CheckAsBean(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
