/*
 * Handles the result of an Alipay pay request for AlipayMainActivity and hides the loading view on
 * every call before branching on the code and on the status string in objects[0]. Status "1"
 * reports success, and any other status or a nonzero code reports failure. Status "0" starts a
 * CheckPayForCode status query and then shows a hint dialog with the price and the Alipay account.
 * The listener reads and writes the activity's fields directly (loading, correlator,
 * payStatusTask) and publishes the dialog through the static DialogHolder.currentDialog.
 */
package cn.egame.terminal.sdk.pay.tv.activity.alipay;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.activity.wxpay.CheckPayForCode;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.DialogHolder;
import cn.egame.terminal.sdk.pay.tv.ui.HintDialog;
import cn.egame.terminal.sdk.pay.tv.ui.BackKeyListener;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * Processes the pay result. Queries order status on wait-for-pay.
 */
final class AlipayPayResultListener implements ResultCallback {
	
	private AlipayMainActivity activity;
	
	AlipayPayResultListener(AlipayMainActivity act) {
		activity = act;
	}
	
	@Override
	public final void onResult(ArrayList ids, int code, Object... objects) {
		
        // 8 is View.GONE; loading is cleared before branching, so every outcome, including
        // failure, leaves the activity out of its loading state.
        activity.loadingHelper.setLoadingVisibility(8);
        activity.loading = false;
        
		if (code == 0) {
			// When code is 0, objects must hold at least three entries, with a non-null String at
			// index 0 and index 2; index 1 is not read here.
			String waitForPay = (String) objects[0];	// "1": paid, "0": wait and query pay status
			// The correlator is stored before branching so the CheckPayForCode query built below
			// can pass it.
			activity.correlator = (String) objects[2];

			if (waitForPay.equals("1")) {	//支付完成
				activity.onPaySuccess();

			} else if (waitForPay.equals("0")) {	//等待支付
				// show toast
				ToastHelper.showToast(activity.activity, "等待付费");
				
				// query pay status
				activity.payStatusTask = new CheckPayForCode(activity.activity, activity.gameId, activity.toolId, activity.correlator, activity.cpCode, "", activity, true);
				// The status query starts before the try block, so a failure while building the
				// dialog is only logged and does not stop the query.
				activity.payStatusTask.execute();


				try {
					Activity act = activity;
					//show confirmation dialog
					String price = activity.price;
					String alipayId = activity.aliPayId;
					// getIdentifier resolves resources by name at run time; for an absent name it
					// returns 0, findViewById then yields null, and the resulting exception lands
					// in the catch below.
					int layoutId = act.getResources().getIdentifier("egame_sdk_tv_alipay_hint", "layout", act.getPackageName());
					View layout = LayoutInflater.from(act).inflate(layoutId, null);
					DialogHolder.lastShown = null;
					
					Logger.d("jordan", "订单已经发送到支付宝帐号:" + alipayId);
					
					String priceStr = "<font color=#ffffff>支付金额：</font><font color=#ff642e>" + price + "元</font>";
					String alipayIdStr = "<font color=#ffffff>· 订单已发至支付宝帐号:</font><font color=#5dbd00>" + 
							alipayId + "</font>";
					
					// PRICE
					int waitPriceId = act.getResources().getIdentifier("alipay_wait_price", "id", act.getPackageName());
					TextView waitPrice = (TextView) layout.findViewById(waitPriceId);
					waitPrice.setText(Html.fromHtml(priceStr));
					
					// Text of Alipay wallet
					int infoLineId = act.getResources().getIdentifier("alipay_info_line", "id", act.getPackageName());
					TextView infoLine = (TextView) layout.findViewById(infoLineId);
					infoLine.setText(Html.fromHtml(alipayIdStr));
					
					// Title
					int titleId = act.getResources().getIdentifier("egame_dialog_title", "id", act.getPackageName());
					TextView title = (TextView) layout.findViewById(titleId);
					title.setText("确认退出");
					
					// Info 2
					int infoLine2Id = act.getResources().getIdentifier("alipay_info_line_2", "id", act.getPackageName());
					TextView infoLine2 = (TextView) layout.findViewById(infoLine2Id);
					infoLine2.setText("· 请在手机上打开[支付宝钱包]客户端，完成支付。");
					
					// Info 3
					int infoLine3Id = act.getResources().getIdentifier("alipay_info_line_3", "id", act.getPackageName());
					TextView infoLine3 = (TextView) layout.findViewById(infoLine3Id);
					infoLine3.setText("· 请在10分钟内完成支付。");
					
					// Info 4
					int infoLine4Id = act.getResources().getIdentifier("alipay_info_line_4", "id", act.getPackageName());
					TextView infoLine4 = (TextView) layout.findViewById(infoLine4Id);
					infoLine4.setText("支付成功后，在TV显示付费结果请勿离开当前页面。");
					
					DialogHolder.currentDialog = new HintDialog(act, act.getResources().getIdentifier("dialog", "style", act.getPackageName()));
					DialogHolder.currentDialog.show();
					DialogHolder.currentDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					
					// Title
					int layoutTitleId = act.getResources().getIdentifier("egame_dialog_title", "id", act.getPackageName());
					TextView layoutTitle = (TextView) layout.findViewById(layoutTitleId);
					// This overwrites the title set earlier on the same view, so the shown dialog
					// carries this text.
					layoutTitle.setText("支付提示");
					
					DialogHolder.currentDialog.setOnKeyListener(new BackKeyListener(act));
				} catch (Exception ex) {
					Logger.e("AlipayMainActivity", ex.getMessage());
				}

			} else {	//支付失败
				activity.onPayFailed();
			}
		} else {
			activity.onPayFailed();
		}
	
	}
	
}
