/*
 * Holds one advertisement entry read from a JSON object. It has getters but no setters, so its
 * values are fixed at construction.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class ChangHongAdvsBean implements IData {
	private String adName;
	private String addescription;
	private String adimageUrl;
	private String adInfo;
	private int adImageCode;
	public ChangHongAdvsBean(JSONObject jsonObject) {
		this.adName=jsonObject.optString("name");
		this.addescription=jsonObject.optString("description");
		this.adimageUrl=jsonObject.optString("imageurl");
		this.adInfo=jsonObject.optString("recommended_id");
		// imagecode becomes 0 when absent or non-numeric, and each missing string key becomes an
		// empty string.
		this.adImageCode=jsonObject.optInt("imagecode");
	}
	public String getAdName() {
		return adName;
	}

	public String getAddescription() {
		return addescription;
	}

	

	public String getAdimageUrl() {
		return adimageUrl;
	}

	public String getAdInfo() {
		return adInfo;
	}

	public int getAdImageCode() {
		return adImageCode;
	}
	
	


}
