/*
 * Runs as an accessibility service that watches clicks and window changes, records the package of
 * each event's source node, and posts an AppTipBean through EventBus saying whether that package
 * has a stored ControlAppBean record. Connection, interruption and destruction each post a
 * CheckAsBean, and connection also publishes the running service through the static instance that
 * ActionAsSDK reads. Besides that it can add a 1x1 overlay, trigger global actions such as Back or
 * Lock Screen, and search the active window's node tree by view id.
 */
package com.zenmeza.yconelock.AsSDK;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.Bean.ControlAppBean;
import com.zenmeza.yconelock.Bean.ControlAppBeanSqlUtil;
import com.zenmeza.yconelock.Util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Accessibility extends AccessibilityService {
    private static final String TAG="Accessibility";
    private long mLastActivityTime;
    /**
     * Set only in onServiceConnected, so getInstance returns null until the system connects the
     * service; onDestroy does not reset it.
     */
    private static Accessibility instance;

    private String mNowActivityName;
    /**
     * Static so other classes can read the last seen package; it is written on every event whose
     * source node is available.
     */
    public static String mNowPackName;

    /**
     * Outcome of the last gesture: reset to false by setLoopPrepare and written by quitLoop before
     * the waiting loop ends.
     */
    private boolean mResult;
    private AccessibilityEvent mEvent;
    private AccessibilityNodeInfo mSource;

    private String mClickText;

    public static Accessibility getInstance() {
        return instance;
    }

    /**
     * 模拟动作
     */
    public enum ActionType {
        // 返回
        ActionBack,
        // 主页
        ActionHome,
        // 任务管理
        ActionRecent,
        // 下拉通知栏
        ActionNotic,
        // 下拉快捷设置
        ActionQuickSetting,
        // 长按电源
        ActionLongPressPower,
        // 双窗口
        ActionDoubleWindow,
        // 锁屏
        ActionLockScreen,
        // 分区截屏
        ActionShortCut
    }

    /**
     * @desc 服务创建，添加悬浮窗
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the service is connected, so the overlay exists only if overlay permission
        // was already granted at this point.
        addFloatView();
    }
    View recentScreen;
    Display display;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    //获取手机的宽度
    int width;
    //获取手机的高度
    int height;
    // 有悬浮窗权限时添加一个 1x1 的几乎透明的悬浮窗
    private void addFloatView(){
        try {
            // Nothing is added below Android 6.0 or without overlay permission, and any exception
            // is swallowed, leaving the service running with no overlay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                recentScreen = new Button(getApplicationContext());
                recentScreen.setBackgroundColor(Color.GREEN);
                recentScreen.setAlpha(0.05F);

                layoutParams = new WindowManager.LayoutParams();
                // From Android 8.0 overlays must use TYPE_APPLICATION_OVERLAY; the flags keep the
                // view from taking focus or touches so input passes to the app beneath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;// android8.0+
                    layoutParams.flags =
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                display = windowManager.getDefaultDisplay();
                //获取手机的宽度
                width = display.getWidth();
                //获取手机的高度
                height = display.getHeight();
                layoutParams.format = PixelFormat.RGBA_8888;
                // The view is a single pixel, so the screen width and height read above do not
                // size it.
                layoutParams.width =1;
                layoutParams.height = 1;
                windowManager.addView(recentScreen, layoutParams);
            }
        } catch (Exception e) {
        }
    }
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        Log.e("启动无障碍服务","=================");

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Replaces the configured service info at runtime: only clicks and window state changes
        // arrive, and FLAG_REPORT_VIEW_IDS makes view resource ids available so findViewByID can
        // match them.
        info.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.flags =  AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        setServiceInfo(info);

        instance = this;
        // The flag is true at connect, interrupt and destroy alike, so subscribers cannot tell
        // these three apart by the flag.
        EventBus.getDefault().post(new CheckAsBean(true));


    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The latest event and its source node are kept in fields; an event without a source node
        // changes nothing else.
        mEvent = event;
        mSource = event.getSource();

        if (mSource != null) {
            mNowPackName = mSource.getPackageName().toString();
            Log.e("当前app包名11","================="+mNowPackName);

            if(mNowPackName!=null){
                LogUtil.d(TAG, "showFullView0000000,onAccessibilityEvent: "+mNowPackName);
                // Events from this app itself post nothing, so its own screens never produce a
                // tip.
                if(!mNowPackName.equals(MyApp.getContext().getPackageName())) {

                    // Looks up a stored record keyed by package name: a hit posts AppTipBean(true,
                    // record) and a miss posts (false, null), so subscribers get a result for
                    // every event from another app.
                    ControlAppBean b = ControlAppBeanSqlUtil.getInstance().searchByID(mNowPackName);
                    if(b!=null) {
                        EventBus.getDefault().post(new AppTipBean(true,b));
                    }else{
                        EventBus.getDefault().post(new AppTipBean(false,null));
                    }
                }
            }

        }
    }

    @Override
    public void onInterrupt() {
        EventBus.getDefault().post(new CheckAsBean(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is set only when addFloatView got past the permission check, so removal is
        // guarded by that.
        if (recentScreen != null) {
            windowManager.removeView(recentScreen);
        }
        EventBus.getDefault().post(new CheckAsBean(true));
    }


    /**
     * 执行指定的全局动作
     *
     * @param actionType
     * @return
     */
    public boolean performAction(ActionType actionType) {
        // Maps each ActionType to one global action and returns the system's success flag; any
        // other value falls through to false.
        switch (actionType) {
            case ActionBack:
                return performGlobalAction(GLOBAL_ACTION_BACK);
            case ActionHome:
                return performGlobalAction(GLOBAL_ACTION_HOME);
            case ActionRecent:
                return performGlobalAction(GLOBAL_ACTION_RECENTS);
            case ActionNotic:
                return performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            case ActionQuickSetting:
                return performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
            case ActionLongPressPower:
                return performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            case ActionDoubleWindow:
                return performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
            case ActionLockScreen:
                return performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
            case ActionShortCut:
                return performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
            default:
                break;
        }
        return false;
    }

    /**
     * 直接分发手势方式创建手势模拟
     */
    private boolean gestureMethod(GestureDescription gesture,Handler taskHandler) {
        // Must follow setLoopPrepare on the same thread: after dispatching, the thread blocks in
        // Looper.loop until quitLoop runs, then returns mResult as set by the completed or
        // cancelled callback. Callbacks arrive through taskHandler and quitLoop quits the looper
        // of the thread running the callback, so taskHandler has to post to this thread's looper
        // for the wait to end.
        try {
            dispatchGesture(gesture, new GestureResultCallback() {
                @Override
                public void onCompleted(GestureDescription gestureDescription) {
                    super.onCompleted(gestureDescription);
                    quitLoop(true);
                }

                @Override
                public void onCancelled(GestureDescription gestureDescription) {
                    super.onCancelled(gestureDescription);
                    quitLoop(false);
                }
            }, taskHandler);
        } catch (Throwable e) {
        }
        Looper.loop();
        return mResult;
    }

    private void setLoopPrepare() {
        mResult = false;
        // A looper is prepared only when this thread has none, because Looper.prepare throws if
        // one already exists.
        Looper l = Looper.myLooper();
        if (l == null)// 如果l不为空说明不能打开looper
            Looper.prepare();
    }

    private void quitLoop(boolean r) {
        // The result is stored before quitting so gestureMethod reads it as soon as Looper.loop
        // returns.
        mResult = r;
        Looper l = Looper.myLooper();
        if (l != null)
            l.quit();
    }

    /**
     * 根据viewID来查找所有符合条件的控件
     *
     * @param resid
     * @return
     */
    public List<AccessibilityNodeInfo> findViewByID(String resid) {
        // Returns null when there is no active window root; otherwise the nodes whose view id
        // matches resid, given in the full "package:id/name" form.
        AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
        if (nodeInfo == null)
            return null;
        return nodeInfo.findAccessibilityNodeInfosByViewId(resid);
    }

    public List<AccessibilityNodeInfo> findItemViewByID(String resid, AccessibilityNodeInfo itemWindow) {
        // Same search limited to the subtree of a node the caller already holds.
        if (itemWindow == null)
            return null;
        return itemWindow.findAccessibilityNodeInfosByViewId(resid);
    }

    public String findPackName() {
        // Null and empty both map to "", so callers never receive null.
        if(TextUtils.isEmpty(mNowPackName))
            return "";
        else
            return mNowPackName;
    }
    public String findActivityName() {
        // Same null-to-empty mapping for the activity name.
        if(TextUtils.isEmpty(mNowActivityName))
            return "";
        else
            return mNowActivityName;
    }

}
