// Stand-in for the outside billing service's Alipay screen of the pay core (not served by any registry and not
// rebuilt): the members its listeners use; it ends unpaid (RESULT_CANCELED) unless its check reports paid.
package cn.egame.terminal.sdk.pay.tv.activity.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.egame.terminal.sdk.pay.tv.activity.wxpay.CheckPayForCode;
import cn.egame.terminal.sdk.pay.tv.view.LoadingView;

public class AlipayMainActivity extends Activity implements CheckPayForCode.CheckPayForCodeListenter {

	public static final int PAY_TYPE_FAST = 1;

	public Activity activity = this;
	public LoadingView loadingHelper;
	public boolean loading;
	public String correlator;
	public CheckPayForCode payStatusTask;
	public String gameId;
	public String toolId;
	public String cpCode;
	public String price;
	public String aliPayId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingHelper = new LoadingView(this);
		onPayFailed();
	}

	public void onPaySuccess() {
		Intent intent = new Intent();
		intent.putExtra("isPay", true);
		intent.putExtra("correlator", correlator);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onPayFailed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void showAuthFailed(String msg) {
		onPayFailed();
	}

	@Override
	public void paySuccess() {
		onPaySuccess();
	}

	@Override
	public void payFail() {
		onPayFailed();
	}

	@Override
	public void payTimeUp() {
		onPayFailed();
	}
}
