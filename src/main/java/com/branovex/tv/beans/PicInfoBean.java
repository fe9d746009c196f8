package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * A picture the server names for a screen (the VIP screen's title image).
 */
public class PicInfoBean implements IData {

	private String url;

	public PicInfoBean() {
	}

	public PicInfoBean(JSONObject jsonObject) {
		url = jsonObject.optString("url");
	}

	public String getUrl() {
		return url;
	}
}
