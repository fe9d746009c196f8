/*
 * Shows the Aidou balance from a request in the pay view's balance text, with the amount coloured
 * through an HTML font tag. Failed results leave the view unchanged.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.text.Html;
import android.view.View;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * 获取爱豆余额回调
 */
final class BalanceCallback implements ResultCallback {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;

  BalanceCallback(EgamePayViewCore core) {
    this.core = core;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      // On success values[0] holds the balance string.
      String balance = (String) values[0];
      Logger.lazy("balance =" + balance);
      core.aidouBalanceText.setVisibility(View.VISIBLE);
      String text = "爱豆余额：" + "<" + "font color=#ff642e"
          + ">" + balance + "</" + "font>";
      core.aidouBalanceText.setText(Html
          .fromHtml(text));
    }
  }
}
