/*
 * Finishes an SMS payment attempt. It hides the dialog's loading state before anything else,
 * whatever the outcome, and then reports the outcome.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

final class SmsPayResultCallback
  implements ResultCallback
{
  private SmsPayDialog owner;

  SmsPayResultCallback(SmsPayDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode, Object... values)
  {
    this.owner.hideLoading();
    if (resultCode == 0)
    {
      // On success the phone number is saved as sms_pay_num in default preferences. commit writes
      // it synchronously, so it is stored before onPaySuccess runs.
      PreferenceManager.getDefaultSharedPreferences(this.owner.context).edit().putString("sms_pay_num", this.owner.phoneNumber).commit();
      this.owner.callback.onPaySuccess();
      return;
    }
    // Code -1 only shows a network toast, and the dialog's callback is not told. Any other nonzero
    // code calls onPayFailed.
    if (resultCode == -1)
    {
      ToastHelper.showToast(this.owner.context, (CharSequence)"网络异常,请稍后重试");
      return;
    }
    this.owner.callback.onPayFailed("支付失败");
  }
}
