// Stand-in for the outside billing service's WeChat pay screen of the pay core (not served by any registry and
// not rebuilt): it ends unpaid (RESULT_CANCELED).
package cn.egame.terminal.sdk.pay.tv.activity.wxpay;

import android.app.Activity;
import android.os.Bundle;

public class WxPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
