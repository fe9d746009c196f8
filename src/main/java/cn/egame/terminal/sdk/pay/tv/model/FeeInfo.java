/*
 * Carries a game's fee setup: content-provider and app identity, fee points, allowed package names
 * and channel ids, plus IPTV account details set later. Lookups walk the raw lists linearly and
 * cast each element, so the lists must hold FeePoint and String objects.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.Iterator;
import java.util.List;

public class FeeInfo {

	public String cpCode;// cp代码
	public String cpName;// cp名称
	public long appId;// 应用编号
	public String appName;// 应用名称
	
	public String gameCode;
	public int gameType;
	
	public List feePoints;// feePoint对象的列表
	public List packageNames;// 对应的packageName列表

	public long[] channelIds;// 渠道列表

	public String account;
	
	public String anhui_userId;
	
	public String terminalSN;
	
	public String port;
	
	public String userToken;
	
	public String iptv_parm;
	
	public String fujianUserId;
	
	public int minVersion;
	
	public int sdkType;

	public FeeInfo(String cpcode, String cpname, long appid, String appname,String gameCode,int gameType, List feepoints, long[] cids,
			List packagenames) {

		this.cpCode = cpcode;
		this.cpName = cpname;
		this.appId = appid;
		this.appName = appname;
		this.gameCode = gameCode;
		this.gameType = gameType;
		this.feePoints = feepoints;
		this.channelIds = cids;
		this.packageNames = packagenames;
	}

	/**
	 * Stores each part and joins them into iptv_parm as userId, account, port, userToken,
	 * terminalSN; for example ("T1","U1","A1","80","K1") gives "U1,A1,80,K1,T1".
	 */
	public void setAnHuiIpTv(String terminalSN,String userId,String account,String port,String userToken){
		String parm = userId+","+account+","+port+","+userToken+","+terminalSN;
		this.anhui_userId = userId;
		this.terminalSN = terminalSN;
		this.account = account;
		this.port = port;
		this.userToken = userToken;
		iptv_parm = parm;
	}

	/**
	 * Same rule as EntranceUtil.checkPackageName but against this object's list: with isExpand,
	 * "a.b.c" also matches an entry "a.b".
	 */
	public boolean checkPackageName(String mPackageName, boolean isExpand) {
		for (String p : (List<String>) packageNames) {
			Logger.lazy("checkPackageName p=" + p + ",packageName=" + mPackageName + ",isExpand=" + isExpand);
			if (p.equals(mPackageName)) {
				return true;
			}
			if (isExpand) {
				String pPackageName = mPackageName.substring(0, mPackageName.lastIndexOf("."));
				if (pPackageName.equals(p)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first fee point whose alias equals the argument, or null; a point with a null
	 * alias makes equals throw.
	 */
	public FeePoint getFeePointByToolsAlias(String toolsAlias) {
		Iterator iterator = feePoints.iterator();
		while (iterator.hasNext()) {
			FeePoint point = (FeePoint) iterator.next();
			if (point.toolsAlias.equals(toolsAlias))
				return point;
		}
		return null;
	}
	
	/**
	 * Returns the first point whose toolsMoney equals money, or null when none does.
	 */
	public FeePoint getFeePointByToolsMoney(int money) {
		Iterator iterator = feePoints.iterator();
		while (iterator.hasNext()) {
			FeePoint point = (FeePoint) iterator.next();
			Logger.lazy("feePoint = "+point.toolsMoney);
			if (point.toolsMoney == money)
				{
				
				return point;
				}
		}
		return null;
	}

}
