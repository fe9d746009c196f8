/*
 * Holds one game entry for a grid view, built from a JSON object whose "picPath" value is handed
 * to the IconBeanImpl constructor. The constructor copies identifiers, type and class codes, pay
 * and fee codes, download count, file size and five input-device flags, then builds a one-line
 * info string from the class or type name plus the size. The remaining fields, including both
 * SpannableString fields, stay at their defaults until their setters are called. getGameInfo
 * returns the string built during construction, and no setter rebuilds it.
 */
package com.branovex.tv.beans;

import android.text.SpannableString;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 用于gridview 数据展示
 * */
public class NewGameGridBean extends IconBeanImpl {

	private int gameId; // 游戏id
	private String gameName; // 游戏名字
	/**
	 * Score, shared count and comment count are not read from the JSON, so they stay 0 until set.
	 */
	private int score; // 游戏评分
	private int sharedTimes; // 分享次数
	private int commentTimes; // 用户评论次数
	/**
	 * Filled from the "totalcounts" key, not a key matching the field name.
	 */
	private int downloadTimes; // 用户下载次数
	/**
	 * Never read from the JSON; it stays 0 unless setEntityId is called.
	 */
	private int entityId;
	/**
	 * Divided by 1024 and given an "M" suffix when the info string is built, so 2048 shows as
	 * "2.00M".
	 */
	private int fileSize; // 游戏大小

	/**
	 * Package, version, channel, time, URL and flag fields below, along with serviceCode,
	 * packageName, provider, money, payName, feeName and the cp fields, are only filled through
	 * setters.
	 */
	private String apkname; // 游戏文件名
	private String packageVersionName; // apk版本名
	private int packageVersionCode; // apk版本号
	private String channelCode; // 渠道id

	private String modifyTime; // 修改时间
	private String deployeeTime; // 发布时间
	private String wapURL;
	private boolean favorite; // 是否收藏
	private boolean hot; // 是不是热门
	private boolean packaged;

	private int typeCode; // 游戏类型id
	private String typeName; // 游戏类型名称
	private String className; // 游戏类别
	private int classCode; // 游戏类别id
	private String serviceCode; // 游戏service
	private String packageName; // 游戏包名
	private String provider;

	private int money; // 游戏价格
	private String payName; // 游戏付费名字
	private int payCode; // 游戏付费类型
	private int feeCode; // 游戏收费编码
	private String feeName; // 游戏收费名字

	private String cpid;
	private String cpCode;
	private String servicedsc;

	/**
	 * Both styled strings are set from outside and are null until their setters run; this class
	 * never derives them from gameName or info.
	 */
	private SpannableString spanName;

	private SpannableString spanInfo;

	/**
	 * Built once in the constructor from className or typeName and fileSize, and read back through
	 * getGameInfo.
	 */
	private String info;
	
	/**
	 * Read with optBoolean, so a missing or non-boolean key leaves a flag false.
	 */
	private boolean isMouse;
	private boolean isKeyboard;
	private boolean isRemoteControl;
	private boolean isHandle;
	private boolean isSense;

	/**
	 * Not read from the JSON; it stays null until setActionFlag is called.
	 */
	private String actionFlag; // 游戏操作类型
	
	
	public boolean isMouse() {
		return isMouse;
	}

	public void setMouse(boolean isMouse) {
		this.isMouse = isMouse;
	}

	public boolean isKeyboard() {
		return isKeyboard;
	}

	public void setKeyboard(boolean isKeyboard) {
		this.isKeyboard = isKeyboard;
	}

	public boolean isRemoteControl() {
		return isRemoteControl;
	}

	public void setRemoteControl(boolean isRemoteControl) {
		this.isRemoteControl = isRemoteControl;
	}

	public boolean isHandle() {
		return isHandle;
	}

	public void setHandle(boolean isHandle) {
		this.isHandle = isHandle;
	}

	public boolean isSense() {
		return isSense;
	}

	public void setSense(boolean isSense) {
		this.isSense = isSense;
	}

	public String getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(String actionFlag) {
		this.actionFlag = actionFlag;
	}

