/*
 * After boot, waits five seconds, runs CheckUpdateAndUaTask with this receiver as listener, and on
 * success fetches the boot advertisement and opens BootWelcomeActivity with its title,
 * description, image URL and id when isNeedStart allows. The context and fetched bean are kept in
 * fields because the callbacks run later and isNeedStart reads the bean. A failed check shows no
 * advertisement.
 */
package com.branovex.tv.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.branovex.tv.activitys.BootWelcomeActivity;
import com.branovex.tv.beans.BootMemoBean;
import com.branovex.tv.beans.UpdateInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.CheckUpdateAndUaTask;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OnBootReceiver extends BroadcastReceiver implements
		CheckUpdateAndUaTask.UpdateAndUaListenter {
	private Context context;
	private BootMemoBean bean;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Saved for checkUpdateAndUaSuccess, which has no context parameter.
		this.context = context;
		L.d("OnBootReceiver", "OnBootReceiver excute");

		// The check starts 5 s after the broadcast, without holding the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new CheckUpdateAndUaTask(context, OnBootReceiver.this).execute();
			}
		}, 5000);
	}

	/**
	 * 判断开机广告今天是否需要展示
	 */
	private boolean isNeedStart(Context context, String bootAdId, String todaystr) {
		boolean isOpen = true;
		// The stored value is a comma-separated list; an empty string splits into one empty entry,
		// which never equals today's string.
		String[] bootAdIdArray = PreferenceUtil.getBootAdData(context, bootAdId).split(",");
		L.d("todaystr:" + todaystr);
		for (int i = 0; i < bootAdIdArray.length; i++) {
			if (todaystr.equals(bootAdIdArray[i])) {
				isOpen = false;
			}
		}
		// Two or more stored entries block the ad whatever today is.
		if (bootAdIdArray.length >= 2) {
			isOpen = false;
		}

		Long loginTime = PreferenceUtil.getLoginTime(context);
		// Both bounds are exclusive: a login time equal to start_time or end_time does not block.
		if (loginTime > bean.getStart_time()
				&& loginTime < bean.getEnd_time()) {
			isOpen = false;
		}
		return isOpen;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void checkUpdateAndUaSuccess(UpdateInfoBean updateBean) {
		String terminalId = PreferenceUtil.getTerminalId(context);
		String urlStr = Urls.getBootUrl(context, terminalId);
		HttpUtils.getString(context, false, urlStr, new TubeTask(context,
				new IResponse() {

					@Override
					public void response(ArrayList<IData> resultList,
							int resultCode, Object... objects) throws Exception {
						if (resultCode == 0) {
							// bean must be set before isNeedStart runs, since isNeedStart reads
							// its start and end times.
							bean = (BootMemoBean) resultList.get(0);
							if (null == bean) {
								return;
							}
							SimpleDateFormat formate = new SimpleDateFormat(
									"yyyyMMdd");
							// yyyyMMdd gives the eight-digit day string compared against the
							// stored entries.
							String todaystr = formate.format(new Date());
							if (isNeedStart(context, bean.getId() + "", todaystr)) {
								Intent ootStartIntent = new Intent(context,
										BootWelcomeActivity.class);
								ootStartIntent
										.putExtra("title", bean.getTitle());
								ootStartIntent.putExtra("description",
										bean.getDescription());
								ootStartIntent.putExtra("imgUrl",
										bean.getImgurl());
								ootStartIntent.putExtra("bootAdId", bean.getId());
								ootStartIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(ootStartIntent);
							}
						}
					}
				}, 60, -1, false, ""));
	}

	@Override
	public void checkUpdateAndUaFailed() {
	}
}
