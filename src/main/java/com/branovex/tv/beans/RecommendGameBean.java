/*
 * A recommended-game item that passes its JSON object unchanged to the GameBaseBean constructor.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

public class RecommendGameBean extends GameBaseBean implements IData {

    public RecommendGameBean(JSONObject json) {
        super(json);
    }

}
