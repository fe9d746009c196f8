/*
 * Serializable page of history entries with a total count, converted to and from bytes with
 * SkyObjectByteSerialzie.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryDomainList implements Serializable {
	private static final long serialVersionUID = 5495057423494784793L;
	public int totalSize = 0;
	public List curPage;
	
	public HistoryDomainList() {
		this.curPage = new ArrayList();
	}

	public HistoryDomainList(int totalSize, List curPage) {
		this.totalSize = totalSize;
		this.curPage = curPage;
	}
	
	public HistoryDomainList(byte[] bytes) {
		// There is no check on the bytes before decoding. A null result or any decoding failure is
		// caught and logged, which leaves totalSize 0 and curPage null.
		try {
			HistoryDomainList ret = (HistoryDomainList) SkyObjectByteSerialzie.toObject(bytes, HistoryDomainList.class);
			this.totalSize = ret.totalSize;
			this.curPage = ret.curPage;
		} catch (Exception ex) {
			ULog.e("TCUser-api", "MemberInfoList, Exception = " + ex.getMessage());
		}
	}
	
	public byte[] getBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}
