/*
 * Holds one game's catalogue record as a plain serializable bean. It carries identity and vendor
 * ids, lookup codes for type, OS, pay and fee tables, status and flag integers, descriptive text,
 * lifecycle dates, package file details and display names. Every field is private and is reached
 * only through a matching getter and setter, which store or return the value as given with no
 * validation, conversion or defaulting. All fields are boxed types, String or Date, so a field
 * that was never set reads back as null. No call order is required, and toString renders the whole
 * state for logging.
 */
package com.branovex.tv.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * 游戏信息
 * 
 */
public class TVGameProductBean implements Serializable {

	/**
	 * Fixed explicitly so Java serialization does not compute an id from the class shape. With the
	 * id pinned, a stream written before a field was added still loads, and the new field comes
	 * back null.
	 */
	private static final long serialVersionUID = 1L;
	/*游戏ID*/
	private Integer gameId;
	/*游戏对应的云厂商ID*/
	private Integer venderId;
	/*游戏编码*/
	private String gamecode;
	/*游戏中文名*/
	private String gamename;
	/*类型 type 主类型表*/
	private Integer typecode;
	/*classify_code 子类型表*/
	private Integer classcode;
	/*操作系统 os 表*/
	private Integer oscode;
	/*支付id  pay  表*/
	private Integer paycode;
	/*资费类型  fee_type  表*/
	private Integer feecode;
	/*是否随包游戏*/
	private Integer isinpackage;
	/*游戏标签*/
	private String gamelabel;
	/*游戏状态*/
	private Integer gamestatus;
	/*申办短信地址*/
	private String smsaddress;
	/*游戏申办地址*/
	private String paymentaddress;
	/*是否是sns游戏*/
	private Integer issnsgame;
	/*卖点*/
	private Integer position;
	/*游戏策略*/
	private String strategy;
	/*游戏介绍*/
	private String introduction;
	/*游戏版权地址*/
	private String copyrightPath;
	/*游戏生效时间*/
	private Date effectiveTime;
	/*游戏出版时间*/
	private Date publishTime;
	/*第一次上线时间*/
	private Date firstOnlineTime;
	/*最后上线时间*/
	private Date lastOnlineTime;
	/*最后下线时间*/
	private Date lastOfflineTime;
	/*游戏操作者*/
	private String operator;
	/*是否支持鼠标*/
	private Integer isMouse;
	/*是否支持键盘*/
	private Integer isKeyboard;
	/*是否支持遥控*/
	private Integer isRemoteControl;
	/*是否支持单手柄操作*/
	private Integer isHandle;
	/*是否支持感应操作*/
	private Integer isSense;
	/*游戏操作者ID*/
	private Integer operatorId;
	/*游戏插入时间*/
	private Date insertTime;
	/*游戏实体ID*/
	private Integer entityId;
	/*游戏包文件名*/
	private String filename;
	/*游戏包路径*/
	private String filepath;
	/*游戏包大小*/
	private Integer filesize;
	/*游戏包版本号*/
	private String version;
	/*游戏包名称*/
	private String packagename;
	/*游戏版本名*/
	private String versionname;
	/*游戏版本号*/
	private String versioncode;
	/*游戏实体状态*/
	private Integer entityStatus;
	/*游戏包ID*/
	private Integer packageId;
	/*游戏包名*/
	private String packageName;
	/*定价分类表*/
	private Integer pricing;
	/*是否热卖游戏*/
	private Integer hotflag;
	/*游戏一级分类名称*/
	private String  typename;
	/*游戏二级分类名称*/
	private String  classname;
	/*游戏三级分类名称*/
	private String cnname;
	/*游戏图标*/
	private String gamepic;
	/*游戏logo*/
	private String gameIcon;
	//下载量
	private Integer totalcounts;
	
