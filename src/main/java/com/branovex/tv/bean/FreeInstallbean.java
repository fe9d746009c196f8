/*
 * Plain holder for one install entry: a package name, a version code kept as a String, and an APK
 * path. Each value is read and written through its own getter and setter, with no checks or
 * conversion.
 */
package com.branovex.tv.bean;

public class FreeInstallbean {

    /**
     * 包名
     */
    private String packageName;
    /**
     * 版本号
     */
    private String versonCode;

    /**
     * apk路径
     */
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
