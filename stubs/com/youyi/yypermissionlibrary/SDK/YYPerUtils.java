/*
 * Stand-in for the maker's permission library, which no registry serves: checks the overlay and
 * notification permissions through the app's own CheckUtil and opens the system page for each.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.Util.CheckUtil;

public class YYPerUtils {

    public static boolean hasOp() {
        return CheckUtil.checkOp(MyApp.getContext());
    }

    public static void openOp() {
        CheckUtil.gotoFloatPermissionSetting(MyApp.getContext());
    }

    public static boolean hasNotic() {
        return CheckUtil.checkNotic(MyApp.getContext());
    }

    public static void openNotic() {
        Context context = MyApp.getContext();
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void gotoSettingByPackName(Context context, String packName) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
