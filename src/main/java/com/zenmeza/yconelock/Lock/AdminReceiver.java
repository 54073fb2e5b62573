package com.zenmeza.yconelock.Lock;

import android.app.admin.DeviceAdminReceiver;

// 监听设备超级管理员不同状态的广播接收器
public class AdminReceiver extends DeviceAdminReceiver {}
