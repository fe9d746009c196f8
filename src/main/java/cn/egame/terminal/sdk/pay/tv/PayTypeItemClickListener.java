/*
 * Dispatches a tap on a payment-type list entry to the matching payment flow of the
 * EgamePayViewCore activity. Each tap first clears the core's two pending-check flags, then looks
 * up the MessageInfo at the tapped position and switches on its id. Most ids set one flag again,
 * start a flow and report an analytics event built from the core's state. Because the flags are
 * core fields reset on every tap, only the latest choice's flag stays set.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.pay.tv.activity.EgameAidouPaidActivity;
import cn.egame.terminal.sdk.pay.tv.activity.alipay.AlipayMainActivity;
import cn.egame.terminal.sdk.pay.tv.activity.easybaby.EasyBabyInputInfoActivity;
import cn.egame.terminal.sdk.pay.tv.activity.wxpay.WxPayActivity;
import cn.egame.terminal.sdk.pay.tv.model.MessageInfo;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.HashMap;

/**
 * Starts the payment flow for the pay type chosen in the list and reports the choice.
 */
final class PayTypeItemClickListener implements AdapterView.OnItemClickListener {
	
    /**
     * The activity that supplies the payment parameters and holds the flags; it also starts each
     * flow and serves as the Context for intents and analytics events.
     */
    private EgamePayViewCore payViewCore;
    
    PayTypeItemClickListener(EgamePayViewCore payViewCore) {
    	this.payViewCore = payViewCore;
    }
	
	@Override
    public final void onItemClick(AdapterView adapterView, View view, int position,long id) {
        Logger.d("EgamePayViewCore", "onitemClick");
        // Both flags are cleared before the bounds check, so a tap on id 2, an unknown id or an
        // out-of-range position leaves neither flag set from an earlier choice.
        payViewCore.pendingCheck = false;
        payViewCore.pendingSingleCheck = false;
        
        // Guards against a null list or a stale position; with three items, a tap at position 3
        // returns here before get could throw.
        if (payViewCore.items == null || payViewCore.items.size() <= position) {
        		return;
        }
        
        // Ids 1, 5 and 6 set pendingCheck, ids 3, 4, 7 and 8 set pendingSingleCheck, and id 2 sets
        // neither.
        switch (((MessageInfo) payViewCore.items.get(position)).id) {
            case 1:
            	payViewCore.pendingCheck = true;
                Logger.d("EgamePayViewCore", "点击了信用卡快捷支付");
                // The quick-pay constant selects the quick mode of the card flow, while id 6
                // passes 0 to the same method.
                payViewCore.startEasyBabyPay(EasyBabyInputInfoActivity.PAY_TYPE_QUICK);
                // Every event map is built fresh from the core's current state and gets the same
                // event_from value; only the event name differs per case.
                HashMap eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_credit_card_quick", eventParams);
                break;
            case 2:
                Logger.d("EgamePayViewCore", "点击了爱豆付费");
                Intent intent = new Intent(payViewCore, EgameAidouPaidActivity.class);
                intent.putExtra("gameId", payViewCore.gameId);
                intent.putExtra("toolId", payViewCore.toolId);
				intent.putExtra("price", payViewCore.price);
				intent.putExtra("cpCode", payViewCore.cpCode);
				intent.putExtra("serialStr", payViewCore.serialNo);
				intent.putExtra("price", payViewCore.price);
				
				// The request code equals the item id, as with 7 for the WeChat flow below; this
				// case reports no analytics event.
				payViewCore.startActivityForResult(intent, 2);
                break;
            case 3:
            	payViewCore.pendingSingleCheck = true;
                Logger.d("EgamePayViewCore", "点击了支付宝快捷支付");
                payViewCore.startAlipayPay(AlipayMainActivity.PAY_TYPE_FAST);
                eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_alipay_quick", eventParams);
                break;
            case 4:
            	payViewCore.pendingSingleCheck = true;
                Logger.d("EgamePayViewCore", "点击支付宝扫码支付");
                payViewCore.startAlipayPay(0);
                eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_alipay", eventParams);
                break;
            case 5:
            	payViewCore.pendingCheck = true;
                Logger.d("EgamePayViewCore", "点击了电话付费");
                payViewCore.startPhonePay();
                eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_phone_pay", eventParams);
                break;
            case 6:
            	payViewCore.pendingCheck = true;
                Logger.d("EgamePayViewCore", "点击信用卡支付");
                payViewCore.startEasyBabyPay(0);
                eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_credit_card", eventParams);
                break;
            case 7:
            	payViewCore.pendingSingleCheck = true;
                intent = new Intent(payViewCore, WxPayActivity.class);
                intent.putExtra("price", payViewCore.price);
                intent.putExtra("gameId", payViewCore.gameId);
                intent.putExtra("toolId", payViewCore.toolId);
                intent.putExtra("cpCode", payViewCore.cpCode);
                intent.putExtra("desc", "收费游戏");
                intent.putExtra("serialStr", payViewCore.serialNo);
                intent.putExtra("userId", payViewCore.userId);
                // The phone number is read from the stored user info, so storage and userInfoBean
                // must be non-null here or the tap throws a NullPointerException.
                intent.putExtra("phone", payViewCore.storage.userInfoBean.getPhone());
                payViewCore.startActivityForResult(intent, 7);
                eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_weixin", eventParams);
                break;
            case 8:
            	payViewCore.pendingSingleCheck = true;
                Logger.d("EgamePayViewCore", "点击了无卡付费");
                payViewCore.startSmsPay();
                eventParams = PayEventParams.build(payViewCore);
                eventParams.put("event_from", "收费界面");
                EgameAgent.onEvent(payViewCore, "g_smspay", eventParams);
                break;
            // Unknown ids start nothing, send no event and leave both flags cleared.
            default:
                break;
        }    
    }
}
