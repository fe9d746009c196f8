/*
 * Carries the result of an upgrade check read from JSON: status, new version number, download URL,
 * alert text, terminal id and channel code. The define_ua value is URL-encoded once in the
 * constructor, so getDefinaUa returns the encoded form. Two accessor pairs alias one field each:
 * getVersion/setVersion and getNewVersion/setNewVersion both act on newVersion, and
 * getUpdatePath/setUpdatePath and getDownLoadUrl/setDownLoadUrl both act on downLoadUrl.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 升级信息
 * 
 */
public class UpdateInfoBean implements IData {
	private String definaUa;
	private String enName;
	private int upgradeStatus;
	private int newVersion;
	private String downLoadUrl;
	private String upgradeAlert;
	private int terminalId;
	private String channelCode;

	public UpdateInfoBean(JSONObject obj) {
		String ua = obj.optString("define_ua");
		// The one-argument URLEncoder.encode uses the platform default charset; e.g. a space
		// becomes + and a slash becomes %2F.
		ua = URLEncoder.encode(ua);
		this.definaUa = ua;
		this.enName = obj.optString("en_name");
		// Absent numeric keys give 0 through optInt.
		this.upgradeStatus = obj.optInt("upgrade_status");
		this.newVersion = obj.optInt("new_version");
		this.downLoadUrl = obj.optString("download_url");
		this.upgradeAlert = obj.optString("upgrade_alert");
		this.terminalId = obj.optInt("terminal_id");
		this.channelCode = obj.optString("channel_code");
	}

	/**
	 * 更新状态
	 */
	public int getUpgradeStatus() {
		return upgradeStatus;
	}

	public void setUpgradeStatus(int upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}

	public String getUpgradeAlert() {
		return upgradeAlert;
	}

	public void setUpgradeAlert(String upgradeAlert) {
		this.upgradeAlert = upgradeAlert;
	}

	public String getUpdatePath() {
		return downLoadUrl;
	}

	public void setUpdatePath(String pathUrl) {
		this.downLoadUrl = pathUrl;
	}

	public int getVersion() {
		return newVersion;
	}

	public void setVersion(int version) {
		this.newVersion = version;
	}

	public String getDefinaUa() {
		return definaUa;
	}

	/**
	 * Stores the value as given, without the URL encoding the constructor applies.
	 */
	public void setDefinaUa(String definaUa) {
		this.definaUa = definaUa;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public int getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public int getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(int terminalId) {
		this.terminalId = terminalId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

}
