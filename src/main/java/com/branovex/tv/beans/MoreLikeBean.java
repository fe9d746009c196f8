package com.branovex.tv.beans;

import org.json.JSONObject;

/**
 * A "you may also like" game on the older detail screen: id, name and icon.
 */
public class MoreLikeBean extends IconBeanImpl {

	private String gameId;
	private String gameName;

	public MoreLikeBean(JSONObject json) {
		super(json.optString("game_icon"));
		gameId = json.optString("game_id");
		gameName = json.optString("game_name");
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}
}
