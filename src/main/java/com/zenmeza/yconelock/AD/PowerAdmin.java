/*
 * Locks the screen through the device policy manager once AdminReceiver is an active device admin.
 * checkPermission reads that grant, and openPower sends the user to the system screen that gives
 * it. lock either locks at once or only warns when the grant is missing.
 */
package com.zenmeza.yconelock.AD;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.Lock.AdminReceiver;
import com.zenmeza.yconelock.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * 通过设备管理器（AdminReceiver）锁屏
 */
public class PowerAdmin {

    private static final PowerAdmin ourInstance = new PowerAdmin();

    public static PowerAdmin getInstance() {
        return ourInstance;
    }

    private PowerAdmin() {
    }

    public boolean checkPermission(Context context) {
        return getManager(context).isAdminActive(new ComponentName(context, AdminReceiver.class));
    }

    public void openPower(MainActivity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, AdminReceiver.class));
        // This explanation text appears on the system screen that asks the user to grant admin.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.power_explain));
        activity.startActivity(intent);
    }

    public void lock(Context context) {
        if (checkPermission(context)) {
            getManager(context).lockNow();
        } else {
            // Without the grant nothing is locked, and callers get no return value that tells the
            // two outcomes apart.
            ToastUtil.warning("请先开启锁屏权限");
        }
    }

    private DevicePolicyManager getManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }
}
