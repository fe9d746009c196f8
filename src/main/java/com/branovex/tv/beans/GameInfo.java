/*
 * Holds one game's detail-page data, built either empty or from a JSON object in which nearly
 * every scalar field comes from a key of the same name. The JSON constructor fills the video
 * thumbnail array and the video path list from one array, fills screenshots from another, and
 * derives a size label from fileSize. Download progress, order and message fields are not read
 * from JSON and are only set later through setters. The boolean helpers compare stored codes
 * against fixed strings or add up counters.
 */
package com.branovex.tv.beans;

import com.branovex.tv.utils.L;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏信息实体类，包含详情页面使用的各项参数以及游戏视频的描述
 */
public class GameInfo extends IconBeanImpl {
	private String gameId;
	private String gameName;
	private String provider;
	private String introduction;
	private String serviceCode;
	private String entityId;
	private String apkname;
	/**
	 * The code treats this as kilobytes: the JSON constructor divides it by 1024 and labels the
	 * result M.
	 */
	private int fileSize;
	private String typeCode;
	private String typeName;
	private String classCode;
	private String className;
	private String feeCode;
	private String feeName;
	private String payCode;
	private String payName;
	private String money;
	private String score;
	private String picturePath;
	private String wapURL;
	private String channelCode;
	private String favoriteFlag;
	private String hotFlag;
	private String packageFlag;
	private String packageName;
	private String packageVersion;
	private String downloadTimes;
	private String sharedTimes;
	private String commentTimes;
	private String deployeeTime;
	private String modifyTime;
	private String label;
	private String osCode;
	private String osName;
	private String cpCode;
	private String cpId;
	/**
	 * Derived from fileSize only in the JSON constructor; setFileSize does not recompute it.
	 */
	private String fileSizeM;
	private IconBeanImpl[] screenShotIcon;
	private int isMouse;
	private int isKeyboard;
	private int isRemoteControl;
	private int isHandle;
	private int isSense;

	private String downOrderStatus;
	private long downloadSize;
	private long totalSize;
	private String appId;
	private String dianboURL;
	private String operaType;
	private String operaUri;
	private String opera_update_time;
	private String orderURL;
	private int friendMessage;
	private int systemMessage;
	private IconBeanImpl[] screenVideoIcon; // 游戏视频缩略图
	/**
	 * Raw List; the JSON constructor adds only String paths to it.
	 */
	private List videoFilePathList; // 该list视频资源路径

	/**
	 * 无参构造函数
	 */
	public GameInfo() {
		super();
		// Only the video path list is created here; both icon arrays and all string fields stay
		// null, so callers of this constructor must null-check them.
		videoFilePathList = new ArrayList();

	}

