/*
 * Holds the full detail record of one game, built in a single pass from a JSON object. After the
 * base class reads its shared fields, the constructor copies the detail keys, turns the inherited
 * gameSize into a megabyte string, wraps screenshot URLs in IconBeanImpl objects and splits each
 * video entry into a cover icon and a file path. Fields the constructor leaves alone, such as
 * download progress, message counts and the package flag, keep their default null or zero until a
 * setter changes them. The boolean helpers compare stored codes with fixed strings or sum counts,
 * so their answers follow whatever the JSON or the setters supplied.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.utils.L;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailInfo extends GameBaseBean implements IData {
	private String introduction;// 该游戏介绍
	private String verison_code;// 游戏版本号
	private String provider;// 游戏提供商//和cp_name等同
	private String cpCode;
	private String cpId;
	/**
	 * Download progress values are never read from the JSON, so both stay 0 until setTotalSize and
	 * setDownloadSize are called.
	 */
	private long totalSize;
	private long downloadSize;

	private String game_download_url;// 游戏下载地址
	private String fileSizeM;// 文件大小
	private String feeName;// 游戏资费
	private String payCode;// 游戏付费标记//1为付费
	private String typeCode;// 游戏 获取方式类型代码//20为wap下载
	private String typeName;// 游戏获取方式类型
	private String apkname;// 游戏apk的名字
	private String serviceCode;// 游戏服务代码
	private String picturePath;// 游戏图片路径
	private String wapURL;// 游戏Wap链接地址
	private String is_game_adaptation;
	private String pkg_id;// 游戏所在的包ID
	private String is_inpackage;
	private String className;// 游戏分类

	private String appId;
	private String packageName;// 应用包名
	private String downloadTimes;// 下载次数
	private IconBeanImpl[] screenShotIcon;// 特征图
	private IconBeanImpl[] screenVideoIcon;// 视频特征列图
	/**
	 * Starts as an empty list so getVideoFilePathList has a list to return even when the JSON has
	 * no videos, unless the setter replaces it; the constructor only appends.
	 */
	private List<String> videoFilePathList = new ArrayList<String>();// 存储的是视频url地址
	private String deployeeTime;// 上架时间
	private String modifyTime;// 更新时间
	private String label;
	private String channelCode;
	private String hotFlag;// 热门推荐标志
	private String favoriteFlag;// 编辑推荐标志
	private String packageFlag;// 是否是精品包，1是
	private String packageVersion;
	private String commentTimes;
	private String sharedTimes;
	private String downOrderStatus;
	private String orderURL;
	private String dianboURL;
	/**
	 * Neither message count is read by the constructor; both start at 0 and canSendMessage works
	 * on their sum.
	 */
	private int systemMessage;
	private int friendMessage;
	private String game_like_url;// 相似推荐
	private String game_more_url;
	private String gameCode;
	private String originalPrice;
	private String operaType;
	private String operaUri;
	private String opera_update_time; // 更新时间

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Filled from the "is_discount" key and exposed through the overridden getter and setter
	 * below.
	 */
	private String isDiscount;

	/**
	 * Runs super(gameObj) first, then copies the detail keys; an absent key gives an empty string
	 * through optString, and later assignments overwrite any inherited value of the same field, as
	 * with gameName from "game_name".
	 */
	public GameDetailInfo(JSONObject gameObj) {
		super(gameObj);
		appId = gameObj.optString("tcl_app_id");
		cpId = gameObj.optString("cp_id");
		cpCode = gameObj.optString("cp_code");
		packageName = gameObj.optString("package_name");
		gameName = gameObj.optString("game_name");

		picturePath = gameObj.optString("picturePath");
		payCode = gameObj.optString("pay_code");
		try {
			// The "0.00" pattern always prints two decimals and at least one integer digit,
			// rounding with DecimalFormat's default half-even mode.
			DecimalFormat dcmFmt = new DecimalFormat("0.00"); // 格式化小数
			// gameSize is divided by 1024 twice, so it is treated as bytes: "1572864" gives 1.5,
			// which is stored as "1.50M".
			fileSizeM = dcmFmt.format(Float.parseFloat(gameSize) / (float) 1024 / (float) 1024)
					+ "M";
		} catch (Exception e) {
			// Any failure to parse gameSize as a number stores the raw text with a "KB" suffix
			// instead, e.g. "abc" becomes "abcKB".
			fileSizeM = gameSize + "KB";
		}
		downloadTimes = gameObj.optString("game_download_count");
		verison_code = gameObj.optString("version_code");
		game_download_url = gameObj.optString("game_download_url");
		// The access-type code comes from the "network_type" key, and isWap tests it for "20".
		typeCode = gameObj.optString("network_type");
		is_game_adaptation = gameObj.optString("is_game_adaptation");
		pkg_id = gameObj.optString("pkg_id");
		is_inpackage = gameObj.optString("is_inpackage");
		provider = gameObj.optString("cp_name");
		cpCode = gameObj.optString("cp_code");
		game_like_url = gameObj.optString("game_like_url");
		game_more_url = gameObj.optString("game_more_url");
		gameCode = gameObj.optString("game_code");
		JSONArray game_view_imagesArray = gameObj.optJSONArray("game_view_images");
		// When "game_view_images" is missing or empty, screenShotIcon stays null rather than
		// becoming an empty array.
		if (game_view_imagesArray != null && game_view_imagesArray.length() > 0) {
			screenShotIcon = new IconBeanImpl[game_view_imagesArray.length()];
			for (int i = 0; i < game_view_imagesArray.length(); i++) {
				try {
					L.d("GameDetailInfo", game_view_imagesArray.getString(i));
					// Each URL is wrapped with no bitmap yet; if reading an element throws, the
					// error is logged, that slot stays null and the loop goes on.
					screenShotIcon[i] = new IconBeanImpl(game_view_imagesArray.getString(i));
				} catch (JSONException e) {
					L.e(e);
				}
			}
		}
		JSONArray game_video = gameObj.optJSONArray("game_video");
		// Each video entry is an object with "video_file" and "video_image"; as with screenshots,
		// a missing or empty array leaves screenVideoIcon null.
		if (game_video != null && game_video.length() > 0) {
			screenVideoIcon = new IconBeanImpl[game_video.length()];
			for (int i = 0; i < game_video.length(); i++) {
				try {
					JSONObject singer_video_obj = game_video.getJSONObject(i);
					String videoFilePath = singer_video_obj.getString("video_file");
					// The path is appended before "video_image" is read, so an entry lacking
					// "video_image" still adds its path but leaves its icon slot null, and an
					// entry lacking "video_file" adds nothing; list positions therefore need not
					// match array indices.
					videoFilePathList.add(videoFilePath);
					String videoImagePath = singer_video_obj.getString("video_image");
					screenVideoIcon[i] = new IconBeanImpl(videoImagePath);
					L.d("", "该游戏的视频其中一个videoFilePath=" + videoFilePath);
					L.d("", "该游戏的视频其中一个videoFilePath=" + videoImagePath);
				} catch (JSONException e) {
					L.e(e);
				}
			}
		}

		serviceCode = gameObj.optString("service_code");
		typeName = gameObj.optString("type_name");
		className = gameObj.optString("game_class");
		introduction = gameObj.optString("game_introduction");
		deployeeTime = gameObj.optString("deployee_time");
		feeName = gameObj.optString("fee_name");
		originalPrice = gameObj.optString("original_price");
		isDiscount = gameObj.optString("is_discount");
	}

	/**
	 * 获得特征图
	 */
	public IconBeanImpl[] getScreenShotIcon() {
		return screenShotIcon;
	}

	public void setScreenShotIcon(IconBeanImpl[] screenShotIcon) {
		this.screenShotIcon = screenShotIcon;
	}

	public IconBeanImpl[] getScreenVideoIcon() {
		return screenVideoIcon;
	}

	public void setScreenVideoIcon(IconBeanImpl[] screenVideoIcon) {
		this.screenVideoIcon = screenVideoIcon;
	}

	public List<String> getVideoFilePathList() {
		return videoFilePathList;
	}

	public void setVideoFilePathList(List<String> videoFilePathList) {
		this.videoFilePathList = videoFilePathList;
	}

	/**
	 * Returns the same array as getScreenShotIcon.
	 */
	public IconBeanImpl[] getScreenShotIcons() {
		return screenShotIcon;
	}

	/**
	 * 类似的游戏
	 */
	public String getGameLikeUrl() {
		return game_like_url;
	}

	public void setGameLikeUrl(String gameLikeUrl) {
		this.game_like_url = gameLikeUrl;
	}

	/**
	 * 下载链接
	 */
	public String getDownloadUrl() {
		return game_download_url;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.game_download_url = downloadUrl;
	}

	@Override
	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public String getFileSizeM() {
		return fileSizeM;
	}

	public void setFileSizeM(String fileSizeM) {
		this.fileSizeM = fileSizeM;
	}

	/**
	 * Holds the "version_code" key and has no setter.
	 */
	public String getVerison_code() {
		return verison_code;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	@Override
	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getWapURL() {
		return wapURL;
	}

	public void setWapURL(String wapURL) {
		this.wapURL = wapURL;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getFavoriteFlag() {
		return favoriteFlag;
	}

	public void setFavoriteFlag(String favoriteFlag) {
		this.favoriteFlag = favoriteFlag;
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getPackageFlag() {
		return packageFlag;
	}

	public void setPackageFlag(String packageFlag) {
		this.packageFlag = packageFlag;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public String getSharedTimes() {
		return sharedTimes;
	}

	public void setSharedTimes(String sharedTimes) {
		this.sharedTimes = sharedTimes;
	}

	public String getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}

	public String getDeployeeTime() {
		return deployeeTime;
	}

	public void setDeployeeTime(String deployeeTime) {
		this.deployeeTime = deployeeTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDownOrderStatus() {
		return downOrderStatus;
	}

	public void setDownOrderStatus(String downOrderStatus) {
		this.downOrderStatus = downOrderStatus;
	}

	public String getOrderURL() {
		return orderURL;
	}

	public void setOrderURL(String orderURL) {
		this.orderURL = orderURL;
	}

	public String getDianboURL() {
		return dianboURL;
	}

	public void setDianboURL(String dianboURL) {
		this.dianboURL = dianboURL;
	}

	public int getSystemMessage() {
		return systemMessage;
	}

	public void setSystemMessage(int systemMessage) {
		this.systemMessage = systemMessage;
	}

	public int getFriendMessage() {
		return friendMessage;
	}

	public void setFriendMessage(int friendMessage) {
		this.friendMessage = friendMessage;
	}

	public String getGameCode() {
		return gameCode;
	}

	@Override
	public String getOriginalPrice() {
		return originalPrice;
	}

	@Override
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	@Override
	public String getIsDiscount() {
		return isDiscount;
	}

	@Override
	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getOperaType() {
		return operaType;
	}

	public void setOperaType(String operaType) {
		this.operaType = operaType;
	}

	public String getOperaUri() {
		return operaUri;
	}

	public void setOperaUri(String operaUri) {
		this.operaUri = operaUri;
	}

	/**
	 * 取得更新时间
	 */
	public String getOperaUpdataTime() {
		return opera_update_time;
	}

	public void setOperaUpdateTime(String operaUpdateTime) {
		this.opera_update_time = operaUpdateTime;
	}

	/**
	 * True only for the exact string "20"; "0" or an empty network_type gives false.
	 */
	public boolean isWap() {
		return "20".equals(typeCode);
	}

	/**
	 * True only when pay_code is exactly "1"; any other value, including the empty string of a
	 * missing key, gives false.
	 */
	public boolean isPay() {
		return "1".equals(payCode);
	}

	/**
	 * packageFlag is never set by the constructor, so this stays false until setPackageFlag("1")
	 * is called.
	 */
	public boolean isPackageGame() {
		return "1".equals(packageFlag);// 1 是精品包
	}

	/**
	 * Uses the sum of both counts: 0 friend and 2 system messages give true, 0 and 0 give false,
	 * and 3 and -3 also give false.
	 */
	public boolean canSendMessage() {
		int messageNum = friendMessage + systemMessage;
		return messageNum > 0;
	}

}
