/*
 * Wraps mailing-address operations as named commands sent through the connector handled by
 * SkyUserApiBase. add and update serialize a whole SkyAddressData, while delete and setDefault
 * serialize only the address id. All four go through sendCmd and return nothing to the caller.
 * getAddressList instead uses execCmd and turns the reply bytes back into a SkyAddressList.
 * Invalid input, meaning null data or a non-positive id, is logged and then dropped, so callers
 * get no error signal.
 */
package com.elraro.user.api.address;

import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.api.SkyUserApiBase;
import com.elraro.user.data.ULog;
import com.elraro.user.data.UserCmdDefine;

/**
 * 邮寄地址操作接口<br/>
 * 此处操作增删改查的均为邮寄的地址<br/>
 * 
 * @see SkyAddressData
 */
public class SkyAddressApi extends SkyUserApiBase {
    /**
     * Log tag shared by every ULog call in this class.
     */
    public static final String TAG = "TCUser-Address";

    public SkyAddressApi(SkyCmdConnectorListener listener) {
        super(listener);
    }

    /**
     * 添加一条邮寄地址信息 <br/>
     * 
     * @param data {@link SkyAddressData}
     */
    public void add(SkyAddressData data) {
        ULog.i(TAG, "add(), data = " + data);
        // A null address is only logged; no command is sent.
        if (data != null) {
            sendCmd(UserCmdDefine.UserAddressCmd.ADD_ADDRESS.toString(), data.getBytes());
        }
    }

    /**
     * 更新一条邮寄地址信息<br/>
     * 
     * @param data
     */
    public void update(SkyAddressData data) {
        ULog.i(TAG, "update(), data = " + data);
        if (data != null) {
            sendCmd(UserCmdDefine.UserAddressCmd.UPDATE_ADDRESS.toString(), data.getBytes());
        }
    }

    /**
     * 删除一条邮寄地址信息 <br/>
     * 
     * @param addressId 要删除的邮寄信息的ID
     */
    public void delete(long addressId) {
        ULog.i(TAG, "delete(), addressId = " + addressId);
        // Ids of zero or below are ignored, e.g. delete(0) logs and sends nothing; setDefault
        // applies the same rule.
        if (addressId > 0) {
            sendCmd(UserCmdDefine.UserAddressCmd.DELETE_ADDRESS.toString(), SkyObjectByteSerialzie.toBytes(addressId));
        }
    }

    /**
     * 将一条邮寄地址信息设置为默认 <br/>
     * 
     * @param addressId 要设置为默认的邮寄信息ID
     */
    public void setDefault(long addressId) {
        ULog.i(TAG, "setDefault(), addressId = " + addressId);
        if (addressId > 0) {
            sendCmd(UserCmdDefine.UserAddressCmd.SET_DEFAULT_ADDRESS.toString(), SkyObjectByteSerialzie.toBytes(addressId));
        }
    }

    /**
     * 获取用户的邮寄地址列表<br/>
     * 
     * @return {@link SkyAddressList}
     */
    public SkyAddressList getAddressList() {
        // The request carries no payload; only the command string selects the operation.
        byte[] datas = execCmd(UserCmdDefine.UserAddressCmd.GET_ADDRESSES.toString(), null);
        // A null or zero-length reply yields null rather than an empty list, so callers must
        // null-check the result.
        if (datas != null && datas.length > 0) {
            return (SkyAddressList) SkyObjectByteSerialzie.toObject(datas, SkyAddressList.class);
        }
        return null;
    }
}
