// Stand-in for the outside Changhong launcher data SDK (not served by any registry): the service a launcher
// binds to fetch an app's entries. The subclass answers initDataList() (null when the list comes later) and
// hands late lists to onDataInited(); the list kept is what the binder returns.
package com.changhong.minihomedataclient;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.changhong.data.service.aidl.Info;

import java.util.ArrayList;

public abstract class DataManageService extends Service {

	private ArrayList<Info> dataList = new ArrayList<Info>();

	protected abstract ArrayList<Info> initDataList();

	@Override
	public void onCreate() {
		super.onCreate();
		ArrayList<Info> list = initDataList();
		if (list != null) {
			onDataInited(list);
		}
	}

	protected void onDataInited(ArrayList<Info> list) {
		dataList = list == null ? new ArrayList<Info>() : list;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DataBinder();
	}

	public class DataBinder extends Binder {
		public ArrayList<Info> getDataList() {
			return dataList;
		}
	}
}
