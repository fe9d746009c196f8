/*
 * Dismisses the retry dialog, then restarts the payment on the held pay view through
 * EgamePayViewCore.retryPay.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.DialogInterface;

/**
 * 重试点击监听器
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;

  RetryDialogListener(EgamePayViewCore core) {
    this.core = core;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    EgamePayViewCore.retryPay(core);
  }
}