	/**
	 * 二个参数构造函数，游戏数据从第一个参数中读取
	 * 
	 * @param jo1
	 * @param jo2
	 */
	public GameInfo(JSONObject jo1, JSONObject jo2) {

		// jo1 must be non-null or this line throws NullPointerException; optString returns an
		// empty string for a missing key, so the superclass always receives a non-null path.
		super(jo1.optString("picturePath"));
		videoFilePathList = new ArrayList();
		// 判断是否有该游戏视频文件路径，因为 有些游戏没有视频
		JSONArray jsonArrayVideo = jo1.optJSONArray("gameVideoList");
		// optJSONArray returns null when the key is missing or is not an array, and an empty array
		// is skipped too; in both cases screenVideoIcon stays null and the list stays empty.
		if (null != jsonArrayVideo && jsonArrayVideo.length() > 0) {
			this.screenVideoIcon = new IconBeanImpl[jsonArrayVideo.length()];
			for (int i = 0; i < jsonArrayVideo.length(); i++) {
				// An entry that throws leaves its array slot null. The path is added before the
				// image key is read, so an entry lacking only gameVideoImagePath still adds a
				// path, while one lacking gameVideoFilePath adds nothing. Example: with three
				// entries where the second has no file path, the list holds 2 paths and the array
				// holds 3 slots with slot 1 null.
				try {
					JSONObject tempJO = jsonArrayVideo.getJSONObject(i);
					String videoFilePath = tempJO
							.getString("gameVideoFilePath");
					videoFilePathList.add(videoFilePath);
					String imageFilePath = tempJO
							.getString("gameVideoImagePath");
					screenVideoIcon[i] = new IconBeanImpl(imageFilePath);
					L.d("", "该游戏的视频其中一个videoFilePath=" + videoFilePath);
					L.d("", "该游戏的视频其中一个videoFilePath=" + imageFilePath);
				} catch (JSONException e) {
					L.e(e);
				}
			}
		}
		JSONArray jsonArray = jo1.optJSONArray("imageViewList");
		// Screenshot entries are plain strings, not objects; the array keeps its full length, and
		// an entry for which getString throws leaves a null slot.
		if (null != jsonArray && jsonArray.length() > 0) {
			screenShotIcon = new IconBeanImpl[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					L.d("GameInfo", jsonArray.getString(i));
					screenShotIcon[i] = new IconBeanImpl(jsonArray.getString(i));
				} catch (JSONException e) {
					L.e(e.getMessage());
				}
			}
		}
		// optString below gives an empty string and optInt gives 0 for a missing key, so none of
		// these fields is null after this constructor.
		this.gameId = jo1.optString("gameId");
		this.gameName = jo1.optString("gameName");
		this.provider = jo1.optString("provider");
		this.introduction = jo1.optString("introduction");
		this.serviceCode = jo1.optString("serviceCode");
		this.entityId = jo1.optString("entityId");
		this.apkname = jo1.optString("apkname");
		this.fileSize = jo1.optInt("fileSize");
		try {
			// The float cast keeps the fraction that integer division would drop. Example:
			// fileSize 2560 gives 2560 / 1024 = 2.5, formatted as "2.50M"; a missing fileSize
			// gives "0.00M".
			float fileSizeM = (float) fileSize / 1024;
			DecimalFormat df = new DecimalFormat("0.00");
			this.fileSizeM = df.format(fileSizeM) + "M";
		} catch (Exception e) {
			// If formatting throws, the label falls back to the raw number with a KB suffix.
			this.fileSizeM = fileSize + "KB";
		}
		this.typeCode = jo1.optString("typeCode");
		this.typeName = jo1.optString("typeName");
		this.classCode = jo1.optString("classCode");
		this.className = jo1.optString("className");
		this.feeCode = jo1.optString("feeCode");
		this.feeName = jo1.optString("feeName");
		this.payCode = jo1.optString("payCode");
		this.payName = jo1.optString("payName");
		this.money = jo1.optString("money");
		this.score = jo1.optString("score");
		this.picturePath = jo1.optString("picturePath");
		this.wapURL = jo1.optString("wapURL");
		this.channelCode = jo1.optString("channelCode");
		this.favoriteFlag = jo1.optString("favoriteFlag");
		this.hotFlag = jo1.optString("hotFlag");
		this.packageFlag = jo1.optString("packageFlag");
		this.packageName = jo1.optString("packageName");
		this.packageVersion = jo1.optString("packageVersion");
		this.downloadTimes = jo1.optString("downloadTimes");
		this.sharedTimes = jo1.optString("sharedTimes");
		this.commentTimes = jo1.optString("commentTimes");
		this.deployeeTime = jo1.optString("deployeeTime");
		this.modifyTime = jo1.optString("modifyTime");
		this.label = jo1.optString("label");
		this.osCode = jo1.optString("osCode");
		this.osName = jo1.optString("osName");
		this.cpCode = jo1.optString("cpCode");
		this.cpId = jo1.optString("cpId");
		this.isMouse = jo1.optInt("isMouse");
		this.isKeyboard = jo1.optInt("isKeyboard");
		this.isRemoteControl = jo1.optInt("isRemoteControl");
		this.isHandle = jo1.optInt("isHandle");
		this.isSense = jo1.optInt("isSense");

