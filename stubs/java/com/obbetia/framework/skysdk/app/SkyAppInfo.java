// Stand-in for the TV system's framework SDK (outside code, not served by any registry): what it knows of an app or APK file.
package com.obbetia.framework.skysdk.app;

public class SkyAppInfo {

	public String pname;
	public int versionCode;

	public SkyAppInfo(String pname, int versionCode) {
		this.pname = pname;
		this.versionCode = versionCode;
	}
}
