/*
 * Holds the success flag, code, message and item tag of a bonus-point request. main round-trips a
 * sample through the byte serializer and prints its JSON form, and toString renders the fields for
 * logs.
 */
package com.elraro.user.api.bonuspoint;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

public class BonusPointHttpResult implements Serializable {
	private static final long serialVersionUID = -193553059140675381L;
	/**
	 * Defaults mean a result whose fields were never set reads as failed, with null code and
	 * message.
	 */
	public boolean success = false;
	public String code = null;
	public String message = null;
	public String itemTag = null;

	public static void main(String[] args) {
		BonusPointHttpResult aa = new BonusPointHttpResult();
		aa.success = true; aa.code = "3232"; aa.message = "xxx";aa.itemTag="cdslcsjd";
		byte[] data = SkyObjectByteSerialzie.toBytes(aa);
		System.out.println(data.length);
		BonusPointHttpResult bb = (BonusPointHttpResult)SkyObjectByteSerialzie.toObject(data,BonusPointHttpResult.class);
		System.out.println(SkyJSONUtil.getInstance().compile(bb));
	}
	
	@Override
	public String toString() {
		return "BonusPointHttpResult [success=" + success + ", code=" + code
				+ ", message=" + message + ", itemTag=" + itemTag + "]";
	}
}