	/**
	 * The opt* calls do not throw on absent keys: optString gives an empty string and optInt gives
	 * 0. A missing "gamename" therefore yields "" rather than null. The keys are case-sensitive
	 * and mix styles ("gameId" next to "gamename").
	 */
	public NewGameGridBean(JSONObject data) {
		super(data.optString("picPath"));

		gameId = data.optInt("gameId");
		gameName = data.optString("gamename");
		typeCode = data.optInt("typecode");
		classCode = data.optInt("classcode");
		payCode = data.optInt("paycode");
		feeCode = data.optInt("feecode");
		downloadTimes = data.optInt("totalcounts");
		className = data.optString("classname");
		typeName = data.optString("typename");
		fileSize = data.optInt("filesize");
		
		isMouse = data.optBoolean("isMouse");
		isKeyboard = data.optBoolean("isKeyboard");
		isRemoteControl = data.optBoolean("isRemoteControl");
		isHandle = data.optBoolean("isHandle");
		isSense = data.optBoolean("isSense");

		// 生成info
		StringBuffer buf = new StringBuffer();
		// A classCode of 0, which is also the value when the key is missing, or a negative
		// classCode selects typeName. For example, classcode 3 with classname "Action" starts the
		// buffer with "Action" and two spaces.
		if (classCode > 0) {
			buf.append(className + "  ");
		} else {
			buf.append(typeName + "  ");
		}

		// typeCode 为 20 时不显示大小
		if (typeCode != 20) {
			// The "0.00" pattern always prints two decimals and at least one integer digit, using
			// the default locale's decimal separator.
			DecimalFormat dcmFmt = new DecimalFormat("0.00");
			// Dividing by the float 1024f keeps the fraction: 1536 gives 1.5, formatted as
			// "1.50M". Integer division would give 1.
			buf.append(dcmFmt.format(fileSize / 1024f) + "M");
		}
		// For example, "Action  1.50M". When typeCode is 20, only the name and its two trailing
		// spaces remain.
		info = buf.toString();

	}

	/**
	 * Returns the construction-time snapshot, so later setters that change names, codes or size do
	 * not show up here.
	 */
	public String getGameInfo() {
		return info;

	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setSpanName(SpannableString spanName) {
		this.spanName = spanName;
	}

	public SpannableString getSpanName() {
		return spanName;
	}

	public void setSpanInfo(SpannableString spanInfo) {
		this.spanInfo = spanInfo;
	}

	public SpannableString getSpanInfo() {
		return spanInfo;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassCode() {
		return classCode;
	}

	public void setClassCode(int classCode) {
		this.classCode = classCode;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public int getPayCode() {
		return payCode;
	}

	public void setPayCode(int payCode) {
		this.payCode = payCode;
	}

	public int getFeeCode() {
		return feeCode;
	}

	public void setFeeCode(int feeCode) {
		this.feeCode = feeCode;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getSharedTimes() {
		return sharedTimes;
	}

	public void setSharedTimes(int sharedTimes) {
		this.sharedTimes = sharedTimes;
	}

	public int getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}

	public int getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Changing the size here does not update the info string returned by getGameInfo.
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public String getPackageVersionName() {
		return packageVersionName;
	}

	public void setPackageVersionName(String packageVersionName) {
		this.packageVersionName = packageVersionName;
	}

	public int getPackageVersionCode() {
		return packageVersionCode;
	}

	public void setPackageVersionCode(int packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getDeployeeTime() {
		return deployeeTime;
	}

	public void setDeployeeTime(String deployeeTime) {
		this.deployeeTime = deployeeTime;
	}

	public String getWapURL() {
		return wapURL;
	}

	public void setWapURL(String wapURL) {
		this.wapURL = wapURL;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isPackaged() {
		return packaged;
	}

	public void setPackaged(boolean packaged) {
		this.packaged = packaged;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getServicedsc() {
		return servicedsc;
	}

	public void setServicedsc(String servicedsc) {
		this.servicedsc = servicedsc;
	}

}
