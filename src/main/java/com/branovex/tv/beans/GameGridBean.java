package com.branovex.tv.beans;

import org.json.JSONObject;

public class GameGridBean extends GameBaseBean {

	/**
	 * percent is not read from JSON; it stays 0 until setPercent is called.
	 */
	private int percent;

	public GameGridBean(JSONObject detail_json) {
		super(detail_json);
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

}