	/**
	 * Returns null until setGameId is called, because the field is an Integer; unboxing that
	 * result into an int would throw NullPointerException. Compare two ids with equals, since ==
	 * on Integer compares references outside the small cached range.
	 */
	public Integer getGameId() {
		return gameId;
	}
	/**
	 * Stores the argument exactly as given, including null or a negative number; nothing here
	 * checks that the id exists or is unique.
	 */
	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}
	public Integer getVenderId() {
		return venderId;
	}
	public void setVenderId(Integer venderId) {
		this.venderId = venderId;
	}
	public String getGamecode() {
		return gamecode;
	}
	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	/**
	 * The code fields typecode, classcode, oscode, paycode and feecode hold raw integers only. The
	 * name fields typename, classname and cnname are set separately, so changing a code never
	 * updates a name and the two can disagree.
	 */
	public Integer getTypecode() {
		return typecode;
	}
	public void setTypecode(Integer typecode) {
		this.typecode = typecode;
	}
	public Integer getClasscode() {
		return classcode;
	}
	public void setClasscode(Integer classcode) {
		this.classcode = classcode;
	}
	public Integer getOscode() {
		return oscode;
	}
	public void setOscode(Integer oscode) {
		this.oscode = oscode;
	}
	public Integer getPaycode() {
		return paycode;
	}
	public void setPaycode(Integer paycode) {
		this.paycode = paycode;
	}
	public Integer getFeecode() {
		return feecode;
	}
	public void setFeecode(Integer feecode) {
		this.feecode = feecode;
	}
	/**
	 * Like the other yes/no style fields, isinpackage is an Integer rather than a boolean, so it
	 * can hold null or any number. This class gives no meaning to particular values.
	 */
	public Integer getIsinpackage() {
		return isinpackage;
	}
	public void setIsinpackage(Integer isinpackage) {
		this.isinpackage = isinpackage;
	}
	public String getGamelabel() {
		return gamelabel;
	}
	public void setGamelabel(String gamelabel) {
		this.gamelabel = gamelabel;
	}
	public Integer getGamestatus() {
		return gamestatus;
	}
	public void setGamestatus(Integer gamestatus) {
		this.gamestatus = gamestatus;
	}
	public String getSmsaddress() {
		return smsaddress;
	}
	public void setSmsaddress(String smsaddress) {
		this.smsaddress = smsaddress;
	}
	public String getPaymentaddress() {
		return paymentaddress;
	}
	public void setPaymentaddress(String paymentaddress) {
		this.paymentaddress = paymentaddress;
	}
	public Integer getIssnsgame() {
		return issnsgame;
	}
	public void setIssnsgame(Integer issnsgame) {
		this.issnsgame = issnsgame;
	}
	public Integer getPosition() {
		return position;
	}
	public void setPosition(Integer position) {
		this.position = position;
	}
	public String getStrategy() {
		return strategy;
	}
	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getCopyrightPath() {
		return copyrightPath;
	}
	public void setCopyrightPath(String copyrightPath) {
		this.copyrightPath = copyrightPath;
	}
	/**
	 * Hands back the same Date object that was stored, not a copy, so changing it through the
	 * returned reference also changes this bean. The other Date getters behave the same way.
	 */
	public Date getEffectiveTime() {
		return effectiveTime;
	}
	/**
	 * Keeps the caller's Date reference, so a caller that later mutates that Date changes this
	 * field too.
	 */
	public void setEffectiveTime(Date effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	public Date getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
	public Date getFirstOnlineTime() {
		return firstOnlineTime;
	}
	public void setFirstOnlineTime(Date firstOnlineTime) {
		this.firstOnlineTime = firstOnlineTime;
	}
	public Date getLastOnlineTime() {
		return lastOnlineTime;
	}
	public void setLastOnlineTime(Date lastOnlineTime) {
		this.lastOnlineTime = lastOnlineTime;
	}
	public Date getLastOfflineTime() {
		return lastOfflineTime;
	}
	public void setLastOfflineTime(Date lastOfflineTime) {
		this.lastOfflineTime = lastOfflineTime;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public Integer getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(Integer operatorId) {
		this.operatorId = operatorId;
	}
	public Date getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(Date insertTime) {
		this.insertTime = insertTime;
	}
	/**
	 * The input-support fields isMouse, isKeyboard, isRemoteControl, isHandle and isSense are
	 * independent Integers. Any combination may be set, and none is derived from another.
	 */
	public Integer getIsMouse() {
		return isMouse;
	}
	public void setIsMouse(Integer isMouse) {
		this.isMouse = isMouse;
	}
	public Integer getIsKeyboard() {
		return isKeyboard;
	}
	public void setIsKeyboard(Integer isKeyboard) {
		this.isKeyboard = isKeyboard;
	}
	public Integer getIsRemoteControl() {
		return isRemoteControl;
	}
	public void setIsRemoteControl(Integer isRemoteControl) {
		this.isRemoteControl = isRemoteControl;
	}
	public Integer getIsHandle() {
		return isHandle;
	}
	public void setIsHandle(Integer isHandle) {
		this.isHandle = isHandle;
	}
	public Integer getIsSense() {
		return isSense;
	}
	public void setIsSense(Integer isSense) {
		this.isSense = isSense;
	}
	public Integer getEntityId() {
		return entityId;
	}
	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	/**
	 * filesize is an Integer, so it cannot hold a value above Integer.MAX_VALUE (2147483647). This
	 * class does not fix a unit for it.
	 */
	public Integer getFilesize() {
		return filesize;
	}
	public void setFilesize(Integer filesize) {
		this.filesize = filesize;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * packagename and packageName are two distinct fields with distinct accessors, getPackagename
	 * and getPackageName. Writing one leaves the other untouched, so callers must use the one
	 * their data source fills.
	 */
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public String getVersionname() {
		return versionname;
	}
	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
	public String getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}
	public Integer getEntityStatus() {
		return entityStatus;
	}
	public void setEntityStatus(Integer entityStatus) {
		this.entityStatus = entityStatus;
	}
	public Integer getPackageId() {
		return packageId;
	}
	public void setPackageId(Integer packageId) {
		this.packageId = packageId;
	}
	/**
	 * Reads the packageName field, not packagename. The two names differ only in the case of one
	 * letter, and neither is ever copied into the other.
	 */
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public Integer getPricing() {
		return pricing;
	}
	public void setPricing(Integer pricing) {
		this.pricing = pricing;
	}
	/**
	 * totalcounts is only a stored value; nothing in this class increments it. It reflects
	 * whatever the last setTotalcounts call supplied, or null if it was never called.
	 */
	public Integer getTotalcounts() {
		return totalcounts;
	}
	public void setTotalcounts(Integer totalcounts) {
		this.totalcounts = totalcounts;
	}
	public String getGamepic() {
		return gamepic;
	}
	public void setGamepic(String gamepic) {
		this.gamepic = gamepic;
	}
	public String getGameIcon() {
		return gameIcon;
	}
	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}
	public Integer getHotflag() {
		return hotflag;
	}
	public void setHotflag(Integer hotflag) {
		this.hotflag = hotflag;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getCnname() {
		return cnname;
	}
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
	/**
	 * Overrides Object.toString only. equals and hashCode are inherited from Object, so two beans
	 * with identical field values are unequal unless they are the same object.
	 */
	@Override
	public String toString() {
		// Concatenates every field, in declaration order, into one bracketed string. Null fields
		// print as null and dates use Date.toString. The output can be long when introduction or
		// strategy hold large text, and it includes the address and path fields verbatim.
		return "TVGameProductBean [gameId=" + gameId + ", venderId=" + venderId + ", gamecode=" + gamecode + ", gamename=" + gamename + ", typecode=" + typecode + ", classcode=" + classcode + ", oscode=" + oscode + ", paycode=" + paycode + ", feecode=" + feecode + ", isinpackage=" + isinpackage + ", gamelabel=" + gamelabel + ", gamestatus=" + gamestatus + ", smsaddress=" + smsaddress + ", paymentaddress=" + paymentaddress + ", issnsgame=" + issnsgame + ", position=" + position + ", strategy=" + strategy + ", introduction=" + introduction + ", copyrightPath=" + copyrightPath + ", effectiveTime=" + effectiveTime + ", publishTime=" + publishTime + ", firstOnlineTime=" + firstOnlineTime + ", lastOnlineTime=" + lastOnlineTime + ", lastOfflineTime=" + lastOfflineTime + ", operator=" + operator + ", isMouse=" + isMouse + ", isKeyboard=" + isKeyboard + ", isRemoteControl=" + isRemoteControl + ", isHandle=" + isHandle + ", isSense=" + isSense + ", operatorId=" + operatorId + ", insertTime=" + insertTime + ", entityId=" + entityId + ", filename=" + filename + ", filepath=" + filepath + ", filesize=" + filesize + ", version=" + version + ", packagename=" + packagename + ", versionname=" + versionname + ", versioncode=" + versioncode + ", entityStatus=" + entityStatus + ", packageId=" + packageId + ", packageName=" + packageName + ", pricing=" + pricing + ", hotflag=" + hotflag + ", typename=" + typename + ", classname=" + classname + ", cnname=" + cnname + ", gamepic=" + gamepic + ", gameIcon=" + gameIcon + ", totalcounts=" + totalcounts + "]";
	}
	
}
