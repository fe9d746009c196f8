/*
 * Reloads the download-task list when a broadcast's "msg" extra is "refresh" or "change". The
 * reload itself is delegated to the fragment supplied at construction, which rebuilds the data
 * through loadDownloadData1.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branovex.tv.adapters.ManagerGridAdapter;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.uis.third.ManagerListFragment;
import com.branovex.tv.utils.L;

import java.util.List;

public class EgameManagerReceiver extends BroadcastReceiver {

    private ManagerGridAdapter managerGridAdapter;
    private List<DownloadingListBean> downloadList; 
    private ManagerListFragment fragment;
    
	public EgameManagerReceiver(ManagerListFragment fragment,ManagerGridAdapter mmanagerGridAdapter,List<DownloadingListBean>  mdownloadList) {
        this.fragment = fragment;
        managerGridAdapter = mmanagerGridAdapter;
        downloadList = mdownloadList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	//如果刷新则更新下载列表
    	L.d("Receiver", "EgameManagerReceiver::ACTION_DOWNLOAD_STATE");
        // Both values lead to the same reload; any other msg only produces the log line above.
        if (intent.getExtras().getString("msg").equals("refresh")||intent.getExtras().getString("msg").equals("change")) {
			fragment.loadDownloadData1();
			L.d("=========", "下載任務列表更新");
        }
    }

}
