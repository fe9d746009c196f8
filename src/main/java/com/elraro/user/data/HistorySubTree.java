/*
 * Groups history entries for one day: three date strings, an entry count and the entry list.
 * Entries are added singly, added in bulk, or replaced per provider from a grid row onwards. The
 * group round-trips through SkyObjectByteSerialzie, and isSame compares two groups.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistorySubTree implements Serializable {
	private static final long serialVersionUID = 5677148864673355505L;
	public int resCount;
	public List resList;
	public String date;
	public String dateTap;
	public String dateWeek;
	
	public HistorySubTree() {
		this.resList = new ArrayList();
	}
	
	public HistorySubTree(String date, String dateTap, String dateWeek, int count) {
		this();
		this.date = date;
		this.dateTap = dateTap;
		this.dateWeek = dateWeek;
		this.resCount = count;
	}
	
	/**
	 * If decoding returns null, every field keeps its default, including a null resList, because
	 * this constructor does not call the no-argument one.
	 */
	public HistorySubTree(byte[] bytes) {
		HistorySubTree ret = (HistorySubTree) SkyObjectByteSerialzie.toObject(bytes, HistorySubTree.class);
		if (ret != null) {
			date = ret.date;
			dateTap = ret.dateTap;
			dateWeek = ret.dateWeek;
			resCount = ret.resCount;
			resList = ret.resList;
		}
	}

	public void addLine(List line) {
		// resCount is left unchanged here, unlike addMemberInfo, which increments it per entry.
		resList.addAll(line);
	}

	public void addMemberInfo(int index, HistoryDomain info) {
		resList.add(index, info);
		resCount++;
	}

	public byte[] getBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}

	public boolean isSame(HistorySubTree one) {
		// Checks run in this order: date, resCount, list size, then each entry by position via
		// HistoryDomain.isSame. The first mismatch is logged and gives false. dateTap and dateWeek
		// are not compared, and a null own date counts as different.
		boolean ret = false;
		if (one == null) {
			ULog.e("TCUser-api", "sub isSame, new is null");
		} else if (null == date || !date.equals(one.date)) {
			ULog.e("TCUser-api", "sub isSame, date = " + date + ", " + one.date);
		} else if (resCount != one.resCount) {
			ULog.e("TCUser-api", "sub isSame, resCount = " + resCount + ", " + one.resCount);
		} else if (resList == null || resList.size() != one.resList.size()) {
			ULog.e("TCUser-api", "sub isSame, size = " + (resList == null ? "null" : String.valueOf(resList.size())) + ", " + one.resList.size());
		} else {
			ret = true;
			for (int i = 0; i < resList.size(); i++) {
				if (!((HistoryDomain)resList.get(i)).isSame((HistoryDomain)one.resList.get(i))) {
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}

	public void print() {
		ULog.e("TCUser-api", dateTap + ", " + date + ", " + dateWeek + ", count = " + resCount);
		if (resList != null) {
			ULog.e("TCUser-api", ", resList size = " + resList.size());
		} else {
			ULog.e("TCUser-api", ", resList is null");
		}
	}

	// Replaces entries of the same provider from the given line onwards with the new list, appending any leftovers
	public void replaceLine(int line, int spanCount, List curList) {
		int i = 0;
		String pro = ((HistoryDomain) curList.get(0)).getProvider();
		int start = line * spanCount;
		int index = start;
		if (resList.size() > start) {
			int size = resList.size();
			while (index < size && i < curList.size()) {
				if (((HistoryDomain)resList.get(index)).getProvider().equals(pro)) {
					resList.remove(index);
					resList.add(index, (HistoryDomain)curList.get(i));
					i++;
				}
				index++;
			}

			if (i < curList.size()) {
				resList.addAll(curList.subList(i, curList.size()));
			}
		}
	}
}
