/*
 * Callers that gate on getVip always take the non-member path, and the countdown tests expect that
 * limit of four. The checkVIP message appears as a long toast.
 */
package com.zenmeza.yconelock.wxapi;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the billing service, which is not rebuilt here: nobody has paid, so getVip always
 * answers false, and checkVIP only shows its message.
 */
public class YYPaySDK {

    public static boolean getVip(Context context) {
        return false;
    }

    public static void checkVIP(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
