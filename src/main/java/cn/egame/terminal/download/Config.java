/*
 * Holds fixed settings for the download engine: thread and task counts, timeouts, retry limits,
 * buffer and block sizes, and the download folder under external storage. getSource creates one
 * private instance on its first call and returns the TV source tag from it. IntentFactory and
 * DownContentProvider both read that tag, so changing it changes both the broadcast source extra
 * and the provider authority. setProxy only hands its arguments to GeneralUtils.
 */
package cn.egame.terminal.download;

import android.content.Context;
import android.os.Environment;

import cn.egame.terminal.download.utils.GeneralUtils;

public class Config {

	public static final String TAG = "DownEngine";

	/**
	 * Read once when the class loads, so DIRECTORY keeps the storage root that was present at that
	 * moment, with "/egame/downloader" appended.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String DIRECTORY = SDCARD_PATH + "/egame/downloader";

	// 总下载线程数量
	public static final int TASK_THREADS_COUNT = 2;
	// 开启任务线程下子线程的连接超时时间
	public static final int TIME_OUT = 15 * 1000;
	// 任务子线程的中断重连次数
	public static final int RECONNECTION_TIMES = 15;
	// 任务重连间隔
	public static final int RECONNECTION_INTERVAL = 5000;
	// 每一个下载块的大小
	public static final int BUFFER_SIZE = 1024 * 1024;
	// 是否支持自动切换store
	public static final boolean isAutoSwitchStore = true;
	// 同时最多下载任务数
	public static final int TASK_COUNT = 2;
	// 最大的断点续传块大小
	public static final int TASK_BLOCK_SIZE = 2 * 1024 * 1024;

	private static Config cfgInstance = null;

	private Config() {
	}

	public static void setProxy(Context context, String host, int port) {
		GeneralUtils.setProxy(context, host, port);
	}

	/**
	 * Every call returns the same tag from the same instance; only the first call creates the
	 * instance.
	 */
	public static String getSource() {
		if (cfgInstance == null) {
			cfgInstance = new Config();
		}
		return cfgInstance.getEgameTVSource();
	}

	private String getEggStoreSource() {
		return "eggstore";
	}

	private String getEgameClientSource() {
		return "egameclient";
	}

	private String getEgameClient4G() {
		return "egameclient.lte";
	}

	private String getSnsSource() {
		return "mywsns";
	}

	private String getGameBoxSource() {
		return "eggstore.gamebox";
	}

	private String getChinaGameSource() {
		return "cghall";
	}

	private String getEgameTVSource() {
		return "egametv";
	}

}
