package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * Payment page of a broadband monthly plan (ext of the broadband request endpoint); nothing reads its fields.
 */
public class BroadBandUrlBean implements IData {

	public BroadBandUrlBean(JSONObject json) {
	}
}
