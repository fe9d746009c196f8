package cn.egame.terminal.sdk.pay.tv.storages;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the pay in progress, shared by the pay screens and callbacks.
 */
public class StroageManager {

	private static StroageManager instance;

	public String accessToken;
	public String channelId = "00000000";
	public UserInfoBean userInfoBean;
	public FeeInfo feeInfo;
	public Map<String, String> payParams;
	public EgameTvPayListener listener;
	public FeePoint feePoint;
	public String correlator;

	public static synchronized StroageManager ShareInstance() {
		if (instance == null) {
			instance = new StroageManager();
		}
		return instance;
	}

	public void setFeeMaps(String key, String value) {
		if (payParams == null) {
			payParams = new HashMap<String, String>();
		}
		payParams.put(key, value);
	}
}
