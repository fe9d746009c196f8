/*
 * Holds one advertisement or activity-zone entry. It is either created empty and filled by
 * setters, or read from a JSON object whose "picpath" value is passed to the IconBeanImpl
 * constructor. The JSON constructor copies times, id, banner, sort order, link, status, type,
 * area, link code, operator, activity type and activity URL. filepath is never read from the JSON.
 * All numeric fields are boxed: the JSON path turns missing keys into 0, while the empty
 * constructor leaves them null.
 */
package com.branovex.tv.beans;

import org.json.JSONObject;

public class TVAdvertBean extends IconBeanImpl{
    private String endTime;
    private String beginTime;
    private String insertTime;
    private String updateTime;
    
    /**
     * Boxed types let a bean built with the no-argument constructor report null for values that
     * were never set, unlike the 0 produced by the JSON constructor.
     */
    private Long advertId;
    private String banner;
    private String activityUrl;
    private Integer recordType; //活动专区类型

	private Integer sortno;
    private String linkurl;
    private Integer dataStatus;
    private Integer typecode;//广告类型
    private Integer gameid;
    private Integer areacode;
    private Integer linkcode;
    private Integer operatorid;
    private String operatorname;
    private String filepath;
    
    /**
     * Calls the superclass's no-argument constructor implicitly, so no icon path is given, and
     * every field starts null.
     */
    public TVAdvertBean() {
        
    }
    
    public Integer getRecordType() {
    	return recordType;
    }
    
    public void setRecordType(Integer recordType) {
    	this.recordType = recordType;
    }
    
    public String getActivityUrl() {
    	return activityUrl;
    }
    
    public void setActivityUrl(String activityUrl) {
    	this.activityUrl = activityUrl;
    }
    
    public TVAdvertBean(JSONObject o) {
        // The key here is all lowercase "picpath", while NewGameGridBean reads "picPath".
        super(o.optString("picpath"));
        this.endTime = o.optString("endTime");//结束时间
        this.beginTime = o.optString("beginTime");//开始时间
        this.insertTime = o.optString("insertTime");//插入时间
        this.updateTime = o.optString("updateTime");//更新时间
        // optLong returns 0 for a missing key, and the result is autoboxed into the Long field.
        this.advertId = o.optLong("advertId");//广告id
        this.banner = o.optString("banner");
        this.sortno = o.optInt("sortno");//排序号
        this.linkurl = o.optString("linkurl");//某个游戏id
        this.dataStatus = o.optInt("dataStatus");//广告状态
        this.typecode = o.optInt("typecode");//广告类型
        // Reads the same "linkurl" key as linkurl but through optInt: a numeric string such as
        // "125" gives 125, and a non-numeric or missing value gives 0.
        this.gameid = o.optInt("linkurl");//游戏id
        this.areacode = o.optInt("areacode");//地区
        this.linkcode = o.optInt("linkcode");//链接id
        this.operatorid = o.optInt("operatorid");//操作人员id
        this.operatorname = o.optString("operatorname");//操作人员
        // 活动
        this.recordType = o.optInt("recordType");
        // A missing "activityUrl" leaves an empty string, not null, as with every optString call
        // above.
        this.activityUrl = o.optString("activityUrl");
    }

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

  
    public Integer getTypecode() {
        return typecode;
    }

    public void setTypecode(Integer typecode) {
        this.typecode = typecode;
    }

    public Integer getAreacode() {
        return areacode;
    }

    public void setAreacode(Integer areacode) {
        this.areacode = areacode;
    }

    public Integer getLinkcode() {
        return linkcode;
    }

    public void setLinkcode(Integer linkcode) {
        this.linkcode = linkcode;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getBeginTime() {
        return beginTime;
    }

   public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

  public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Integer getSortno() {
        return sortno;
    }

    public void setSortno(Integer sortno) {
        this.sortno = sortno;
    }

    public Integer getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(Integer operatorid) {
        this.operatorid = operatorid;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getGameid() {
        return gameid;
    }

    public void setGameid(Integer gameid) {
        this.gameid = gameid;
    }

    @Override
    public String toString() {
        // Leaves out recordType and activityUrl. filepath prints as null after JSON construction
        // because that constructor never sets it.
        return "TVAdvertBean [advertId=" + advertId + ", banner=" + banner + ", typecode=" + typecode + ", areacode="
                + areacode + ", linkcode=" + linkcode + ", linkurl=" + linkurl + ", filepath=" + filepath
                + ", beginTime=" + beginTime + ", endTime=" + endTime + ", dataStatus=" + dataStatus + ", sortno="
                + sortno + ", operatorid=" + operatorid + ", operatorname=" + operatorname + ", insertTime="
                + insertTime + ", updateTime=" + updateTime + ", gameid=" + gameid + "]";
    }
    
    
}
