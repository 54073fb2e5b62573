/*
 * Two status-bar helpers: one pads a view below the status bar, and one collapses the notification
 * shade by reflection.
 */
package com.zenmeza.yconelock.Util;

import android.content.Context;
import android.view.View;

public class StateBarUtil {

    /**
     * 顶部留出状态栏的高度
     */
    public static void setPadding(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name. When it is absent the id is 0 and the top padding
        // becomes 0.
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 收起通知栏，系统不允许时什么也不做
     */
    public static void closeNotification(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            // Any failure, such as a null service or a refused call, is only printed.
            e.printStackTrace();
        }
    }
}
