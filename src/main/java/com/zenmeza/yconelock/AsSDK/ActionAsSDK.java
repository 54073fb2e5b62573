/*
 * Holds one shared helper that checks whether the Accessibility service is enabled, opens the
 * system accessibility settings, and forwards global actions to the service instance captured by
 * init.
 */
package com.zenmeza.yconelock.AsSDK;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class ActionAsSDK {
    private Intent mIntent;
    private Accessibility mAccessibility;
    Context mContext;

    private Thread mThread;

    private static final ActionAsSDK ourInstance = new ActionAsSDK();

    public static ActionAsSDK getInstance() {
        return ourInstance;
    }

    private ActionAsSDK() {
    }


    public void init(Context mContext) {
        this.mContext = mContext;
        // The instance is captured at call time; if the service has not connected yet it is null
        // and performAction returns false until init runs again after connection.
        mAccessibility = Accessibility.getInstance();
    }


    /**
     * 检测是否开启了辅助服务
     *
     * @return
     */
    public boolean checkAs(Context context) {
        // For package com.zenmeza.yconelock this becomes
        // "com.zenmeza.yconelock/.AsSDK.Accessibility", matched by substring against each enabled
        // id; only generic-feedback services are listed, matching the feedbackType the service
        // sets.
        String serviceName = context.getPackageName() + "/.AsSDK.Accessibility";
        List<AccessibilityServiceInfo> accessibilityServices =
                ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE))
                        .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            String id = info.getId();
            Log.d("ActionAsSDK", id);
            if (id.contains(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转到无障碍设置界面
     */
    public void openAs(Context context) {
        try {
            mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);

            // NEW_TASK is required because the given context need not be an Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行指定的全局动作
     *
     * @return
     */
    public boolean performAction(Accessibility.ActionType actionType) {
        if (mAccessibility == null)
            return false;
        return mAccessibility.performAction(actionType);
    }

}
