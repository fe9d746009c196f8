// Stand-in for the outside billing service's pay-core helper that builds analytics parameters of a pay
// (not served by any registry): the pay's ids only.
package cn.egame.terminal.sdk.pay.tv;

import java.util.HashMap;

public class PayEventParams {

	public static HashMap build(EgamePayViewCore core) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_id", String.valueOf(core.gameId));
		params.put("tool_id", String.valueOf(core.toolId));
		params.put("price", String.valueOf(core.price));
		return params;
	}
}
