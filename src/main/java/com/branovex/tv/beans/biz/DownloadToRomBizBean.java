package com.branovex.tv.beans.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.services.DownloadServiceNew;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * Downloads a game to the device's own storage (no USB disk or card): checks the free room for the
 * game's size, then hands the game to the download service.
 */
public class DownloadToRomBizBean {

	private final Activity activity;
	private GameInfo gameInfo;
	private final String downloadFromer;

	public DownloadToRomBizBean(Activity activity, GameInfo gameInfo, String downloadFromer) {
		this.activity = activity;
		this.gameInfo = gameInfo;
		this.downloadFromer = downloadFromer;
	}

	public void init(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public void startDownloadToRom() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		// the game's size is in KB
		if (free < gameInfo.getFileSize() * 1024L) {
			L.d("DownloadToRom", "free " + free + " < " + gameInfo.getFileSize() + "KB");
			ToastUtil.show(activity, "存储空间不足，下载失败！");
			return;
		}
		Bundle b = DownloadServiceNew.buildDownloadBundle(activity, Integer.parseInt(gameInfo.getGameId()),
				gameInfo.getFileSize(), "13000000000", gameInfo.getCpId(), gameInfo.getCpCode(),
				gameInfo.getServiceCode(), gameInfo.getGameName(), gameInfo.getChannelCode(), gameInfo.getIconurl(),
				PreferenceUtil.getLastUa(activity), "0", downloadFromer, gameInfo.getClassName());
		Intent intent = new Intent(activity, DownloadServiceNew.class);
		intent.putExtras(b);
		activity.startService(intent);
		activity.sendBroadcast(new Intent("com.branovex.app.DOWNLOAD"));
		ToastUtil.show(activity, "已加入下载队列");
	}
}
