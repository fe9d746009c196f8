package com.branovex.tv.activitys.detailinterface;

/**
 * Free-install check result; checkTrue passes the package and company name the jump needs.
 */
public interface CheckIsFreeInstall {
	/**
	 * 跳转到免费安装
	 * @param packageName
	 * @param companyName
	 */
	public void checkTrue(String packageName,String companyName);
	/**
	 * 不跳转到免费安装
	 */
	public void checkFalse();	
}
