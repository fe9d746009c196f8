/*
 * Fills the pay view once the payment-type list arrives. On success it stores the user's
 * bound-card and account details and replaces the items with the returned MessageInfo list,
 * filtered to the payTypes the view supports. It starts the Aidou lookup if an Aidou entry
 * remains, refreshes the adapter, then sets which bind-card and Alipay cancel views show.
 * tv_dispach ends up visible only when both of those views are visible. On failure it calls
 * onPayListFailed.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.text.TextUtils;
import android.view.View;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.model.MessageInfo;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 获取支付列表回调
 */
final class PayTypeListCallback implements ResultCallback {
  /**
   * 持有EgamePayViewCore实例
   */
  private EgamePayViewCore core;

  PayTypeListCallback(EgamePayViewCore core) {
    this.core = core;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      // 隐藏加载进度
      core.loadingView.setLoadingVisibility(View.GONE);
      core.feeLine.setVisibility(View.VISIBLE);
      // 获取用户绑卡信息
      core.bindId = (String) values[0];
      core.cardName = (String) values[1];
      core.cardLast = (String) values[3];
      core.phone = (String) values[4];
      core.aliPayId = (String) values[5];

      // Clearing first keeps a repeated reply from duplicating items.
      core.items.clear();
      core.items.addAll(Arrays.asList((MessageInfo[]) list
          .toArray(new MessageInfo[0])));
      // 移除不在支持列表中的支付方式
      for (int i = 0; i < core.items.size(); i++) {
        MessageInfo item = (MessageInfo) core.items.get(i);
        // Set when the item's payType matches any entry in payTypes.
        Boolean mm = false;
        for (int j = 0; j < core.payTypes.length; j++) {
          if (core.payTypes[j] == item.payType) {
            mm = true;
            break;
          }
        }
        if (!mm) {
          core.items.remove(i);
          i--;
        }
      }

      // Each item named exactly "爱豆支付" starts a balance lookup; userId must parse as an int or
      // this throws NumberFormatException.
      for (MessageInfo item2 : (ArrayList<MessageInfo>) core.items) {
        if (item2.payName.equals("爱豆支付")) {
          EgamePayViewCore.startEasyBabyPay(core,
              Integer.parseInt(core.userId));
        }
      }

      core.payAdapter.setCardName(core.cardName);
      core.payAdapter.setCardLast(core.cardLast);
      core.payAdapter.notifyDataSetChanged();
      core.feeLayout.setVisibility(View.VISIBLE);

      // Gives the pay grid focus so key navigation starts on the pay options.
      core.payGrid.requestFocus();

      // 处理中间的布局
      core.payListLayout.setVisibility(View.VISIBLE);
      // With no card name, the bind-card entry and tv_dispach are hidden. With a card name,
      // tv_dispach shows only if the Alipay cancel view is already visible.
      if (TextUtils.isEmpty(core.cardName)) {
        core.findViewById(
            core.getResources().getIdentifier(
                "yeepay_bind_pay", "id",
                core.getPackageName()))
            .setVisibility(View.GONE);
        core.findViewById(
            core.getResources().getIdentifier(
                "tv_dispach", "id",
                core.getPackageName()))
            .setVisibility(View.GONE);
      } else {
        core.findViewById(
            core.getResources().getIdentifier(
                "yeepay_bind_pay", "id",
                core.getPackageName()))
            .setVisibility(View.VISIBLE);

        // Reads the Alipay cancel view's state as left by an earlier reply, since that view is
        // only updated further down.
        if (core.findViewById(
            core.getResources().getIdentifier(
                "cancle_alipay_auth", "id",
                core.getPackageName()))
            .getVisibility() == View.VISIBLE) {
          core.findViewById(
              core.getResources().getIdentifier(
                  "tv_dispach", "id",
                  core.getPackageName()))
              .setVisibility(View.VISIBLE);
        }
      }
      // Mirrors the card check: with an Alipay id, tv_dispach shows only if the bind-card view is
      // visible, which was settled above.
      if (TextUtils.isEmpty(core.aliPayId)) {
        Logger.lazy("show alipay cancel");
        core.findViewById(
            core.getResources().getIdentifier(
                "cancle_alipay_auth", "id",
                core.getPackageName()))
            .setVisibility(View.GONE);
        core.findViewById(
            core.getResources().getIdentifier(
                "tv_dispach", "id",
                core.getPackageName()))
            .setVisibility(View.GONE);
      } else {
        Logger.lazy("not show alipay cancel");
        core.findViewById(
            core.getResources().getIdentifier(
                "cancle_alipay_auth", "id",
                core.getPackageName()))
            .setVisibility(View.VISIBLE);
        if (core.findViewById(
            core.getResources().getIdentifier(
                "yeepay_bind_pay", "id",
                core.getPackageName()))
            .getVisibility() == View.VISIBLE) {
          core.findViewById(
              core.getResources().getIdentifier(
                  "tv_dispach", "id",
                  core.getPackageName()))
              .setVisibility(View.VISIBLE);
        }
      }
    } else {
      // 获取支付列表失败
      core.onPayListFailed();
    }
  }
}
