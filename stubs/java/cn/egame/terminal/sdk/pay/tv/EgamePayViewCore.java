// Stand-in for the outside billing service's pay-method screen of the pay core (not served by any registry and not
// rebuilt): the fields and calls the pay SDK's callbacks use; every pay it would start ends unpaid.
package cn.egame.terminal.sdk.pay.tv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.activity.SmsPayDialog;
import cn.egame.terminal.sdk.pay.tv.model.PaymentInfo;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.ui.PayTypeListAdapter;
import cn.egame.terminal.sdk.pay.tv.view.LoadingView;

import java.util.ArrayList;

public class EgamePayViewCore extends Activity {

	public static String transactionId;

	public Activity activity = this;
	public TextView aidouBalanceText;
	public StroageManager storage = StroageManager.ShareInstance();
	public ProgressDialog progressDialog;
	public Dialog feeDialog;
	public int chargeType;
	public boolean hubeiLocked;
	public LoadingView loadingView;
	public boolean pendingCheck;
	public boolean pendingSingleCheck;
	public ArrayList items = new ArrayList();
	public String gameId;
	public String toolId;
	public String price;
	public String cpCode;
	public String serialNo;
	public String userId;
	public String bindId;
	public String cardName;
	public String cardLast;
	public String phone;
	public String aliPayId;
	public int[] payTypes;
	public PayTypeListAdapter payAdapter;
	public View feeLayout;
	public View feeLine;
	public View payListLayout;
	public GridView payGrid;
	public SmsPayDialog smsPayDialog;

	public void handleFeeQuery(String json) {
	}

	public void showHubeiPayDialog(Activity activity, int chargeType) {
		onPayFailed();
	}

	public void requestHubeiPay() {
		onPayFailed();
	}

	public void onPaySuccess() {
		onPayFailed();
	}

	public void checkPayStatus() {
		onPayCheckResult(false);
	}

	public void onPayCheckResult(boolean paid) {
		onPayFailed();
	}

	public void onPayFailed() {
		EgameTvPayCore.reportPayFailed();
		finish();
	}

	public void onFeeInfoLoaded(PaymentInfo info) {
	}

	public void onPayResultFailed() {
		onPayFailed();
	}

	public void onPayListFailed() {
		onPayFailed();
	}

	public void startEasyBabyPay(int payType) {
		onPayFailed();
	}

	public static void startEasyBabyPay(EgamePayViewCore core, int payType) {
		core.startEasyBabyPay(payType);
	}

	public void startAlipayPay(int payType) {
		onPayFailed();
	}

	public void startPhonePay() {
		onPayFailed();
	}

	public void startSmsPay() {
		onPayFailed();
	}

	public void startVoiceFee(String phone, String code) {
		onPayFailed();
	}

	public void showProductCodeError(Activity activity) {
		onPayFailed();
	}

	public static void setResetting(EgamePayViewCore core, boolean resetting) {
	}

	public static void retryPay(EgamePayViewCore core) {
		core.onPayFailed();
	}

	public void startPayCheckTask() {
		onPayCheckResult(false);
	}
}
