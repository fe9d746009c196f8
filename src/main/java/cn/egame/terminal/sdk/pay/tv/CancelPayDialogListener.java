/*
 * Handles the cancel-payment dialog button: it closes the dialog, reports the cancel with the
 * stored pay parameters, then finishes the activity.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 取消支付点击监听器
 */
final class CancelPayDialogListener implements DialogInterface.OnClickListener {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;
  /**
   * Must be an Activity, since onClick casts it to finish it.
   */
  private Context          context;

  /**
   * @param context
   *            退出上下文
   */
  CancelPayDialogListener(EgamePayViewCore core, Context context) {
    this.core = core;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    core.storage.listener.payCancel(core.storage.payParams);
    ((Activity) context).finish();
  }
}
