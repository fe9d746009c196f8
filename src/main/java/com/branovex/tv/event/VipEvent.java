/*
 * Holds one VipPackageBean, which stays null until setVipInfo is called.
 */
package com.branovex.tv.event;

import com.branovex.tv.bean.VipPackageBean;

public class VipEvent {

    VipPackageBean mVipInfo;

    public void setVipInfo(VipPackageBean info) {
        mVipInfo = info;
    }

    public VipPackageBean getVipInfo() {
        return mVipInfo;
    }
}
