/*
 * Every public method opens the database, creates the table when absent and closes the database
 * when done, so no connection is held between calls.
 */
package com.zenmeza.yconelock.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeza.yconelock.AD.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时表，按添加顺序读出；add 遇到相同的 time 时覆盖原记录
 */
public class TimeBeanSqlUtil {

    /**
     * Package-private so that ControlAppBeanSqlUtil opens the same file.
     */
    static final String DB_NAME = "yconelock.db";

    private static final TimeBeanSqlUtil ourInstance = new TimeBeanSqlUtil();

    public static TimeBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private TimeBeanSqlUtil() {
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = MyApp.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS TimeBean (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " time TEXT UNIQUE, hour INTEGER, min INTEGER, second INTEGER)");
        return db;
    }

    public void add(TimeBean timeBean) {
        ContentValues values = new ContentValues();
        // A null id is stored as NULL, which the INTEGER PRIMARY KEY column turns into a new
        // autoincrement value.
        values.put("_id", timeBean.getId());
        values.put("time", timeBean.getTime());
        values.put("hour", timeBean.getHour());
        values.put("min", timeBean.getMin());
        values.put("second", timeBean.getSecond());
        try (SQLiteDatabase db = open()) {
            // REPLACE deletes the row holding the same time and inserts a new one. With a null id
            // the record gets a fresh _id and moves to the end of searchAll, so an edit that
            // should keep its place must pass the existing id.
            db.insertWithOnConflict("TimeBean", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<TimeBean> searchAll() {
        List<TimeBean> list = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor cursor = db.query("TimeBean", null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // The column indexes follow the CREATE TABLE order: _id, time, hour, min, second.
                list.add(new TimeBean(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return list;
    }

    public void delByID(String time) {
        try (SQLiteDatabase db = open()) {
            // Deletes by the time key, not by _id, and a key that is not stored deletes nothing.
            db.delete("TimeBean", "time=?", new String[]{time});
        }
    }
}
