/*
 * Turns a paid-status reply into a pay view decision. The string "true" in values[0] hides loading
 * and reports already paid, any other string reports not paid, and a failed request calls
 * onPayFailed.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.view.View;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * 已支付状态回调
 */
final class PaidStatusCallback implements ResultCallback {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;

  PaidStatusCallback(EgamePayViewCore core) {
    this.core = core;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      String paid = (String) values[0];
      // Only the exact lowercase "true" counts as paid.
      if (paid.equals("true")) {
        // 隐藏进度信息
        core.loadingView.setLoadingVisibility(View.GONE);
        core.onPayCheckResult(true);
        Logger.d("EgamePayViewCore", "已经付过费");
      } else {
        core.onPayCheckResult(false);
        Logger.d("EgamePayViewCore", "还没有付过费");
      }
    } else {
      core.onPayFailed();
    }
  }
}