		// The field is read from a key named differently from the field, so a payload carrying
		// only "appId" leaves it empty.
		this.appId = jo1.optString("tclAppId");
		// 取出游戏的operation type对象。
		try {
			// Unlike the opt calls, getJSONObject throws when operationType is missing or is not
			// an object. The three opera fields then stay null rather than empty, and the rest of
			// the constructor still runs.
			JSONObject ot = jo1.getJSONObject("operationType");
			this.operaType = ot.optString("type");
			this.operaUri = ot.optString("uri");
			this.opera_update_time = ot.optString("update_time");
		} catch (JSONException e) {
			L.e(e);
		}
		// Starting totalSize at 1 rather than 0 keeps a downloadSize/totalSize ratio defined, and
		// equal to 0, until real sizes are set.
		downloadSize = 0;
		totalSize = 1;
	}

	/**
	 * True when the two counters add up to more than zero, e.g. friendMessage 0 and systemMessage
	 * 2 gives true. Neither counter is read from JSON, so the result stays false until a setter
	 * raises one. A negative value can cancel out a positive one.
	 */
	public boolean canSendMessage() {
		if ((this.friendMessage + this.systemMessage) > 0) {
			return true;
		} else
			return false;

	}

	public String getApkname() {
		return apkname;
	}

	public String getAppId() {
		return appId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getClassName() {
		return className;
	}

	public String getCommentTimes() {
		return commentTimes;
	}

	public String getCpCode() {
		return cpCode;
	}

	public String getCpId() {
		return cpId;
	}

	public String getDeployeeTime() {
		return deployeeTime;
	}

	public String getDianboURL() {
		return dianboURL;
	}

	public String getDownOrderStatus() {
		return downOrderStatus;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getFavoriteFlag() {
		return favoriteFlag;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getFeeName() {
		return feeName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getFileSizeM() {
		return fileSizeM;
	}

	public int getFriendMessage() {
		return friendMessage;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getIsHandle() {
		return isHandle;
	}

	public int getIsKeyboard() {
		return isKeyboard;
	}

	public int getIsMouse() {
		return isMouse;
	}

	public int getIsRemoteControl() {
		return isRemoteControl;
	}

	public int getIsSense() {
		return isSense;
	}

	public String getLabel() {
		return label;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getMoney() {
		return money;
	}

	public String getOperaType() {
		return operaType;
	}

	public String getOperaUpdataTime() {
		return opera_update_time;
	}

	public String getOperaUri() {
		return operaUri;
	}

	public String getOrderURL() {
		return orderURL;
	}

	public String getOsCode() {
		return osCode;
	}

	public String getOsName() {
		return osName;
	}

	public String getPackageFlag() {
		return packageFlag;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayName() {
		return payName;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public String getProvider() {
		return provider;
	}

	public String getScore() {
		return score;
	}

	/**
	 * Returns the stored array itself, the same one getScreenShotIcons returns, so changing its
	 * elements changes this object; null when no screenshots were parsed.
	 */
	public IconBeanImpl[] getScreenShotIcon() {
		return screenShotIcon;
	}

	public IconBeanImpl[] getScreenShotIcons() {
		return screenShotIcon;
	}

	public IconBeanImpl[] getScreenVideoIcon() {
		return screenVideoIcon;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getSharedTimes() {
		return sharedTimes;
	}

	public int getSystemMessage() {
		return systemMessage;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Returns the live list, not a copy; it is null if setVideoFilePathList was given null.
	 */
	public List getVideoFilePathList() {
		return videoFilePathList;
	}

	public String getWapURL() {
		return wapURL;
	}

	public boolean isPackageGame() {
		// Only the exact string "1" counts; null, the empty string stored for a missing key, or
		// "01" all give false.
		if ("1".equals(packageFlag)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPay() {
		// Same exact-match rule as isPackageGame, applied to payCode.
		if ("1".equals(payCode)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isWap() {
		// True only when typeCode is exactly "20"; the constant-first equals also gives false for
		// null.
		if ("20".equals(typeCode)) {
			return true;
		} else {
			return false;
		}
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public void setDeployeeTime(String deployeeTime) {
		this.deployeeTime = deployeeTime;
	}

	public void setDianboURL(String dianboURL) {
		this.dianboURL = dianboURL;
	}

	public void setDownOrderStatus(String downOrderStatus) {
		this.downOrderStatus = downOrderStatus;
	}

	/**
	 * Not checked against totalSize; the caller keeps the two values consistent.
	 */
	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setFavoriteFlag(String favoriteFlag) {
		this.favoriteFlag = favoriteFlag;
	}

	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	/**
	 * fileSizeM is not updated here, so the label keeps the value derived at construction.
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileSizeM(String fileSizeM) {
		this.fileSizeM = fileSizeM;
	}

	public void setFriendMessage(int friendMessage) {
		this.friendMessage = friendMessage;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsHandle(int isHandle) {
		this.isHandle = isHandle;
	}

	public void setIsKeyboard(int isKeyboard) {
		this.isKeyboard = isKeyboard;
	}

	public void setIsMouse(int isMouse) {
		this.isMouse = isMouse;
	}

	public void setIsRemoteControl(int isRemoteControl) {
		this.isRemoteControl = isRemoteControl;
	}

	public void setIsSense(int isSense) {
		this.isSense = isSense;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOperaType(String operaType) {
		this.operaType = operaType;
	}

	public void setOperaUpdateTime(String opera_update_time) {
		this.opera_update_time = opera_update_time;

	}

	public void setOperaUri(String operaUri) {
		this.operaUri = operaUri;
	}

	public void setOrderURL(String orderURL) {
		this.orderURL = orderURL;
	}

	public void setOsCode(String osCode) {
		this.osCode = osCode;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setPackageFlag(String packageFlag) {
		this.packageFlag = packageFlag;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Stores the caller's array reference as given.
	 */
	public void setScreenShotIcon(IconBeanImpl[] screenShotIcon) {
		this.screenShotIcon = screenShotIcon;
	}

	public void setScreenVideoIcon(IconBeanImpl[] videoIcon) {
		this.screenVideoIcon = videoIcon;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setSharedTimes(String sharedTimes) {
		this.sharedTimes = sharedTimes;
	}

	public void setSystemMessage(int systemMessage) {
		this.systemMessage = systemMessage;
	}

	/**
	 * Setting 0 removes the nonzero default the JSON constructor provides.
	 */
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setVideoFilePathList(List videoFilePathList) {
		this.videoFilePathList = videoFilePathList;
	}

	public void setWapURL(String wapURL) {
		this.wapURL = wapURL;
	}

}
