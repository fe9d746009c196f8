/*
 * Callbacks reporting whether a game is a member game or not.
 */
package com.branovex.tv.activitys.detailinterface;

/**
 * 判断游戏是否为会员游戏
 */
public interface MemberGameCallBack {
	public void MemberGame();
	public void NotMemberGame();
}
