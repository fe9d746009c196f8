/*
 * Holds the download engine's fixed settings and its process-wide shared state: a rotating list of
 * hosts, common request headers and a source string. currentHost reads the head of the host list,
 * and nextHost moves that head to the tail and sets the host-changed flag. isUploadCDNSusLog and
 * setCDNSusLogUploaded read and write a stored time through OptKeeper. getSource takes its value
 * from a lazily created instance, whose protected constructor and field let a subclass supply the
 * instance instead.
 */
package cn.egame.terminal.download.server;

import android.content.Context;
import android.os.Environment;

import cn.egame.terminal.download.server.keeper.OptKeeper;
import cn.egame.terminal.download.utils.GeneralUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConfigInternal {
	public static final int ENGINE_VERSION = 24;
	public static final int RECONNECTION_TIMES = 15;
	public static final int TIME_OUT = 15000;
	public static final int RECONNECTION_INTERVAL = 5000;
	public static final boolean isAutoSwitchStore = true;
	public static final int HOST_SWITCH_TIMES = 2;
	/**
	 * 超过阀值，上传传cdn反馈的日志到engine
	 */
	private static final long sCDNSusLogUploadDur = 24 * 3600 * 1000L;

	/* Buffer size in bytes */
	public static final int BUFFER_SIZE = 1024 * 1024;

	public static final String TAG = "DownEngine";

	/**
	 * The number of threads
	 */
	public static final int TASK_THREADS_COUNT = 2;

	/**
	 * Sub task size per thread
	 */
	public static final int TASK_COUNT = 2;

	/**
	 * Sub task block size per thread<br>bytes
	 */
	public static final int TASK_BLOCK_SIZE = 2 * 1024 * 1024;

	/**
	 * Read once, when the class is first initialised; DIRECTORY is built from it at the same time.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String DIRECTORY = SDCARD_PATH + "/egame/downloader";
	/**
	 * getSource creates a plain ConfigInternal here only when nothing has set this field first.
	 */
	protected static ConfigInternal cfgInstance = null;

	/**
	 * The head of this list is the current host; nextHost rotates it.
	 */
	private static LinkedList sHosts = new LinkedList();
	private static boolean sHostChanged = false;
	private static Map sHeaders = null;

	protected ConfigInternal() {
	}

	/**
	 * On an empty list peek gives null rather than throwing.
	 */
	public static String currentHost() {
		return (String) sHosts.peek();
	}

	public static Map getCommonHeaders() {
		return sHeaders;
	}

	public static String getSource() {
		if (cfgInstance == null) {
			cfgInstance = new ConfigInternal();
		}
		return cfgInstance.getEgameTVSource();
	}

	public static boolean isHostChanged() {
		return sHostChanged;
	}

	public static boolean isUploadCDNSusLog(Context context) {
		final long lastTime = OptKeeper.getCDNSusLogUploadTime(context);
		// A stored 0 means no time was ever saved, so the upload is due; otherwise it is due once
		// more than 86,400,000 ms (24 hours) have passed.
		return lastTime == 0 || System.currentTimeMillis() - lastTime > sCDNSusLogUploadDur;
	}

	public static String nextHost() {
		if (sHosts.isEmpty()) {
			return null;
		} else {
			// Rotation, e.g. [a, b, c] becomes [b, c, a] and b is returned; with one host the same
			// host comes back but the flag is still set.
			String host = (String) sHosts.poll();
			sHosts.addLast(host);
			sHostChanged = true;
			return currentHost();
		}
	}

	public static void setCDNSusLogUploaded(Context context) {
		OptKeeper.setCDNSusLogUploadTime(context, System.currentTimeMillis());
	}

	public static void setCommonHeaders(Map headers) {
		sHeaders = headers;
	}

	public static void setHosts(List hosts) {
		// Replaces the whole list; the host-changed flag is left as it was.
		sHosts.clear();
		sHosts.addAll(hosts);
	}

	public static void setProxy(Context context, String host, int port) {
		GeneralUtils.setProxy(context, host, port);
	}

	/**
	 * Each of these getters returns a fixed source string; getSource calls only getEgameTVSource.
	 */
	protected String getChinaGameSource() {
		return "cghall";
	}

	protected String getEgameClient4G() {
		return "egameclient.lte";
	}

	protected String getEgameClientSource() {
		return "egameclient";
	}

	protected String getEgameTVSource() {
		return "egametv";
	}

	protected String getEggStoreSource() {
		return "eggstore";
	}

	protected String getGameBoxSource() {
		return "eggstore.gamebox";
	}

	protected String getSnsSource() {
		return "mywsns";
	}
}
