package com.branovex.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.branovex.tv.configs.Const;
import com.branovex.tv.services.DBService;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-start shortcuts of the home page ("shotcut" table of DBService).
 */
public class ShotcutUtils {

	private static final String TAG = "ShotcutUtils";

	/** Removes the shortcut of a package. */
	public static void deteleShotCutData(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		DBService db = new DBService(context);
		db.open();
		db.deteleShotCutGame(packageName);
		db.close();
	}

	/**
	 * Adds a shortcut for a game the hall just installed. Name and icon come from the download
	 * task of the package, else from the package manager.
	 */
	public static void addInstalledToShotCut(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		String name = null;
		String iconPath = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Const.CONTENT_URI, new String[] { "s_name", "icon_path" },
					"bak=?", new String[] { packageName }, null);
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
				iconPath = cursor.getString(1);
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (TextUtils.isEmpty(name)) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
				name = String.valueOf(pm.getApplicationLabel(info));
			} catch (Exception e) {
				L.d(TAG, "not installed: " + packageName);
				return;
			}
		}
		DBService db = new DBService(context);
		db.open();
		db.insertShotCutGame(packageName, iconPath == null ? "" : iconPath, name, System.currentTimeMillis());
		db.close();
	}

	/** Packages that have a shortcut, oldest first. */
	public static List<String> getShotcutPackage(Context context) {
		List<String> list = new ArrayList<String>();
		DBService db = new DBService(context);
		db.open();
		Cursor cursor = db.queryShotCutCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex(DBService.SHOTCUT_PACKAGENAME)));
			}
			cursor.close();
		}
		db.close();
		return list;
	}

	/** Shows the installed package's own icon in the view. */
	public static void setLocalViewImg(Context context, String packageName, ImageView view) {
		if (view == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		try {
			Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
			view.setImageDrawable(icon);
		} catch (PackageManager.NameNotFoundException e) {
			L.d(TAG, "no icon for " + packageName);
		}
	}
}
