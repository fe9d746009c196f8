/*
 * Holds one game's catalogue entry read from a server JSON object: identity, version, size, detail
 * link, supported input devices, free-install flag and pricing. Each field is read once in the
 * constructor with opt calls, so an absent key becomes an empty string or 0 instead of an
 * exception. After construction, only the original price and discount flag have setters.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class GameBaseBean extends IconBeanImpl implements IData{

	private int gameId;
	/**
	 * gameName is public, so other code can read or overwrite it without the getter.
	 */
	public String gameName;   
	private String typeName;
	private String gameIconurl;
	//游戏版本号
	protected String versionCode; 
	private String version;
	protected String gameSize;
	private String packageName;
	private String detailUrl;
	private int isMobieControl;
	private int isMouse;
	private int isRemoteControl;

	private int isKeyboard;
	private int isHandle;
	private int isSense;
	private int isFreeInstall;
	private String price;
	private String payCode;
	private String originalPrice;
	private String isDiscount;
	
	public GameBaseBean(JSONObject json) {
		// The icon URL goes both to the parent and into gameIconurl, so getGameIconurl returns the
		// same text the parent receives.
		super(json.optString("game_icon"));
		this.version = json.optString("version");
		this.versionCode = json.optString("version_code");
		this.gameIconurl = json.optString("game_icon");
		// game_id is read as an int, giving 0 when missing or non-numeric, whereas
		// DownloadingListBean keeps its game id as a string.
		this.gameId = json.optInt("game_id");
		this.gameName = json.optString("game_name");
		this.typeName = json.optString("game_type");
		// The size stays as the raw server text and is not parsed into bytes.
		this.gameSize = json.optString("game_size");
		this.packageName = json.optString("package_name");
		this.detailUrl = json.optString("game_detail_url");
		// Input support flags are ints, 0 when the key is absent.
		this.isMobieControl=json.optInt("is_mobile_control");
		this.isMouse=json.optInt("is_mouse");
		this.isRemoteControl=json.optInt("is_remote_control");
		this.isKeyboard=json.optInt("is_keyboard");
		this.isHandle=json.optInt("is_handle");
		this.isSense=json.optInt("is_sense");
		this.isFreeInstall = json.optInt("is_free_install");
		// Prices and the discount flag are kept as strings without parsing.
		this.price = json.optString("price");
		this.payCode = json.optString("pay_code");
		this.originalPrice = json.optString("original_price");
		this.isDiscount = json.optString("is_discount");
	}


	public int getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameSize() {
		return gameSize;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersion() {
		return version;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
	
	public int getIsMobieControl() {
		return isMobieControl;
	}


	public String getGameIconurl() {
		return gameIconurl;
	}


	public String getTypeName() {
		return typeName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getIsMouse() {
		return isMouse;
	}


	public int getIsKeyboard() {
		return isKeyboard;
	}


	public int getIsRemoteControl() {
		return isRemoteControl;
	}


	public int getIsSense() {
		return isSense;
	}


	public int getIsHandle() {
		return isHandle;
	}


	public int getIsFreeInstall() {
		return isFreeInstall;
	}


	public String getPrice() {
		return price;
	}


	public String getPayCode() {
		return payCode;
	}


	public String getOriginalPrice() {
		return originalPrice;
	}


	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}


	public String getIsDiscount() {
		return isDiscount;
	}


	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

}
