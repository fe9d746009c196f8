/*
 * Holds one game entry from a list response: the base class reads the shared fields from the JSON
 * object, then the constructor copies list-specific keys such as the label, download count, detail
 * and download URLs, recommend word, network type and advert photo. Integer keys go through
 * optInt, so a missing or non-numeric value becomes 0, and absent string keys read as empty
 * strings. keyword is never read from the JSON and changes only through setKeyword.
 */
package com.branovex.tv.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class GameListBean extends GameBaseBean implements Serializable {
	private String game_detail_url;
	private String game_download_url; // 游戏下载地址
	private String game_label; // 游戏标签
	private int game_download_count; // 游戏下载次数
	private String version_code;

	private String class_name; // 游戏类名
	private String game_recommend_word;
	/**
	 * optInt turns a missing key into 0, the value this field uses for apk download, so an item
	 * without "network_type" reads as an apk download.
	 */
	private int network_type; // 20是wap下载，0是apk下载

	private String keyword; // 关键字
	private int is_game_adaptation;

	private String game_adv_photo;

	/**
	 * game_adv_photo has no setter and is filled only by the constructor.
	 */
	public String getGame_adv_photo() {
		return game_adv_photo;
	}

	public String getGame_label() {
		return game_label;
	}

	public void setGame_label(String game_label) {
		this.game_label = game_label;
	}

	public int getGame_download_count() {
		return game_download_count;
	}

	public void setGame_download_count(int game_download_count) {
		this.game_download_count = game_download_count;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getGame_detail_url() {
		return game_detail_url;
	}

	public void setGame_detail_url(String game_detail_url) {
		this.game_detail_url = game_detail_url;
	}

	public String getGame_download_url() {
		return game_download_url;
	}

	public void setGame_download_url(String game_download_url) {
		this.game_download_url = game_download_url;
	}

	public String getGame_recommend_word() {
		return game_recommend_word;
	}

	public void setGame_recommend_word(String game_recommend_word) {
		this.game_recommend_word = game_recommend_word;
	}

	public int getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(int network_type) {
		this.network_type = network_type;
	}

	public int getIs_game_adaptation() {
		return is_game_adaptation;
	}

	public void setIs_game_adaptation(int isGameAdaptation) {
		is_game_adaptation = isGameAdaptation;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public GameListBean(JSONObject list_json) {
		super(list_json);
		game_label = list_json.optString("game_label");
		game_download_count = list_json.optInt("game_download_count");
		version_code = list_json.optString("version_code");
		class_name = list_json.optString("class_name");
		game_detail_url = list_json.optString("game_detail_url");
		game_download_url = list_json.optString("game_download_url");
		game_recommend_word = list_json.optString("game_recommend_word");
		network_type = list_json.optInt("network_type");
		is_game_adaptation = list_json.optInt("is_game_adaptation");
		game_adv_photo = list_json.optString("game_adv_photo");
	}
}
