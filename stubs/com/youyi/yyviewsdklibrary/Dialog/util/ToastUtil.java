/*
 * Stand-in for the maker's view library, which no registry serves: shows a toast.
 */
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.zenmeza.yconelock.AD.MyApp;

public class ToastUtil {

    public static void success(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void warning(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
