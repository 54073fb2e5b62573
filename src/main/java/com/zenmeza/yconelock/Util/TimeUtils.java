/*
 * Hands out numeric string IDs that never repeat within one process, even if the clock steps
 * backwards.
 */
package com.zenmeza.yconelock.Util;

public class TimeUtils {

    private static long lastID;

    /**
     * 以当前毫秒数生成唯一的ID，同一毫秒内依次加一
     */
    public static synchronized String createID() {
        lastID = Math.max(System.currentTimeMillis(), lastID + 1);
        return String.valueOf(lastID);
    }
}
