/*
 * Has no UI: onCreate asks PowerAdmin to lock, which only warns without the admin grant, and then
 * finishes at once in either case.
 */
package com.zenmeza.yconelock.Lock;

import android.app.Activity;
import android.os.Bundle;

import com.zenmeza.yconelock.AD.PowerAdmin;

/**
 * 桌面快捷方式的入口：锁屏后直接关闭
 */
public class IntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerAdmin.getInstance().lock(this);
        finish();
    }
}
