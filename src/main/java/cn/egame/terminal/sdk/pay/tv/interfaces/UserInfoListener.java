/*
 * Receives a user token bean, a user info bean, or a failure with no details, each through its own
 * method.
 */
package cn.egame.terminal.sdk.pay.tv.interfaces;

import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.model.UserTokenBean;

public interface UserInfoListener {
	public void resultToken(UserTokenBean bean);
	public void resultInfo(UserInfoBean bean);
	public void failed();
}
