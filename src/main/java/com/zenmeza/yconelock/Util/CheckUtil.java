/*
 * Reports whether the app holds the overlay, write-settings and notification permissions, and
 * opens the overlay permission screen. A public platform check is used where one exists. Otherwise
 * AppOpsManager is reached through reflection on hidden members, and any reflection failure is
 * reported as not granted.
 */
package com.zenmeza.yconelock.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.zenmeza.yconelock.AD.MyApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CheckUtil {

    /**
     * Names of AppOpsManager members that are looked up by reflection in checkNotic.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 判断悬浮权限是否被授权
     */
    public static boolean checkOp(Context context) {
        // From Android 6.0 on, the public Settings.canDrawOverlays answer is returned directly and
        // no reflection runs.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            return Settings.canDrawOverlays(context);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            // The directly fetched manager is only tested for null; the check itself gets the
            // service again through reflection.
            if(manager == null) {
                return true;
            } else {
                try {
                    Class cls = Class.forName("android.content.Context");
                    Field field = cls.getDeclaredField("APP_OPS_SERVICE");
                    field.setAccessible(true);
                    // Field.get ignores its argument for a static field, so passing cls still
                    // reads the constant.
                    Object obj = field.get(cls);
                    if(!(obj instanceof String)) {
                        return false;
                    } else {
                        String s = (String)obj;
                        Method method = cls.getMethod("getSystemService", String.class);
                        Object manageObj = method.invoke(context, s);
                        cls = Class.forName("android.app.AppOpsManager");
                        Field modeField = cls.getDeclaredField("MODE_ALLOWED");
                        modeField.setAccessible(true);
                        // 24 为悬浮窗权限的 op 值
                        Method checkMethod = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                        int result = (Integer) checkMethod.invoke(manageObj, 24, Binder.getCallingUid(), context.getPackageName());
                        // Granted only when the op mode equals AppOpsManager.MODE_ALLOWED; any
                        // other mode, such as ignored or errored, gives false.
                        return result == modeField.getInt(cls);
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            // Before KitKat no check is made and the permission counts as granted.
            return true;
        }
    }

    //检测系统设置的权限
    public static boolean checkSystemSetting(Context context){
        //修改系统设置权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6.0 the check is skipped and true is returned.
            boolean hasPermission = android.provider.Settings.System.canWrite(MyApp.getContext());
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测通知权限
     */
    public static boolean checkNotic(Context context) {
        // Calls the hidden checkOpNoThrow with the OP_POST_NOTIFICATION op code, for this app's
        // uid and package. If a member is missing or a call throws, the method prints the error
        // and reports false.
        try {
            AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            int mode = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
            if ( mode == AppOpsManager.MODE_ALLOWED){
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转到设置-允许悬浮窗页面
     */
    public static void gotoFloatPermissionSetting(Context context) {
        try {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
            // Activity. If no activity can handle the intent, the exception is printed and the
            // method returns quietly.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
