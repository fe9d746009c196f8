// Stand-in for the outside billing service's 爱豆 pay screen of the pay core (not served by any registry and not
// rebuilt): the members its countdown uses; it ends unpaid (RESULT_CANCELED).
package cn.egame.terminal.sdk.pay.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class EgameAidouPaidActivity extends Activity {

	int msgCountdown = 1;
	int msgCountdownDone = 2;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
