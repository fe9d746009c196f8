/*
 * Handles the reply to a verification request for the dialog. It hides the dialog's loading state
 * before acting on the result code.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import cn.egame.terminal.sdk.pay.tv.EgamePayViewCore;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

final class SmsVerifyResultCallback
  implements ResultCallback
{
  private SmsPayDialog owner;

  SmsVerifyResultCallback(SmsPayDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode, Object... values)
  {
    this.owner.hideLoading();
    if (resultCode == 0)
    {
      // On success values[0] must be a String transaction id. It goes into a static field shared
      // across the process, and then the countdown starts from SmsPayDialog.countdownSeconds.
      EgamePayViewCore.transactionId = ((String)values[0]);
      this.owner.startCountdown(SmsPayDialog.countdownSeconds);
      return;
    }
    // Code -105 gets its own toast, which says only telecom phone numbers can pay for now.
    if (resultCode == -105)
    {
      ToastHelper.showToast(this.owner.context, (CharSequence)"暂时只支持电信手机号支付");
      return;
    }
    if (resultCode == -1)
    {
      ToastHelper.showToast(this.owner.context, (CharSequence)"网络异常,请稍后重试");
      return;
    }
    // Any code other than 0, -105 or -1 shows a generic send-failure toast and does not retry.
    ToastHelper.showToast(this.owner.context, (CharSequence)"验证码发送失败");
  }
}
