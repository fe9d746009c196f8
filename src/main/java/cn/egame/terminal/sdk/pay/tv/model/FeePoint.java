package cn.egame.terminal.sdk.pay.tv.model;

/**
 * One fee point of the game's fee list: price (in yuan), alias and codes.
 */
public class FeePoint {

	public long toolsFlag;
	public int toolsMoney;
	public long toolsCode;
	public String toolsName;
	public String toolsAlias;

	public FeePoint(long toolsFlag, int toolsMoney, long toolsCode, String toolsName, String toolsAlias) {
		this.toolsFlag = toolsFlag;
		this.toolsMoney = toolsMoney;
		this.toolsCode = toolsCode;
		this.toolsName = toolsName;
		this.toolsAlias = toolsAlias;
	}
}
