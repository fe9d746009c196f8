package com.branovex.tv.beans;

import org.json.JSONObject;

/**
 * One entry of the older screens' sort lists (game tabs, rank tabs, category grid): name, class code,
 * type code and the number of games in it.
 */
public class GameSortBean {

	private String gameClassName;
	private int classCode;
	private int typeCode;
	private int totalNumber;

	public GameSortBean() {
	}

	public GameSortBean(JSONObject json) {
		gameClassName = json.optString("className");
		classCode = json.optInt("classCode");
		typeCode = json.optInt("typeCode");
		totalNumber = json.optInt("totalNumber");
	}

	public String getGameClassName() {
		return gameClassName;
	}

	public void setGameClassName(String gameClassName) {
		this.gameClassName = gameClassName;
	}

	public int getClassCode() {
		return classCode;
	}

	public void setClassCode(int classCode) {
		this.classCode = classCode;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public int getTotalNumber() {
		return totalNumber;
	}
}
