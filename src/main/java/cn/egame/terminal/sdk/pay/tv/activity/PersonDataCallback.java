/*
 * Receives the user-info lookup for the activity. Failure only shows a toast. Success stores the
 * bean on the activity before calling showInputState, so that method sees the new userInfo.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import cn.egame.terminal.sdk.pay.tv.check.UserInfoListener2;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

final class PersonDataCallback
  implements UserInfoListener2
{
  private EgameCompletePersonDataActivity activity;

  PersonDataCallback(EgameCompletePersonDataActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure()
  {
    ToastHelper.showToast(this.activity.context, "获取用户信息失败。");
  }

  @Override
  public final void onSuccess(UserInfoBean userInfo)
  {
    this.activity.userInfo = userInfo;
    this.activity.showInputState();
  }
}
