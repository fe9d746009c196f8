// Stand-in for the outside KXQP virtual-app engine (not served by any registry). The real engine runs game
// packages (APKs, or the app's free-install ".play" downloads) without installing them; this plain stand-in
// keeps the app caches it is given (name -> package path, kept in SharedPreferences; the name is the file name
// without extension, as the receiver reads it), answers isVmRunnable/startApp/stopApp/backup/getCachedAppList from them,
// and sends the engine's app-state broadcast "<host package>.action.appstate" with extras apk (path),
// state and error, as receivers.EgameFreeInstallReceiver reads it.
package com.galtenor.kxqp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameSdk {

	private static final String TAG = "GameSdk";
	private static final String PREFS = "kxqp_app_cache";

	/** App-state broadcast: the launch did not succeed yet / ended (error says why, 0 = running). */
	public static final int STATE_OPEN = 1;
	public static final int STATE_CLOSE = 2;
	public static final int ERROR_NONE = 0;
	public static final int ERROR_APK = 3;
	public static final int ERROR_APK_DELETED = 4;

	private static GameSdk sInstance;

	private Context context;
	private String backupPath;
	private final Set<String> running = new HashSet<String>();

	public static synchronized GameSdk getInstance() {
		if (sInstance == null) {
			sInstance = new GameSdk();
		}
		return sInstance;
	}

	public synchronized void sdkInit(Context context, String deviceId) {
		this.context = context.getApplicationContext();
		running.clear(); // a new host process: none of its games runs yet
		Log.d(TAG, "init, device " + deviceId);
	}

	/** Directory where backup() puts the APKs it takes out of the cache. */
	public synchronized void setBackupPath(String path) {
		this.backupPath = path;
	}

	/** Puts the package at path into the app cache (keyed by its file name without extension). */
	public synchronized boolean makeAppCache(String path) {
		if (!isApkFile(path)) {
			return false;
		}
		prefs().edit().putString(packageOf(path), path).apply();
		return true;
	}

	/** Whether the package at path can run: cached, or a readable package file that is cached now. */
	public synchronized boolean isVmRunnable(String path) {
		if (!isApkFile(path)) {
			return false;
		}
		if (!path.equals(prefs().getString(packageOf(path), null))) {
			makeAppCache(path);
		}
		return true;
	}

	/** Starts the cached app at path; 0 when it runs, -1 when it cannot (both reported by broadcast). */
	public synchronized int startApp(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			sendState(path, STATE_OPEN, ERROR_APK_DELETED);
			return -1;
		}
		if (!isVmRunnable(path)) {
			sendState(path, STATE_OPEN, ERROR_APK);
			return -1;
		}
		running.add(path);
		sendState(path, STATE_OPEN, ERROR_NONE);
		return 0;
	}

	public synchronized void stopApp(String path) {
		if (path != null && running.remove(path)) {
			sendState(path, STATE_CLOSE, ERROR_NONE);
		}
	}

	/**
	 * Copies the cached package into the backup directory when one is set (deleteSource: take it out of the
	 * cache afterwards; the package file the app gave stays, so the game can be cached again when started).
	 * false when it is not cached or still running.
	 */
	public synchronized boolean backup(String packageName, int flags, boolean deleteSource) {
		String path = prefs().getString(packageName, null);
		if (path == null || running.contains(path)) {
			return false;
		}
		File apk = new File(path);
		if (backupPath != null && apk.exists()) {
			File dir = new File(backupPath);
			if (!dir.exists() && !dir.mkdirs()) {
				return false;
			}
			try {
				copy(apk, new File(dir, apk.getName()));
			} catch (IOException e) {
				Log.w(TAG, "backup of " + packageName + " failed: " + e);
				return false;
			}
		}
		if (deleteSource) {
			prefs().edit().remove(packageName).apply();
		}
		return true;
	}

	/** Package names of the cached apps. */
	public synchronized List<String> getCachedAppList() {
		List<String> list = new ArrayList<String>();
		if (context == null) {
			return list;
		}
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			list.add(e.getKey());
		}
		return list;
	}

	private void sendState(String path, int state, int error) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context.getPackageName() + ".action.appstate");
		intent.setPackage(context.getPackageName());
		intent.putExtra("apk", path);
		intent.putExtra("state", state);
		intent.putExtra("error", error);
		context.sendBroadcast(intent);
	}

	private SharedPreferences prefs() {
		if (context == null) {
			throw new IllegalStateException("GameSdk.sdkInit was not called");
		}
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static boolean isApkFile(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	/** The file name without extension: the name the app's receiver takes from the "apk" extra. */
	private static String packageOf(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
