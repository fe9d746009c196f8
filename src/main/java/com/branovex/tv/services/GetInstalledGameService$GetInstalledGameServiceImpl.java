package com.branovex.tv.services;

import cn.egame.terminal.utils.ApnUtils;

import com.branovex.tv.services.aidl.IEgameService$Stub;

import java.util.List;

public class GetInstalledGameService$GetInstalledGameServiceImpl extends IEgameService$Stub {
    final GetInstalledGameService service;

    public GetInstalledGameService$GetInstalledGameServiceImpl(GetInstalledGameService getInstalledGameService) {
        this.service = getInstalledGameService;
    }

    /**
     * Binder entry point. It returns GetInstalledGameService.getUserApps for the owning service.
     */
    @Override
    public List getValue() {
        if (ApnUtils.checkNetWorkStatus(this.service)) {
        }
        return GetInstalledGameService.getUserApps(this.service);
    }
}
