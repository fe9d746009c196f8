package cn.egame.terminal.sdk.pay.tv.entrance;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.model.ChannelType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The entrance's state: channel, licence data read from feeInfo.dat, the loaded core and the pay in progress.
 */
public class PayConfig {

	private static PayConfig instance;

	public Class<?> coreClass;
	public String channelId;
	public ChannelType channelType;
	public byte[] feeInfo;
	public int clientFlag;
	public String appId;
	public int clientVersion;
	public EgameTvPayListener payListener;
	public Map<String, String> payParams;
	public List<String> packageNames = new ArrayList<String>();
	public int isOut;
	public int version;

	public static synchronized PayConfig getInstance() {
		if (instance == null) {
			instance = new PayConfig();
		}
		return instance;
	}
}
