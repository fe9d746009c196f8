/*
 * Installs an APK by running the package manager install command with " -r", then reports the
 * outcome to the service's install listener. A success is reported only after the APK's info is
 * read back and checked against the app list captured before the command ran.
 */
package com.obbetia.framework.skysdk.app;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.logger.Logger;

import java.util.List;

class ApkInstallTask implements Runnable {

    private final String apkPath;
    final SkyAppService service;

    ApkInstallTask(SkyAppService service, String str) {
        this.service = service;
        this.apkPath = str;
    }

    @Override
    public void run() {
        // Snapshot of installed apps taken before the install, used to verify the result
        List localAllApps = this.service.getLocalAllApps();
        int result = SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_PM_INSTALL, " -r " + this.apkPath);
        // Only -1 counts as command failure; any other return value goes on to verification.
        if (result != -1) {
            SkyAppInfo apkInfo = this.service.getAPKInfo(this.apkPath);
            if (apkInfo == null) {
                Logger.i("getApkInfo=null");
                if (this.service.appInstallListener != null) {
                    // The same -2 code is used when the APK info is null and when the check fails,
                    // so the listener cannot tell these cases apart.
                    this.service.appInstallListener.OnInstallFailed(this.apkPath, -2);
                }
            } else if (this.service.isAppInstalled(localAllApps, apkInfo)) {
                if (this.service.appInstallListener != null) {
                    this.service.appInstallListener.OnInstallFinished(this.apkPath, apkInfo.pname);
                }
            } else {
                Logger.i("App not Installed");
                if (this.service.appInstallListener != null) {
                    this.service.appInstallListener.OnInstallFailed(this.apkPath, -2);
                }
            }
        } else {
            Logger.i("Installed failed sucess=" + result);
            if (this.service.appInstallListener != null) {
                // Here the failure code is the -1 from the command.
                this.service.appInstallListener.OnInstallFailed(this.apkPath, result);
            }
        }
    }
}
