// Stand-in for the outside billing service's voice pay screen of the pay core (not served by any registry and not
// rebuilt): the calls its pay check makes; it ends unpaid (RESULT_CANCELED) unless the check reports paid.
package cn.egame.terminal.sdk.pay.tv.activity;

import android.app.Activity;
import android.content.Intent;

public class EgameVoiceFee extends Activity {

	public void paySuccess() {
		Intent intent = new Intent();
		intent.putExtra("isPay", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void payError() {
		setResult(RESULT_CANCELED);
	}
}
