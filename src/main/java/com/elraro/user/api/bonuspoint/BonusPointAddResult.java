/*
 * Carries the outcome of a bonus-point add: the registered action item, the change this action
 * caused, and the user's new totals. main builds a sample result, serializes it with
 * SkyObjectByteSerialzie and prints the byte size. It then deserializes the bytes into a new
 * instance and prints its JSON form and nested objects. This acts as a manual round-trip check of
 * the byte format, with nothing asserted.
 */
package com.elraro.user.api.bonuspoint;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

public class BonusPointAddResult implements Serializable{
	private static final long serialVersionUID = 8322861266298927341L;
    public BonusPointItemInfo itemInfo;      //行为项的注册信息
    public BonusPointItem thisChange;      //此行为项的变化值
    public BonusPointItem total;          //用户当前总数
    
    /**
     * Standalone entry point; results are only printed and must be inspected by hand.
     */
    public static void main(String[] args) {
        BonusPointAddResult info = new BonusPointAddResult();
        BonusPointItemInfo item = new BonusPointItemInfo();
        item.itemName = "应用圈";
        item.itemTag = "APPSTORE";
        
        BonusPointItem thisChange = new BonusPointItem();
        thisChange.clientName = "TV";
        thisChange.coins = 33;
        thisChange.points = 65;
        
        info.itemInfo = item;
        info.thisChange = thisChange;
        
        BonusPointItem total = new BonusPointItem();
        total.coins = 312;
        total.points = 332;
        total.clientName="1";
        
        info.total = total;
        
        byte[] data = SkyObjectByteSerialzie.toBytes(info);
        System.out.println("size = " + data.length);
        
        // Deserializing into a fresh instance shows whether the nested item objects survive the
        // round trip.
        BonusPointAddResult info2 = (BonusPointAddResult)SkyObjectByteSerialzie.toObject(data,BonusPointAddResult.class);
        System.out.println(SkyJSONUtil.getInstance().compile(info2));
        System.out.println(SkyJSONUtil.getInstance().compile(info2.itemInfo));
        System.out.println(info2.thisChange);
        System.out.println(info2.total);
    }
}
