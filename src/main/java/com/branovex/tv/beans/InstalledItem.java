/*
 * Describes one installed app through public fields. Sorting compares names with the
 * default-locale Collator, using packName when appName is null, while equals and hashCode keep
 * Object's identity behaviour.
 */
package com.branovex.tv.beans;

import android.graphics.drawable.Drawable;

import java.text.Collator;

/**
 * 已安装软件bean
 */
public class InstalledItem implements Comparable<InstalledItem> {
	public String appName;
	public String packName;
	public Drawable iconRes;
	public String versionName;
	public String appSize;
	public long versionCode;
	public String filePath;
	public int iconId;
	public int updateState;
	public long id;
	/** 安装时间insTime */
	public long insTime;

	@Override
	public int compareTo(InstalledItem other) {
		String sa = appName == null ? packName : appName;
		String sb = other.appName == null ? other.packName : other.appName;
		return Collator.getInstance().compare(sa, sb);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
