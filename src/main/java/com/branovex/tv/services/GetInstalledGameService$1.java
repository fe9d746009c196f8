/*
 * Fills the downloads content provider with games from a fetched list that are neither installed
 * nor already downloading. The installed apps, the downloading list and the context are captured
 * at construction, and all three are read only in the success callback. Each incoming bean is
 * checked against both lists by package name. A bean flagged as free-install is also skipped when
 * its package is already on the device. The failure and data-change callbacks do nothing.
 */
package com.branovex.tv.services;

import android.content.ContentValues;
import android.content.Context;

import cn.egame.terminal.utils.Intents;

import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.services.aidl.EgameInstallAppBean;
import com.branovex.tv.tasks.CheckInstalledTask$InstalledAppListenter;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

final class GetInstalledGameService$1 implements CheckInstalledTask$InstalledAppListenter {
    final Context context;
    final List downloadingList;
    final ArrayList installedApps;

    GetInstalledGameService$1(ArrayList arraylist, List list, Context context) {
        this.installedApps = arraylist;
        this.downloadingList = list;
        this.context = context;
    }

    @Override
    public void installedAppCallSuccess(List mList) {
        // Package names are collected first so each bean can be checked with contains; the checks
        // are linear, so the cost grows with the product of the list sizes.
        List<String> installedList = new ArrayList();
        List<String> downloadingPkgList = new ArrayList();
        for (int j = 0; j < this.installedApps.size(); j++) {
            installedList.add(((EgameInstallAppBean) this.installedApps.get(j)).getPackageName());
        }
        for (int j = 0; j < this.downloadingList.size(); j++) {
            downloadingPkgList.add(((DownloadingListBean) this.downloadingList.get(j)).getPackageName());
        }
        for (int i = 0; i < mList.size(); i++) {
            DownloadingListBean downloadingListBean = (DownloadingListBean) mList.get(i);
            // 既未安装也不在下载列表中的应用才补充进数据库
            if (!installedList.contains(downloadingListBean.getPackageName()) && !downloadingPkgList.contains(downloadingListBean.getPackageName())) {
                L.e("补充数据库包名：" + downloadingListBean.getPackageName() + "是否免安装：" + downloadingListBean.getIsFreeInstall());
                // Only a free-install flag of exactly "1" triggers the device check, and calling
                // equals on the literal keeps a null flag from throwing, so a null flag means the
                // bean is inserted.
                if (!"1".equals(downloadingListBean.getIsFreeInstall()) || !Intents.isInstallByPackageName(this.context, downloadingListBean.getPackageName())) {
                    ContentValues values = new ContentValues();
                    values.put("icon_path", downloadingListBean.getIconurl());
                    // The package name goes into the "bak" column and the game id into "k_name",
                    // so readers must look up those columns.
                    values.put("bak", downloadingListBean.getPackageName());
                    values.put("s_name", downloadingListBean.getGameName());
                    values.put("sort", downloadingListBean.getSortName());
                    values.put("k_name", downloadingListBean.getGameId());
                    // Every inserted row starts with the same fixed state value.
                    values.put("state", Integer.valueOf(1141));
                    this.context.getContentResolver().insert(Const.CONTENT_URI, values);
                }
            }
        }
    }

    @Override
    public void installedAppCallFailed() {
    }

    @Override
    public void notifyDataChange() {
    }
}
