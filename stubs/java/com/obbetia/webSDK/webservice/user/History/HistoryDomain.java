// Stand-in for the TV system's web SDK (outside code, not served by any registry): one play-history record.
package com.obbetia.webSDK.webservice.user.History;

import java.io.Serializable;

public class HistoryDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public long historyId;
	public String type = "";
	public String provider = "";
	public String title = "";
	public String rsPath = "";
	/** Length and position played, as the service sends them (decimal text). */
	public String totalLength = "0";
	public String point = "0";
	public long createTime = System.currentTimeMillis();

	public long getHistoryId() {
		return historyId;
	}

	public String getType() {
		return type;
	}

	public String getProvider() {
		return provider;
	}

	public String getTitle() {
		return title;
	}

	public String getRsPath() {
		return rsPath;
	}

	public String getTotalLength() {
		return totalLength;
	}

	public String getPoint() {
		return point;
	}

	public long getCreateTime() {
		return createTime;
	}

	/** Same record: same id, resource path and creation time. */
	public boolean isSame(HistoryDomain other) {
		return other != null && historyId == other.historyId && createTime == other.createTime
				&& (rsPath == null ? other.rsPath == null : rsPath.equals(other.rsPath));
	}
}
