/*
 * Exposes bonus-point commands over the connector inherited from SkyUserApiBase. add and signIn
 * serialize their parameters and use sendCmd, which returns nothing. query, hasSigned and
 * signInDays use execCmd and deserialize the reply bytes into a typed value. hasSigned and
 * signInDays map a null reply to false and 0. The deprecated one-argument signIn forwards to the
 * five-argument form with all coordinates set to 0.
 */
package com.elraro.user.api.bonuspoint;

import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.api.SkyUserApiBase;
import com.elraro.user.data.MemberParams;
import com.elraro.user.data.ULog;
import com.elraro.user.data.UserCmdDefine;

/**
 * 激活计分行为接口<br/>
 */
public class SkyBonusPointApi extends SkyUserApiBase {
    public static final String TAG = "TCUser-BP";
    
    public SkyBonusPointApi(SkyCmdConnectorListener listener) {
        super(listener);
    }

    /**
     * 请求接口<br/>
     * @param params {@link BonusPointParams}参数
     */
    public void add(BonusPointParams params){
        // A null params object is logged as an error and nothing is sent.
        if(params == null){
            ULog.e(TAG, "add(), params = null, return...");
            return;
        }
        ULog.i(TAG, "add(), data = " + params);
        sendCmd(UserCmdDefine.BonusPointCmd.BONUS_POINT_ADD.toString(), params.getBytes());
    }
    
    /**
     * 获取服务器计分查询结果
     * @param total 查询参数
     * @return {@link BonusPointQueryDatas}计分查询结果
     */
    public BonusPointQueryDatas query(boolean total) {
        ULog.i(TAG, "query(), total = " + total);
        // The flag is serialized as the only payload, and the reply goes to toObject without the
        // length check getAddressList applies.
        byte[] data = execCmd(UserCmdDefine.BonusPointCmd.BONUS_POINT_GET.toString(), SkyObjectByteSerialzie.toBytes(total));
        return (BonusPointQueryDatas)SkyObjectByteSerialzie.toObject(data, BonusPointQueryDatas.class);
    }
    
    /**
     * 签到<br/>
     * @param pkgName 包名
     */
    @Deprecated
    public void signIn(String pkgName){
        signIn(pkgName, 0, 0, 0, 0);
    }

    /**
     * 签到（带签到提示结果控件坐标参数）<br/>
     * @param pkgName 包名
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void signIn(String pkgName, int x, int y, int width, int height){
        // The five values are packed under fixed key strings into one MemberParams payload, so
        // renaming a key changes what the command carries.
        MemberParams params = new MemberParams();
        params.add("sign_in_params_pkg", pkgName);
        params.add("sign_in_params_x", x);
        params.add("sign_in_params_y", y);
        params.add("sign_in_params_w", width);
        params.add("sign_in_params_h", height);
        sendCmd(UserCmdDefine.BonusPointCmd.BONUS_SIGN_IN.toString(), params.getBytes());
    }
    
    /**
     * 检查是否已经签到{@link SkyBonusPointApi#signIn}
     * @return 是否已签到，无结果时为false
     */
    public boolean hasSigned(){
        byte[] data = execCmd(UserCmdDefine.BonusPointCmd.BONUS_HAS_SIGNED.toString(), null);
        // The reply is read as a boolean, and a null result becomes false.
        Boolean value = (Boolean)SkyObjectByteSerialzie.toObject(data, boolean.class);
        return value == null ? false : value.booleanValue();
    }
    
    /**
     * 获取签到天数
     * @return 签到天数
     */
    @Deprecated
    public int signInDays() {
        byte[] data = execCmd(UserCmdDefine.BonusPointCmd.BONUS_SIGN_IN_DAYS.toString(), null);
        // A null result becomes 0; unboxing only happens on a non-null value.
        Integer value = (Integer)SkyObjectByteSerialzie.toObject(data, int.class);
        return value == null ? 0 : value;
    }
}
