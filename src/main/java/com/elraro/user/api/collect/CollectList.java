/*
 * Holds one page of collected items plus the total count across all pages. It converts to and from
 * the byte form of SkyObjectByteSerialzie, so a command reply can become an instance and back.
 */
package com.elraro.user.api.collect;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.data.ULog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectList implements Serializable {
	private static final long serialVersionUID = -4832798515859241100L;
	public int totalSize = 0;
	public List curPage;
	
	public CollectList() {
		this.curPage = new ArrayList();
	}

	public CollectList(int totalSize, List curPage) {
		this.totalSize = totalSize;
		this.curPage = curPage;
	}
	
	/**
	 * Null, empty or undecodable bytes leave totalSize at 0 and curPage null, because this
	 * constructor creates no empty list.
	 */
	public CollectList(byte[] bytes) {
		if (bytes != null && bytes.length != 0) {
			try {
				CollectList ret = (CollectList) SkyObjectByteSerialzie.toObject(bytes, CollectList.class);
				if (ret != null) {
					this.totalSize = ret.totalSize;
					this.curPage = ret.curPage;
				}
			} catch (Exception ex) {
				ULog.e("TCUser-api", "CollectList, Exception = " + ex.getMessage());
			}
		}
	}
	
	public byte[] getBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}
