/*
 * Handles the result of sending a verification code for the dialog. Code 0 moves the dialog to its
 * verify step with its stored phone number. Code -1 shows a network-error toast. Any other code is
 * only logged and leaves the dialog unchanged.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class SendSmsCodeCallback
  implements ResultCallback
{
  private SmsPayDialog owner;

  SendSmsCodeCallback(SmsPayDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode, Object... values)
  {
    if (resultCode == 0)
    {
      Logger.lazy("发送验证码成功");
      this.owner.showVerifyStep(this.owner.phoneNumber);
      return;
    }
    if (resultCode == -1)
    {
      ToastHelper.showToast(this.owner.context, (CharSequence)"网络异常,请稍后重试");
      return;
    }
    Logger.lazy("发送验证码失败");
  }
}
