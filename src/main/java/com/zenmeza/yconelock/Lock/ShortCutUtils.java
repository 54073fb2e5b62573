/*
 * Adds a home-screen shortcut that leads to the screen-lock action, and removes it again. On
 * Android 8.0 and later it asks ShortcutManager to pin a shortcut that opens IntentActivity with a
 * flag extra. Earlier versions broadcast the launcher's INSTALL_SHORTCUT intent, which carries an
 * action intent for com.zenmeza.yconelock.lockscreen. The pinned shortcut's ID is the package
 * name, and deleteShortCut removes that same ID.
 */
package com.zenmeza.yconelock.Lock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Parcelable;

import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.R;

import java.util.ArrayList;
import java.util.List;

public class ShortCutUtils {

    /**
     * The result is not returned: failures of the old broadcast path are printed and dropped, and
     * the caller gets no signal either way.
     */
    public static void addShortcut(Activity activity, String label) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//8.0以上
            addShortCut(activity, label);//向桌面添加一个快捷方式
        } else {
            //创建快捷方式的Intent
            try {
                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // 不允许重复创建
                shortcutIntent.putExtra("duplicate", false);
                // 需要现实的名称
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                // 快捷图片
                Parcelable ico = Intent.ShortcutIconResource.fromContext(activity, R.drawable.lock_launch); // 图标
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);
                // Both paths carry the same lock-screen string, here as the action and on 8.0 and
                // later as the flag extra read by IntentActivity.
                Intent intent = new Intent("com.zenmeza.yconelock.lockscreen");
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                // 发送广播
                activity.sendBroadcast(shortcutIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * android8.0以上添加桌面快捷方式
     */
    private static void addShortCut(Context context, String label) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // When the launcher cannot pin shortcuts, the method returns without making a request and
        // without telling the caller.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            Intent intent = new Intent(context, IntentActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("flag", "com.zenmeza.yconelock.lockscreen");
            PendingIntent shortcutCallbackIntent = null;
            // Both branches build the same broadcast PendingIntent. Its IntentSender is passed to
            // requestPinShortcut as the callback for a successful pin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The package name is used as the shortcut ID, so every request reuses one ID and
            // deleteShortCut can find it.
            ShortcutInfo mShortcutInfo = new ShortcutInfo.Builder(context, context.getPackageName())
                    .setIcon(Icon.createWithResource(context, R.drawable.lockicon))
                    .setShortLabel(label)
                    // 注意：必须要设置一个 action，比如这里的 VIEW
                    .setIntent(intent)
                    .build();
            shortcutManager.requestPinShortcut(mShortcutInfo, shortcutCallbackIntent.getIntentSender());
        }
    }

    /**
     * The label argument is not used. Only the dynamic shortcut whose ID is the package name is
     * removed, and any exception is printed and ignored.
     */
    public static void deleteShortCut(Context context, String label) {
        try {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            List<String> list = new ArrayList<>();
            list.add(context.getPackageName());
            shortcutManager.removeDynamicShortcuts(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
