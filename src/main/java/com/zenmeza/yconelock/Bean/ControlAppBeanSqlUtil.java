/*
 * Singleton that opens the database on each call, makes sure the table exists, reads at most one
 * row and closes everything again.
 */
package com.zenmeza.yconelock.Bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeza.yconelock.AD.MyApp;

/**
 * 受控应用表，与倒计时同在一个数据库
 */
public class ControlAppBeanSqlUtil {

    private static final ControlAppBeanSqlUtil ourInstance = new ControlAppBeanSqlUtil();

    public static ControlAppBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private ControlAppBeanSqlUtil() {
    }

    public ControlAppBean searchByID(String packName) {
        try (SQLiteDatabase db = MyApp.getContext().openOrCreateDatabase(TimeBeanSqlUtil.DB_NAME, Context.MODE_PRIVATE, null)) {
            // The table is created on every lookup, and AccessibilityTest relies on this to create
            // it before inserting a row directly.
            db.execSQL("CREATE TABLE IF NOT EXISTS ControlAppBean (packName TEXT PRIMARY KEY)");
            try (Cursor cursor = db.query("ControlAppBean", null, "packName=?", new String[]{packName}, null, null, null)) {
                // Returns null when the package is not stored. packName is the only column, so
                // index 0 is that column, and as the primary key it matches at most one row.
                return cursor.moveToFirst() ? new ControlAppBean(cursor.getString(0)) : null;
            }
        }
    }
}
