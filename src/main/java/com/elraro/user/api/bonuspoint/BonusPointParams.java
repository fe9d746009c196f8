/*
 * Request parameters for triggering a scoring action, passed between processes as bytes. Callers
 * fill the public fields and may add key-value pairs through addItemData. getBytes serializes the
 * whole object. The byte constructor rebuilds it by copying each field from a deserialized
 * instance.
 */
package com.elraro.user.api.bonuspoint;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**   
 * 激活计分行为接口的请求参数实体类<br/>
 */
public class BonusPointParams implements Serializable {
	private static final long serialVersionUID = 7577101421783520543L;
	public String memo;         //行为描述
	public int value;           //自定义得分
    public String itemData;     //激活的计分行为传输的参数
    public String itemData1;    //其他激活参数
    public String itemsTag;     //计分项TAG标示(字符串 相当于ID)
    /**
     * Raw Map, null until addItemData first creates it.
     */
    public Map extraData;       //拓展参数 key-value 形式传输
    
    /**
     * BonusPointParams constructor,无参构造方法
     */
    public BonusPointParams() {
    }

    /**
     * BonusPointParams constructor,有参构造方法<br/>
     * 参数字节数据结构为此结构序列化形成的字节矩阵
     * @param data 字节数据
     */
    public BonusPointParams(byte[] data){
        // Null or empty bytes, or a null deserialization result, leave all fields null or 0.
        if(data != null && data.length > 0){
            BonusPointParams thisData = (BonusPointParams)SkyObjectByteSerialzie.toObject(data, BonusPointParams.class);
            if(thisData != null){
                this.extraData = thisData.extraData;
                this.itemData = thisData.itemData;
                this.itemData1 = thisData.itemData1;
                this.itemsTag = thisData.itemsTag;
                this.memo = thisData.memo;
                this.value = thisData.value;
            }
        }
    }
    
    /**
     * 添加``额外数据``,一组键值对<br/>
     * 键为String,值为object<br/> 
     * @param key 添加的键 String
     * @param object 添加的值 Object
     */
    public void addItemData(String key,Object object){
        // The map is created lazily and reused on later calls.
        if(extraData == null){
            extraData = new HashMap();
        }
        // Writes into extraData, not itemData; HashMap.put replaces the value of a duplicate key,
        // e.g. adding "k" twice keeps only the second value.
        extraData.put(key, object);
    }
    
    /**
     * 返回内部数据的字节数据
     * @return 字节数据
     */
    public byte[] getBytes(){
        return SkyObjectByteSerialzie.toBytes(this);
    }
    
}
