/*
 * Feeds ad entries to a home-screen data client built on DataManageService. initDataList only
 * starts an asynchronous HTTP fetch and returns null. When the response arrives, the success
 * callback stores the built list in mList and hands it to onDataInited. Each ChangHongAdvsBean
 * becomes an Info whose intent, when broadcast, carries the ad's info string. On failure nothing
 * is delivered.
 */
package com.branovex.tv.services;

import android.content.Intent;
import android.os.Bundle;

import com.changhong.data.service.aidl.Info;
import com.changhong.minihomedataclient.DataManageService;
import com.branovex.tv.beans.ChangHongAdvsBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;

import java.util.ArrayList;

public class EgameCHService extends DataManageService {
	private ArrayList<Info> mList;
	ArrayList<ChangHongAdvsBean> chList = new ArrayList<ChangHongAdvsBean>();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected ArrayList<Info> initDataList() {
		createData();
		// The real list arrives later through onDataInited in the callback, so the null here is
		// not the result.
		return null;
	}

	private void createData() {
		final ArrayList<Info> temp = new ArrayList<Info>();
		getCHAds(temp, new CallBack() {

			@Override
			public void success(ArrayList<Info> temp) {
				mList = temp;
				onDataInited(mList);
			}

			@Override
			public void failed() {
			}
		});
	}

	/**
	 * Lets the response handler report back to createData without knowing about mList or
	 * onDataInited.
	 */
	interface CallBack {
		public void success(ArrayList<Info> temp);

		public void failed();
	}

	private void getCHAds(final ArrayList<Info> temp, final CallBack callback) {
		String url = Urls.getCHAdvsUrl();
		HttpUtils.getString(
				this,
				true,
				url,
				new TubeTask(this, new IResponse() {

					@Override
					public void response(ArrayList<IData> resultList,
							int resultCode, Object... objects) throws Exception {
						// Only result code 0 builds the list. Any other code calls failed(), which
						// is empty, so no list is delivered.
						if (resultCode == 0) {
							for (int i = 0; i < resultList.size(); i++) {
								// Every result item is cast to ChangHongAdvsBean. Any other type
								// throws ClassCastException out of response(), and the callback is
								// then not called.
								ChangHongAdvsBean cad = (ChangHongAdvsBean) resultList
										.get(i);
								Info info = new Info();
								info.setTitle(cad.getAdName());
								info.setDescription(cad.getAddescription());
								info.setImageUrl(cad.getAdimageUrl());
								info.setLink_code("");
								info.setLink_type("sendBroadcast");
								info.setIntent(getIntent(cad.getAdInfo()));
								// Image code 1 gives a 230x350 tile and 2 gives a 710x350 tile.
								// Any other code sets 0x0.
								if (cad.getAdImageCode() == 1) {
									info.setImageSize(230, 350);
								} else if (cad.getAdImageCode() == 2) {
									info.setImageSize(710, 350);
								} else {
									info.setImageSize(0, 0);
								}
								temp.add(info);
							}
							callback.success(temp);
						} else {
							callback.failed();
						}
					}
				}, 59, -1, true, ""));
	}

	private Intent getIntent(String info) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("RECOMMEND", info);
		intent.setAction("com.branovex.tv.EGAME_DETAIL_EVNET");
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in applications
		// that are in the stopped state.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtras(bundle);
		return intent;
	}
}
