/*
 * Keeps on/off flags in one private SharedPreferences file under caller-chosen keys. Keys that
 * were never set read as false, and writes are applied asynchronously.
 */
package com.zenmeza.yconelock.Util;

import android.content.Context;

public class DataUtil {

    private static final String SWITCH_DATA = "switch_data";

    public static void setSwitchData(Context context, String key, boolean value) {
        context.getSharedPreferences(SWITCH_DATA, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getSwitchData(Context context, String key) {
        return context.getSharedPreferences(SWITCH_DATA, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
