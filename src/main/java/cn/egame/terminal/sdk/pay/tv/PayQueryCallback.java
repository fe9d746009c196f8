/*
 * Passes the first PaymentInfo of a successful query to the pay view's onFeeInfoLoaded. A null or
 * empty list does nothing, and a failed request calls onPayResultFailed.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.model.PaymentInfo;

import java.util.ArrayList;

final class PayQueryCallback implements ResultCallback {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;

  PayQueryCallback(EgamePayViewCore core) {
    this.core = core;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      if (list != null && list.size() > 0) {

        PaymentInfo info = (PaymentInfo) list.get(0);
        core.onFeeInfoLoaded(info);

      }

    } else {
      core.onPayResultFailed();
    }
  }
}
