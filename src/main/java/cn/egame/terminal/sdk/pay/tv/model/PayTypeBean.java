/*
 * Holds one payment option read from JSON: a numeric id and state, plus a title and subtitle.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.interfaces.IData;

import org.json.JSONObject;

public class PayTypeBean implements IData{
	private int id;
	private String subTitle;
	private int state;
	private String title;

	/**
	 * id and state fall back to 0 when the key is missing or not a number; title and subTitle fall
	 * back to empty strings.
	 */
	public PayTypeBean(JSONObject json) {
		id=json.optInt("id", 0);
		subTitle=json.optString("subTitle");
		state=json.optInt("state", 0);
		title=json.optString("title");
	}

	public int getId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	

}
