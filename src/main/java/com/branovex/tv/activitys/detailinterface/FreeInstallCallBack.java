/*
 * Callbacks for choosing between the free-install path and the normal path for a game.
 */
package com.branovex.tv.activitys.detailinterface;

public interface FreeInstallCallBack {
	/**
	 * 跳转到免费安装
	 */
	public void FreeInstallGame();
	/**
	 * 不跳转到免费安装
	 */
	public void NotFreeInstallGame();	
}
