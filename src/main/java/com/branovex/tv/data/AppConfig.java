package com.branovex.tv.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.branovex.tv.bean.DownloadingListBean;
import com.branovex.tv.bean.MyGameBean;
import com.branovex.tv.util.NumberUtil;
import com.branovex.tv.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.egame.terminal.download.provider.DownHelper;

/**
 * App-wide data of the newer screens: family roles (kept as JSON in preferences) and the player's games
 * (installed packages and downloaded free-install packages). Also serves the common/core/config AppConfig names.
 */
public class AppConfig {
	private static final String PREFS = "app_config";
	private static final String KEY_ROLES = "roles";
	private static AppConfig instance;
	private final Context context;

	private AppConfig(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			try {
				Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				instance = new AppConfig(app);
			} catch (Exception e) {
				throw new IllegalStateException("no application", e);
			}
		}
		return instance;
	}

	/** Start type from the download record: startTypeDb "1" = .play package, pool "1" = free-install pool APK. */
	public static StartType getStartType(String startTypeDb, String inFreeInstallPool) {
		if ("1".equals(startTypeDb)) {
			return StartType.PLAY;
		} else if ("1".equals(inFreeInstallPool)) {
			return StartType.APK_START;
		}
		return StartType.APK_INSTALL;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The player's games: installed, launchable user packages (game id and picture taken from their download
	 * record when there is one), then downloaded free-install (.play) packages that run without installing.
	 */
	public List<MyGameBean> getMyGames() {
		Map<String, DownloadingListBean> records = new HashMap<>();
		List<DownloadingListBean> freeInstall = new ArrayList<>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DownHelper.CONTENT_URI, null, null, null, null);
			while (c != null && c.moveToNext()) {
				DownloadingListBean record = new DownloadingListBean(c);
				if (!TextUtils.isEmpty(record.getPackageName())) {
					records.put(record.getPackageName(), record);
				}
				if (record.getStartType() == StartType.PLAY && record.isDownFinishAndNotInstall()) {
					freeInstall.add(record);
				}
			}
		} catch (Exception e) {
			LogUtil.log("AppConfig", "download records: " + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		List<MyGameBean> games = new ArrayList<>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = info.applicationInfo;
			if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || context.getPackageName().equals(info.packageName)
					|| pm.getLaunchIntentForPackage(info.packageName) == null) {
				continue;
			}
			MyGameBean game = new MyGameBean().setPackage_name(info.packageName).setGame_name(String.valueOf(ai.loadLabel(pm)))
					.setVersion_code(info.versionCode).setVersion_name(info.versionName).setLocal_version(info.versionCode);
			DownloadingListBean record = records.get(info.packageName);
			if (record != null) {
				game.setGame_id(NumberUtil.parseInt(record.getGameId(), 0)).setPic_path(record.getIconUrl());
			}
			games.add(game);
		}
		for (DownloadingListBean record : freeInstall) {
			games.add(new MyGameBean().setPackage_name(record.getPackageName()).setGame_name(record.getGameName())
					.setGame_id(NumberUtil.parseInt(record.getGameId(), 0)).setPic_path(record.getIconUrl())
					.setIs_free_install(1).setPath(record.getStorePath()));
		}
		return games;
	}

	public MyGameBean getGame(String gameId) {
		for (MyGameBean bean : getMyGames()) {
			if (String.valueOf(bean.getGame_id()).equals(gameId) || TextUtils.equals(bean.getPackage_name(), gameId)) {
				return bean;
			}
		}
		return null;
	}

	/** Subtitle of the favourites tab: how many games are installed. */
	public String getInfo() {
		return getMyGames().size() + "款游戏";
	}

	public List<RoleInfo> getRoles() {
		List<RoleInfo> roles = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(prefs().getString(KEY_ROLES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				RoleInfo role = new RoleInfo();
				role.id = o.optInt("id");
				role.avatar = o.optString("avatar");
				role.nick = o.optString("nick");
				role.role = o.optString("role");
				role.age = o.optString("age");
				roles.add(role);
			}
		} catch (Exception e) {
			LogUtil.log("AppConfig", "roles: " + e);
		}
		return roles;
	}

	private void saveRoles(List<RoleInfo> roles) {
		JSONArray array = new JSONArray();
		try {
			for (RoleInfo role : roles) {
				array.put(new JSONObject().put("id", role.id).put("avatar", role.avatar).put("nick", role.nick)
						.put("role", role.role).put("age", role.age));
			}
		} catch (Exception e) {
			LogUtil.log("AppConfig", "roles: " + e);
		}
		prefs().edit().putString(KEY_ROLES, array.toString()).apply();
	}

	/** Stores a new role under the next free id (the id is written back into the role). */
	public void addRole(RoleInfo roleInfo) {
		List<RoleInfo> roles = getRoles();
		int max = 0;
		for (RoleInfo role : roles) {
			max = Math.max(max, role.id);
		}
		roleInfo.id = max + 1;
		roles.add(roleInfo);
		saveRoles(roles);
	}

	public void updateRole(RoleInfo roleInfo) {
		List<RoleInfo> roles = getRoles();
		for (RoleInfo role : roles) {
			if (role.id == roleInfo.id) {
				role.update(roleInfo);
			}
		}
		saveRoles(roles);
	}

	public void deleteRole(int id) {
		List<RoleInfo> roles = getRoles();
		for (int i = roles.size() - 1; i >= 0; i--) {
			if (roles.get(i).id == id) {
				roles.remove(i);
			}
		}
		saveRoles(roles);
	}

	/** A family member's profile; avatar holds the drawable's entry name (e.g. "avatar_3"). */
	public static class RoleInfo {
		public int id;
		public String avatar;
		public String nick;
		public String role;
		public String age;

		public String getAvatarName(Context context, int res) {
			return context.getResources().getResourceEntryName(res);
		}

		public int getAvatarRes(Context context) {
			if (TextUtils.isEmpty(avatar)) {
				return 0;
			}
			return context.getResources().getIdentifier(avatar, "mipmap", context.getPackageName());
		}

		public void update(RoleInfo other) {
			avatar = other.avatar;
			nick = other.nick;
			role = other.role;
			age = other.age;
		}
	}
}
