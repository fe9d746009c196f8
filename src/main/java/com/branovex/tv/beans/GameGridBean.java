package com.branovex.tv.beans;

import org.json.JSONObject;

public class GameGridBean extends GameBaseBean {

	/**
	 * percent is not read from JSON; it stays 0 until setPercent is called.
	 */
	private int percent;

	public GameGridBean(JSONObject detail_json) {
		super(detail_json);
		// read by the older game grid (adapters/GridAdapter)
		label = detail_json.optString("game_label");
		className = detail_json.optString("class_name", detail_json.optString("game_class"));
		downloadTimes = detail_json.optInt("game_download_count");
	}

	private String label;
	private String className;
	private int downloadTimes;

	/** The server marked the game hot (label "热门"). */
	public boolean isHot() {
		return "热门".equals(label);
	}

	/** Type and class, e.g. "赛车 | 休闲竞技". */
	public String getGameInfo() {
		return className == null || className.length() == 0 ? getTypeName() : getTypeName() + " | " + className;
	}

	/** "免费", or the price in yuan for a paid game. */
	public String getFeeName() {
		return "1".equals(getPayCode()) ? getPrice() + "元" : "免费";
	}

	public int getDownloadTimes() {
		return downloadTimes;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

}
