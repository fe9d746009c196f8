/*
 * Handles a tools-price lookup. On success it parses values[0] into the shared fee point's
 * toolsMoney and starts the tools payment; on failure it reports payFailed with -106 and the
 * stored pay parameters.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class ToolsMoneyCallback implements ResultCallback {

  /**
   * 持有上下文 注意内存泄露
   */
  private Context context;

  ToolsMoneyCallback(Context context) {
    this.context = context;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      String money = (String) values[0];
      // Requires feePoint to be set already; a non-numeric money string throws
      // NumberFormatException here, before payment starts.
      EgameTvPayCore.storageManager.feePoint.toolsMoney =Integer
          .valueOf(money);
      EgameTvPayCore.startToolsPay(context);
    } else {
      // 获取失败
      Logger.lazy("EgameTvpay pay error,reason:getFeePointByToolsMoneyFaild");
      EgameTvPayCore.storageManager.listener.payFailed(
          EgameTvPayCore.storageManager.payParams,
          -106);
    }
  }
}
