// Stand-in for the outside Tianjin Unicom payment SDK (not served by any registry): the app's registration
// data given to Commplatform.Init.
package com.sdk.commplatform.entry;

import android.content.Context;

public class AppInfo {

	private String appId;
	private String appKey;
	private Context ctx;
	private int versionCheckStatus;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setVersionCheckStatus(int versionCheckStatus) {
		this.versionCheckStatus = versionCheckStatus;
	}
}
