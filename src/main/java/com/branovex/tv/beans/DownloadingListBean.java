/*
 * Describes one game download, built from a database cursor row, from a server JSON object, or
 * empty, and reports its progress and status. The cursor constructor detects the row layout by
 * whether a k_name column exists and sends older rows through readLegacyRow, which turns their
 * text states into the same integer codes the newer rows store. The status checks and
 * getPercentage read only state, downsize and totalsize, so whichever constructor or setter last
 * set those decides what is reported.
 */
package com.branovex.tv.beans;

import android.database.Cursor;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.utils.L;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class DownloadingListBean extends IconBeanImpl implements IData {
	private static final String Tag = "DownloadingListBean";
	private String packageName;
	private String storePath;
	private String gameId;
	private String gameName;
	private String downUrl;
	private String version_code;
	private String version;
	private long downsize;
	private long totalsize;
	private int state;
	private String detailUrl;
	private String gameIcon;
	private String cpId;
	private String cpCode;
	private String type_name;

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	private int location;

	private String isFreeInstall;
	private String serviceCode;
	private String channelCode;
	private String sortName;

	/**
	 * The icon path for the parent is chosen before any other field: a cursor without a k_name
	 * column supplies picpath, otherwise icon_path. This mirrors the layout test below, so both
	 * tests must change together.
	 */
	public DownloadingListBean(Cursor uricursor) {
		super(uricursor.getColumnIndex("k_name") < 0 ? uricursor.getString(uricursor.getColumnIndex("picpath")) :
				uricursor.getString(uricursor
						.getColumnIndex("icon_path")));
		// The older screens hand rows of the legacy "download" table (services.DBService).
		if (uricursor.getColumnIndex("k_name") < 0) {
			// The legacy reader fills its own column set, and the early return skips the newer
			// mapping. downUrl, storePath and location stay at their defaults for such rows.
			readLegacyRow(uricursor);
			return;
		}
		this.packageName = uricursor.getString(uricursor
				.getColumnIndex("bak"));
		this.gameId = uricursor.getString(uricursor
				.getColumnIndex("k_name"));
		this.gameName = uricursor.getString(uricursor
				.getColumnIndex("s_name"));
		downUrl = uricursor.getString(uricursor
				.getColumnIndex("down_url"));
		// Null or non-numeric size_d text makes Long.parseLong throw NumberFormatException, so the
		// downloaded size falls back to 0.
		try {
			downsize = Long.parseLong(uricursor.getString(uricursor
					.getColumnIndex("size_d")));
		} catch (NumberFormatException e) {
			downsize = 0;
		}
		try {
			totalsize = Long.parseLong(uricursor.getString(uricursor
					.getColumnIndex("size_t")));
		} catch (NumberFormatException e) {
			// The total falls back to 1 rather than 0, which keeps the denominator positive, so
			// getPercentage divides and returns 0 for a downsize of 0.
			totalsize = 1;
		}
		state = uricursor.getInt(uricursor
				.getColumnIndex("state"));
		// lc_code is read only from newer rows, so legacy rows and JSON entries leave location at
		// 0.
		location = uricursor.getInt(uricursor
				.getColumnIndex("lc_code"));
		sortName = uricursor.getString(uricursor
				.getColumnIndex("sort"));
		storePath = uricursor.getString(uricursor
				.getColumnIndex("store_path"));

		L.d("", "DownloadListBean插入数据库后的state = " + state);
	}

	/** A legacy "download" row: text states 0 finished, 1 downloading, 2 broken, 3 installed, 4 paused; install -1 uninstalled. */
	private void readLegacyRow(Cursor c) {
		packageName = c.getString(c.getColumnIndex("packagename"));
		gameId = c.getString(c.getColumnIndex("serviceid"));
		gameName = c.getString(c.getColumnIndex("gamename"));
		cpId = c.getString(c.getColumnIndex("cpid"));
		cpCode = c.getString(c.getColumnIndex("cpcode"));
		serviceCode = c.getString(c.getColumnIndex("servicecode"));
		channelCode = c.getString(c.getColumnIndex("channelid"));
		sortName = c.getString(c.getColumnIndex("sortname"));
		try {
			downsize = Long.parseLong(c.getString(c.getColumnIndex("downsize")));
		} catch (NumberFormatException e) {
			downsize = 0;
		}
		try {
			totalsize = Long.parseLong(c.getString(c.getColumnIndex("totalsize")));
		} catch (NumberFormatException e) {
			totalsize = 1;
		}
		String legacy = c.getString(c.getColumnIndex("state"));
		// Example: state "3" maps to 1141, so isInstalled is true. Any text outside 0 to 4, or
		// null, yields 0, which no status check matches.
		state = "0".equals(legacy) ? 1000 : "1".equals(legacy) ? 1010 : "2".equals(legacy) ? 1040
				: "3".equals(legacy) ? 1141 : "4".equals(legacy) ? 1030 : 0;
		// The install column is checked after the state mapping and overrides it: state "3" with
		// install "-1" ends as 1142, so isUnInstalled is true.
		if ("-1".equals(c.getString(c.getColumnIndex("install")))) {
			state = 1142;
		}
	}

	/**
	 * Server entries carry no downloaded size or state, so downsize and state stay 0. A missing or
	 * non-numeric game_size leaves totalsize at 0, which getPercentage reports as 0 percent.
	 */
	public DownloadingListBean(JSONObject object) {
		super(object.optString("pic_path"));
		this.gameId = object.optString("game_id");
		this.gameName = object.optString("game_name");
		this.packageName = object.optString("package_name");
		this.type_name = object.optString("type_name");
		this.sortName = object.optString("game_class");
		this.version_code = object.optString("version_code");
		this.version = object.optString("version_name");
		this.totalsize = object.optLong("game_size");
		this.detailUrl = object.optString("game_detail_url");
		this.downUrl = object.optString("download_url");
		this.gameIcon = object.optString("game_icon");
		this.isFreeInstall = object.optString("isFreeInstall");
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public long getDownsize() {
		return downsize;
	}

	public void setDownsize(long downsize) {
		this.downsize = downsize;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public String getIsFreeInstall() {
		return isFreeInstall;
	}

	public void setIsFreeInstall(String isFreeInstall) {
		this.isFreeInstall = isFreeInstall;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * All fields keep their defaults, and state 0 matches no status check until setState is
	 * called.
	 */
	public DownloadingListBean() {
	}

	public String getGameSizeM() {
		L.d("downloadListBean", "gameSize==" + getTotalsize());
		// Converts bytes to megabytes of 1048576 bytes, with two decimals: a totalsize of 5242880
		// gives "5.00M".
		float gameSize = (float) getTotalsize()
				/ 1048576F;
		L.d("downloadListBean", "gameSize gameSize==" + gameSize);
		return (new DecimalFormat("#0.00").format(gameSize)) + "M";
	}

	/**
	 * 下载完成且未安装
	 */
	public boolean isDownFinishAndNotInstall() {
		return state == 1000;
	}

	/** 是否正在下载或等待下载 */
	public boolean isDownloading() {
		// 1020 also counts as downloading. The legacy mapping never produces it, so only newer
		// rows or setState can set it.
		return state == 1010
				|| state == 1020;
	}

	/**
	 * 是否出现下载错误
	 */
	public boolean isDownError() {
		return state == 1040;

	}

	public boolean isPause() {
		return state == 1030;
	}

	/**
	 * 是否已卸载
	 */
	public boolean isUnInstalled() {
		return state == 1142;
	}

	/**
	 * 是否已安装
	 */
	public boolean isInstalled() {
		return state == 1141;
	}

	/**
	 * 得到下载百分比。
	 */
	public int getPercentage() {
		int percent = 0;
		try {
			float p = 0;
			if (totalsize != 0) {
				// The division runs in long arithmetic and truncates before the float conversion:
				// 1023 of 1024 gives 102300 / 1024 = 99, leaving nothing for the floor to round.
				p = downsize * 100 / totalsize;
			}
			percent = (int) Math.floor(p);
		} catch (Exception e) {
			L.e(e);
		}
		return percent;
	}

	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object instanceof DownloadingListBean) {
			DownloadingListBean qu = (DownloadingListBean) object;
			// Two beans are equal when both gameId and gameName match, whatever their sizes or
			// state, so a lookup by equals finds an entry at any progress.
			result = gameId.equals(qu.gameId) && gameName.equals(qu.gameName);
		} else {
			// Any other type goes to the parent's equality check.
			result = super.equals(object);
		}
		return result;
	}

	// names the older manager screens (uis/third/ManagerListFragment, adapters/ManagerGridAdapter) use
	public String getServiceid() {
		return gameId;
	}

	public String getGamename() {
		return gameName;
	}

	public String getCpid() {
		return cpId;
	}

	public String getCpcode() {
		return cpCode;
	}

	public String getChannelid() {
		return channelCode;
	}
}
