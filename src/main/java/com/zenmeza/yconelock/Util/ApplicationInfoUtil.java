/*
 * Looks up installed apps through PackageManager. It can list every app as an AppBean, or find one
 * app's icon or label by its package name.
 */
package com.zenmeza.yconelock.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zenmeza.yconelock.Bean.AppBean;

import java.util.ArrayList;
import java.util.List;

public class ApplicationInfoUtil {

	public static final int DEFAULT = 0; // 默认
	/**
	 * 返回所有系统应用
	 */
	public static final int SYSTEM_APP = 1;
	/**
	 * 返回所有非系统应用
	 */
	public static final int NONSYSTEM_APP = 2;

	/** 获取手机中所有安装的app **/
	public static ArrayList<AppBean> getAllApp(Context context) {
		ArrayList<AppBean> list = new ArrayList<AppBean>();

		// Flag 0 returns every installed package. Each entry's label and icon are loaded at once,
		// so the cost grows with the number of installed apps.
		List<PackageInfo> installedPackages = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo packageInfo = installedPackages.get(i);
			list.add(new AppBean(packageInfo.applicationInfo.loadLabel(context
					.getPackageManager()).toString(), packageInfo.packageName,
					packageInfo.versionName, packageInfo.versionCode,
					packageInfo.applicationInfo.loadIcon(context
							.getPackageManager())));
		}
		return list;
	}

	/** 根据包名获取app图标 **/
	public static Drawable findAppIcon(Context context, String packageName) {
		try {
			Drawable appicon = context.getPackageManager().getApplicationIcon(
					packageName);
			return appicon;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the package is not installed or the lookup throws.
		return null;
	}

	/**
	 * 根据包名获取app名字
	 */
	public static String findAPPName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String name = "";
		try {
			int flag = PackageManager.GET_META_DATA;
			name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, flag)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns an empty string when the package is not found.
		return name;
	}

}
