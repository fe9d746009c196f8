/*
 * Forwards a pay-result reply to the pay view. On success the first PaymentInfo, if any, goes to
 * onFeeInfoLoaded and later items are ignored; a nonzero code calls onPayResultFailed.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.model.PaymentInfo;

import java.util.ArrayList;

final class PayResultCallback implements ResultCallback {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;

  PayResultCallback(EgamePayViewCore core) {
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
