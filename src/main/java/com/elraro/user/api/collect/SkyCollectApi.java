/*
 * Client for the collection commands. Each public method packs its arguments into a MemberParams
 * under fixed keys, sends them with the inherited execCmd under a command name, and decodes the
 * reply bytes. Boolean replies go through getBoolean and paged replies through CollectList's byte
 * constructor, so an empty reply becomes false or an empty-count page rather than an exception.
 */
package com.elraro.user.api.collect;

import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.api.SkyUserApiBase;
import com.elraro.user.data.MemberParams;
import com.elraro.user.data.ULog;

public class SkyCollectApi extends SkyUserApiBase {
	public static final String TAG = "TCUser-Collect";
	
	public SkyCollectApi(SkyCmdConnectorListener listener) {
		super(listener);
	}

	/**
	 * Reads the reply as a serialized boolean. A null or zero-length reply yields false, so an
	 * empty reply can't be told apart from a real false.
	 */
	private boolean getBoolean(byte[] bytes) {
		boolean ret = false;
		if (bytes != null && bytes.length > 0) {
			ret = (Boolean) SkyObjectByteSerialzie.toObject(bytes, boolean.class);
		}
		
		return ret;
	}
	
	public boolean add(String category, String uri, byte[] jsonContent) {
		ULog.i(TAG, "add(), type = " + category + ", uri = " + uri);
		boolean ret = false;
		
		MemberParams param = new MemberParams();
		param.add("type", category);
		param.add("uri", uri);
		param.add("content", jsonContent);
		byte[] bytes = execCmd("com.elraro.user.collect_add", param.getBytes());
		ret = getBoolean(bytes);

		ULog.i(TAG, "add(), result = " + ret);
		return ret;
	}

	public boolean clear(String category) {
		ULog.i(TAG, "clear(), type = " + category);
		boolean ret = false;
		MemberParams param = new MemberParams();
		param.add("type", category);
		byte[] bytes = execCmd("com.elraro.user.collect_clear", param.getBytes());
		ret = getBoolean(bytes);

		ULog.i(TAG, "clear(), result = " + ret);
		return ret;
	}

	public boolean delete(String category, String uri) {
		ULog.i(TAG, "delete(), type = " + category + ", uri = " + uri);
		boolean ret = false;
		MemberParams param = new MemberParams();
		param.add("type", category);
		param.add("uri", uri);
		byte[] bytes = execCmd("com.elraro.user.collect_delete", param.getBytes());
		ret = getBoolean(bytes);

		ULog.i(TAG, "delete(), result = " + ret);
		return ret;
	}

	public CollectList getByPage(String category, int pageIndex,int pageSize) {
		ULog.i(TAG, "getByPage(), type = " + category + ", pageIndex = " + pageIndex + ", pageSize = " + pageSize);
		MemberParams param = new MemberParams();
		param.add("type", category);
		param.add("pageIndex", pageIndex);
		param.add("pageSize", pageSize);
		byte[] bytes = execCmd("com.elraro.user.collect_get", param.getBytes());
		// pageIndex and pageSize are passed through unchecked. With an empty reply the result has
		// totalSize 0 and a null curPage, so callers should check curPage before use.
		CollectList collectResult = new CollectList(bytes);
		
		return collectResult;
	}

	public boolean isCollected(String category, String uri) {
		ULog.e(TAG, "isCollected(), type = " + category + ", uri = " + uri);
		boolean ret = false;
		MemberParams param = new MemberParams();
		param.add("type", category);
		param.add("uri", uri);
		// Membership is queried with the collect_sign command and decoded like the other boolean
		// replies.
		byte[] bytes = execCmd("com.elraro.user.collect_sign", param.getBytes());
		ret = getBoolean(bytes);

		ULog.i(TAG, "isCollected, result = " + ret);
		return ret;
	}

	public boolean update(String type, String uri, byte[] jsonContent) {
		ULog.i(TAG, "update(), 未实现接口 ");
		return false;
	}
}
