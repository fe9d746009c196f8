/*
 * Holds an address count and a raw list of entries, built empty, from JSON text, or from
 * serialized bytes. Both non-empty paths funnel the parsed object into copyData. copyData adopts
 * the parsed values only when their count is positive. Only the no-arg constructor and a non-empty
 * JSON input guarantee a non-null list.
 */
package com.elraro.user.api.address;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表类 <br/>
 */
public class SkyAddressList implements Serializable {
    private static final long serialVersionUID = -5525291482677400954L;
    public int count;// 地址条目数量
    /**
     * Raw List, so the element type is not enforced and readers must cast each entry.
     */
    public List list;// 地址列表 SkyAddressData型

    /**
     * SkyAddressList constructor,无参构造方法
     */
    public SkyAddressList() {
        count = 0;
        list = new ArrayList();
    }

    /**
     * SkyAddressList constructor,有参构造方法<br/>
     * 参数为地址列表json格式<br/>
     * @param json 地址列表json格式<br/>
     */
    public SkyAddressList(String json) {
        // For null or empty json nothing runs: count stays 0 and list stays null.
        if (!TextUtils.isEmpty(json)) {
            // 以n结尾时去掉末尾两个字符，避免json解析异常
            if (json.endsWith("") && json.endsWith("n")) {
                json = json.substring(0, json.length() -2);
            }
            try{
                copyData((SkyAddressList) SkyJSONUtil.getInstance().parseObject(json, SkyAddressList.class));
            }catch(Exception e){
                SkyLogger.e("TCUser-api", " parse json, exception = " + e.getMessage());
            }
            // Ensures that a non-empty JSON input always ends with a usable list, even after a
            // failed parse.
            if(list == null){
                list = new ArrayList();
            }
        }
    }
    
    /**
     * SkyAddressList constructor,有参构造方法<br/>
     * 参数为序列化地址列表数据的字节数据<br/>
     * @param data 序列化地址列表数据的字节数据<br/>
     */
    public SkyAddressList(byte[] data) {
        // The byte path has no null-list fallback, so empty data or a count of 0 leaves list null.
        if (data != null && data.length > 0) {
            copyData((SkyAddressList) SkyObjectByteSerialzie.toObject(data, SkyAddressList.class));
        }
    }

    private void copyData(SkyAddressList data) {
        // A parsed list whose count is 0 or negative is discarded even if it holds entries.
        if (data != null && data.count > 0) {
            count = data.count;
            list = data.list;
        }
    }

    /**
     * 返回 序列化地址列表数据的字节数据<br/>
     * @return 序列化地址列表数据的字节数据<br/>
     */
    public byte[] getBytes() {
        return SkyObjectByteSerialzie.toBytes(this);
    }
}
