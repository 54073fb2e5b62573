/*
 * Keeps at most one floating button on screen, tracked by mFloatView. show adds the button only
 * when none is shown, and hide removes it and clears the field. Both the view and the window
 * manager come from the application context.
 */
package com.zenmeza.yconelock.Util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.AD.PowerAdmin;
import com.zenmeza.yconelock.R;

/**
 * 锁屏悬浮球：点击即锁屏
 */
public class FloatButtomUtils {

    private static final FloatButtomUtils ourInstance = new FloatButtomUtils();

    public static FloatButtomUtils getInstance() {
        return ourInstance;
    }

    private FloatButtomUtils() {
    }

    /**
     * Non-null exactly while the button is attached, and it is the guard that both show and hide
     * check.
     */
    private TextView mFloatView;

    public void show() {
        if (mFloatView != null) {
            return;
        }
        Context context = MyApp.getContext();
        // 56 dp in pixels, for example 168 px at density 3.0, used for both the width and the
        // height.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        mFloatView = new TextView(context);
        mFloatView.setText("锁屏");
        mFloatView.setTextColor(0xFFFFFFFF);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setBackgroundResource(R.drawable.float_ball);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin grant is rechecked on every click, and without it lock only warns.
                PowerAdmin.getInstance().lock(MyApp.getContext());
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getWindowManager().addView(mFloatView, params);
    }

    public void hide() {
        if (mFloatView != null) {
            getWindowManager().removeView(mFloatView);
            mFloatView = null;
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
