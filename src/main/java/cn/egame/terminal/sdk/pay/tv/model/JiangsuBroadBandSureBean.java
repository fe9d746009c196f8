/*
 * Holds the result of a Jiangsu broadband payment confirmation read from a JSON object, with a
 * getter and setter for each field. The constructor fills every field except spid, mostly from
 * keys that begin with a capital letter. Two similar pairs need care: serialNo and transactionID,
 * and spId and spid, which are stored separately.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.interfaces.IData;

import org.json.JSONObject;

public class JiangsuBroadBandSureBean implements IData{
    /**
     * Read from key serialNo, while transactionID below comes from TransactionID; both are kept
     * even though both are described as the transaction serial number.
     */
    private String serialNo;//交易流水号
    private String transactionID;//交易流水号
    private String resultcode;//结果码
    private String resultmsg;//结果描述
    /**
     * Filled from the JSON key Spid.
     */
    private String spId;
    /**
     * Not read by the constructor, so it stays null until setSpid is called; it is independent of
     * spId.
     */
    private String spid;
    private String serviceid;
    private String serviceitemid;
    private String returnurl;
    /**
     * Read with optInt, so a missing or non-numeric Fee gives 0.
     */
    private int fee;//商品的计费价格
    private String timestamp;//时间戳
    private String ipaddress;//终端盒的ip地址
    private String itemName;//商品名称
    private String userid;//用户号码
    private String authenticator;
    private String requestUrl;//请求的url
    /**
     * String fields use optString, so absent keys give empty strings. Keys must match exactly:
     * TransactionID, Spid, Serviceid, Serviceitemid, Returnurl, Fee, Timestamp, Ipaddress,
     * ItemName, Userid and Authenticator are capitalised, but serialNo, resultcode, resultmsg and
     * requestUrl are not.
     */
    public JiangsuBroadBandSureBean(JSONObject json){
        serialNo = json.optString("serialNo");
        transactionID = json.optString("TransactionID");
        resultcode = json.optString("resultcode");
        resultmsg = json.optString("resultmsg");
        spId=json.optString("Spid");
        serviceid=json.optString("Serviceid");
        serviceitemid=json.optString("Serviceitemid");
        returnurl=json.optString("Returnurl");
        fee= json.optInt("Fee");
        timestamp=json.optString("Timestamp");
        ipaddress=json.optString("Ipaddress");
        itemName=json.optString("ItemName");
        userid=json.optString("Userid");
        authenticator=json.optString("Authenticator");
        requestUrl=json.optString("requestUrl");
    }

    public String getAuthenticator() {
        return authenticator;
    }

    public int getFee() {
        return fee;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getServiceid() {
        return serviceid;
    }

    public String getServiceitemid() {
        return serviceitemid;
    }

    public String getSpId() {
        return spId;
    }

    /**
     * Returns the separately set spid, not the value read from Spid; getSpId returns that value.
     */
    public String getSpid() {
        return spid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUserid() {
        return userid;
    }

    public void setAuthenticator(String authenticator) {
        this.authenticator = authenticator;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public void setReturnurl(String returnurl) {
        this.returnurl = returnurl;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setServiceitemid(String serviceitemid) {
        this.serviceitemid = serviceitemid;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * Changes only spid; the spId read from the JSON is unaffected.
     */
    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
