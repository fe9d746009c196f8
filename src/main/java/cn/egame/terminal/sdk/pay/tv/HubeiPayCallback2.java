/*
 * Handles the result of a Hubei eligibility check. When a URL is returned, it appends the token
 * and asks that URL for user info, handing the reply to HubeiUserInfoCallback, which reads this
 * object's context and autoPay. With no URL, or on failure, it starts the normal payment only if
 * autoPay is set.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.check.RequestTask;
import cn.egame.terminal.sdk.pay.tv.ui.HttpClient2;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class HubeiPayCallback2 implements ResultCallback {
  final Context context;
  /**
   * Whether a payment should start once the Hubei step ends.
   */
  final boolean autoPay;

  HubeiPayCallback2(Context context, boolean autoPay) {
    this.context = context;
    this.autoPay = autoPay;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      // 可以进行湖北天翼支付
      String url = (String) values[1];
      String token = (String) values[2];
      Logger.lazy(" url = " + url);
      if (!TextUtils.isEmpty(url)) {
          Logger.lazy("not empty");
        // The token goes in as the SPTokenRequest query parameter, so the URL must not already
        // carry a query string.
        url = url + "?SPTokenRequest=" + token;
        (new String[1])[0] = "";
        // 请求天翼接口获取用户信息
        HttpClient2.get(context, url,
            new RequestTask(context,
                new HubeiUserInfoCallback(this),
                61, -1,
                false));
        
      } else if (autoPay) {
        EgameTvPayCore
            .pay(context,
                EgameTvPayCore.storageManager.payParams,
                EgameTvPayCore.storageManager.listener);

      }
    } else {
          Logger.lazy("not hubei pay");
      // 不能进行湖北支付
      if (autoPay) {
        EgameTvPayCore
            .pay(context,
                EgameTvPayCore.storageManager.payParams,
                EgameTvPayCore.storageManager.listener);
      }
    }
  }
}
