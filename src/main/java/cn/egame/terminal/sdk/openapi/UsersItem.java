/*
 * Plain holder for user details, where -1 and empty strings mark values that are not set.
 */
package cn.egame.terminal.sdk.openapi;

/**
 *登录后返回的用户信息,只包含正式用户信息，手机绑定信息，用户头像信息
 */
public class UsersItem {
	public int uid = -1;
	public int status = -1;
	public String phone = "";
	public String nickName = "";
	public String avatarUrl = "";
}
