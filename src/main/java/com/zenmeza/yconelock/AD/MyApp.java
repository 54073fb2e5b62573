/*
 * Shows a floating countdown and exposes the running application as a static instance, so other
 * classes can get a Context without being passed one. showDaoTime attaches a text view through the
 * window manager. A main-thread runnable then redraws the view once a second from the total
 * seconds down to zero. At zero it removes the view and asks PowerAdmin to lock the screen. Only
 * one countdown exists at a time, because a new call cancels the running one and replaces its
 * view.
 */
package com.zenmeza.yconelock.AD;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenmeza.yconelock.Bean.TimeBean;
import com.zenmeza.yconelock.R;

public class MyApp extends Application {

    /**
     * Set in onCreate, so getContext throws a NullPointerException if it is called before the
     * application has been created.
     */
    private static MyApp instance;

    private TextView mDaoTimeView;
    /**
     * Bound to the main looper, so every tick runs on the UI thread where the view may be touched.
     * showDaoTime is the only code that posts to it, which is why clearing all of its callbacks is
     * allowed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * 悬浮显示倒计时，每秒刷新一次，归零时移除并锁屏
     */
    public void showDaoTime(TimeBean timeBean) {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (mDaoTimeView != null) {
            // The runnable reads the mDaoTimeView field rather than a captured copy. An old
            // countdown left running would therefore tick the new view and remove it early, so it
            // is cancelled before the old view is dropped.
            mHandler.removeCallbacksAndMessages(null);
            windowManager.removeView(mDaoTimeView);
        }
        mDaoTimeView = new TextView(this);
        mDaoTimeView.setBackgroundResource(R.drawable.dao_time_bg);
        mDaoTimeView.setTextColor(0xFFFFFFFF);
        mDaoTimeView.setTextSize(20);
        mDaoTimeView.setPadding(24, 12, 24, 12);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(mDaoTimeView, params);

        // For example, 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723 seconds.
        final int allSecond = timeBean.getHour() * 3600 + timeBean.getMin() * 60 + timeBean.getSecond();
        mHandler.post(new Runnable() {
            int remain = allSecond;

            @Override
            public void run() {
                // A zero or negative total ends at the first tick: the view is removed at once and
                // the lock is attempted.
                if (remain <= 0) {
                    windowManager.removeView(mDaoTimeView);
                    mDaoTimeView = null;
                    PowerAdmin.getInstance().lock(MyApp.this);
                    return;
                }
                // 3723 shows as 01:02:03, from 3723/3600=1, 3723/60%60=2 and 3723%60=3. The first
                // post runs immediately, so a 3-second total shows 03, 02, 01 and locks on the
                // fourth tick, three seconds after the start.
                mDaoTimeView.setText(String.format("%02d:%02d:%02d", remain / 3600, remain / 60 % 60, remain % 60));
                remain--;
                mHandler.postDelayed(this, 1000);
            }
        });
    }
}
