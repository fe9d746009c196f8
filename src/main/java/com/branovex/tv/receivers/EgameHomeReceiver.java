/*
 * Keeps the installed-apps grid in step with download-state broadcasts. The fragment, adapter and
 * list come from the constructor. The list is the caller's own instance, so it is refilled in
 * place rather than replaced, and the adapter is then told to redraw. A "downloadFinish" message
 * also reports the finished download to a log URL, built from the intent's cpCode and serviceCode
 * plus stored device details.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branovex.tv.adapters.ManagerInstallGridAdapter;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.uis.third.ManagerListFragment;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.List;

public class EgameHomeReceiver extends BroadcastReceiver {

    private ManagerInstallGridAdapter managerInstallGridAdapter;
    private List<DownloadingListBean> downloadList; 
    /**
     * This initial empty list is replaced by the constructor argument.
     */
    private List<DownloadingListBean> installList = new ArrayList<DownloadingListBean>(); 
    private ManagerListFragment fragment;
    
	public EgameHomeReceiver(ManagerListFragment fragment,ManagerInstallGridAdapter mmanagerInstallGridAdapter,List<DownloadingListBean>  minstallList) {
        this.fragment = fragment;
        managerInstallGridAdapter = mmanagerInstallGridAdapter;
        installList = minstallList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("wz====intent====", intent.getAction() +":"+intent.getStringExtra("tabName"));
        if (intent.getAction().equals("com.branovex.app.CHANGE_SEL_TAB")) {
            String tabName = intent.getStringExtra("tabName");
            if (!TextUtils.isEmpty(tabName)) {
            }
        } else if (intent.getAction().equals("com.branovex.app.DOWNLOAD")) {
            L.d("EgameHomeReceiver", "EgameHomeReceiver::RECEIVER_DOWNLOAD");
        } else if (intent.getAction().equals("com.branovex.app.MESSAGE")) {
            L.d("EgameHomeReceiver", "EgameHomeReceiver::RECEIVER_NEW");
        } else if (intent.getAction().equals("com.branovex.uis.downloadState")) {
            L.d("EgameHomeReceiver", "EgameHomeReceiver::ACTION_DOWNLOAD_STATE");
            L.d("=========", "已安装列表更新");
            if(intent.getStringExtra("msg")!=null&&"downloadFinish".equals(intent.getStringExtra("msg"))){
            	try {
					// A failure of the report request is caught and printed, so the installed-list
					// refresh below still runs.
					HttpConnect.getHttpString(Urls.getDownloadLogUrl(context, intent.getStringExtra("cpCode"), intent.getStringExtra("serviceCode"), PreferenceUtil.getLastUa(context), UUIDUtils.getGenerateOpenUDID(context), "", "1"));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Clearing before addAll replaces the contents instead of appending, so repeated
            // broadcasts never duplicate entries. This refresh runs for every downloadState
            // broadcast, not only downloadFinish.
            installList.clear();
    		//取得已安装列表数据
            installList.addAll(fragment.getInstallData());
            managerInstallGridAdapter.notifyDataSetChanged();
        }
    }

}
