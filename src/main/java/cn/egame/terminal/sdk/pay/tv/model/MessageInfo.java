package cn.egame.terminal.sdk.pay.tv.model;

import org.json.JSONObject;

public final class MessageInfo {

    //消息id
    public int id;
    //状态
    public int state;
    //消息标题
    public String title;

    // pay type id and name of a pay-type item (PayTypeListCallback filters by them)
    public int payType;

    public String payName;
    
    /**
     * id and state default to 0. subTitle is read but not kept.
     */
    public MessageInfo(JSONObject obj){
        id = obj.optInt("id",0);
        obj.optString("subTitle");
        state = obj.optInt("state",0);
        title = obj.optString("title");
        payType = id;
        payName = title;
    }

}
