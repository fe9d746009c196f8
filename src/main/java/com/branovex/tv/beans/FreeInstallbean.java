/*
 * Plain mutable holder pairing a package name and version code with an APK path. Every field stays
 * null until its setter is called.
 */
package com.branovex.tv.beans;

public class FreeInstallbean {
	private String packageName;
	private String versonCode;
	private String apkPath;
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getVersonCode() {
		return versonCode;
	}
	public void setVersonCode(String versonCode) {
		this.versonCode = versonCode;
	}
	public String getApkPath() {
		return apkPath;
	}
	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

}
