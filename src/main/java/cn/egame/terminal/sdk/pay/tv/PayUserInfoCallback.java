/*
 * Continues a payment once user info is fetched. It stores the user info and rejects a call less
 * than a second after the last accepted one. It then finds a fee point: by tools alias when
 * gameType is 11, otherwise by price. Every rejection reports payFailed with a code and dismisses
 * the shared progress dialog if there is one; a found fee point starts the alias payment with its
 * alias, its money and the app id. If user info cannot be fetched, errorCode is set to -17 and the
 * failure is reported through EgameTvPayCore.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.sdk.pay.tv.check.UserInfoListener2;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.Map;

final class PayUserInfoCallback implements
    UserInfoListener2 {
  /**
   * Pay parameters passed back with each payFailed call.
   */
  private Map          params;
  private String       toolsPrice;
  private String       correlator;
  private String       toolsAlias;

  private Context context;

  PayUserInfoCallback(Map params, String toolsAlias,
      String toolsPrice, String correlator,
      Context context) {
    this.params = params;
    this.toolsAlias = toolsAlias;
    this.toolsPrice = toolsPrice;
    this.correlator = correlator;
    this.context = context;
  }

  @Override
  public final void onUserInfoFailed() {
    Logger
        .lazy("EgamePayImpl initSDK error,reason:userInfo failed");
    // -17 is set before reportPayFailed is called, so it is in place when that runs.
    EgameTvPayCore.errorCode = -17;
    EgameTvPayCore.reportPayFailed();
  }

  @Override
  public final void onUserInfo(UserInfoBean userInfoBean) {
    EgameTvPayCore.storageManager.userInfoBean = userInfoBean;
    Logger.lazy("************ getUserInfo success");
    long thisPayTime = System.currentTimeMillis();
    // Example: with lastPayTime at 5000 ms, a call at 5800 is rejected with -206 and lastPayTime
    // stays 5000; a call at 6000 is accepted and becomes the new lastPayTime.
    if (Math
        .abs(thisPayTime
            - EgameTvPayCore.lastPayTime) < 1000L) {
      // 支付回调
      Logger.lazy("EgamePayImpl pay error,reason:pay call fast");
      EgameTvPayCore.storageManager.listener.payFailed(
          params, -206);
      // 关闭进度框
      if (EgameTvPayCore.progressDialog != null) {
        EgameTvPayCore.progressDialog.dismiss();
      }
      return;
    }
    
    // Updated only after the rate check passes, so rejected calls do not extend the window.
    EgameTvPayCore.lastPayTime = thisPayTime;
    // A null bean passed in fails here with -17.
    if (EgameTvPayCore.storageManager.userInfoBean == null) {
      // 支付回调
      Logger.lazy("EgamePayImpl pay error,reason:userInfo = null");
      EgameTvPayCore.storageManager.listener.payFailed(
          params, -17);
      // 关闭进度框
      if (EgameTvPayCore.progressDialog != null) {
        EgameTvPayCore.progressDialog.dismiss();
      }
      return;
    }

    // 按道具别名计费
    if (EgameTvPayCore.gameType == 11) {
      // 判断传过来的道具代码是否为空
      if (TextUtils.isEmpty(toolsAlias)) {
        // 支付回调
        Logger.lazy("EgameTvpay error,reason:toolsAlias is null");
        EgameTvPayCore.storageManager.listener.payFailed(
            params,
            -105);
        // 关闭进度框
        if (EgameTvPayCore.progressDialog != null) {
          EgameTvPayCore.progressDialog.dismiss();
        }
        return;
      }

      // 根据别名获取计费点信息
      EgameTvPayCore.storageManager.feePoint = EgameTvPayCore.storageManager.feeInfo
          .getFeePointByToolsAlias(toolsAlias);
      // -202 when no fee point matches the alias.
      if (EgameTvPayCore.storageManager.feePoint == null) {
        // 支付回调
        Logger.lazy("EgameTvpay pay error,reason:feePoint is null");
        EgameTvPayCore.storageManager.listener.payFailed(
            params,
            -202);
        // 关闭进度框
        if (EgameTvPayCore.progressDialog != null) {
          EgameTvPayCore.progressDialog.dismiss();
        }
        return;
      }
      // 按道具价格计费
    } else {
      // 判断传过来的道具价格是否为空
      if (TextUtils.isEmpty(toolsPrice)) {
        // 支付回调
        Logger.lazy("EgameTvpay pay error,reason:toolsPrice is null");
        EgameTvPayCore.storageManager.listener.payFailed(
            params,
            -106);
        // 关闭进度框
        if (EgameTvPayCore.progressDialog != null) {
          EgameTvPayCore.progressDialog.dismiss();
        }
        return;
      }

      int money;
      try {
        money = Integer.parseInt(toolsPrice);
        // Accepted prices run from 1 to 10000 inclusive. Zero, negative and larger values fail
        // with -106, as do empty and non-numeric prices.
        if (money <= 0 || money > 10000) {
          Logger.lazy("EgameTvpay pay error,reason:money is error");
          EgameTvPayCore.storageManager.listener.payFailed(
              params,
              -106);
          // 关闭进度框
          if (EgameTvPayCore.progressDialog != null) {
            EgameTvPayCore.progressDialog.dismiss();
          }
          return;
        }
        EgameTvPayCore.storageManager.feePoint = EgameTvPayCore.storageManager.feeInfo
            .getFeePointByToolsMoney(money);
        // If no configured fee point has this price, one is built from the price alone, labelled
        // with the amount plus 元 and with "-1" as its last argument.
        if (EgameTvPayCore.storageManager.feePoint == null) {
          // 直接将该数字转换为计费点对象
          EgameTvPayCore.storageManager.feePoint = new FeePoint(
              0L, money, 0L, money + "元", "-1");
        }
      } catch (Exception e) {
        e.printStackTrace();
        // 支付回调
        Logger.lazy("EgameTvpay pay error,reason:toolsPrice is not number");
        EgameTvPayCore.storageManager.listener.payFailed(
            params,
            -106);
        // 关闭进度框
        if (EgameTvPayCore.progressDialog != null) {
          EgameTvPayCore.progressDialog.dismiss();
        }
        return;
      }
      // The correlator is stored only on the price path; the alias path leaves the earlier value.
      EgameTvPayCore.storageManager.correlator = correlator;
    }

    // Both paths leave storageManager.feePoint set at this point, so its alias and money are read
    // from the shared store.
    EgameTvPayCore.startAliasPay(context,
        EgameTvPayCore.storageManager.feePoint.toolsAlias,
        String.valueOf(EgameTvPayCore.storageManager.feePoint.toolsMoney),
        String.valueOf(EgameTvPayCore.storageManager.feeInfo.appId));
  }
}
