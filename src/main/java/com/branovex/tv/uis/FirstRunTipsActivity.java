package com.branovex.tv.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branovex.tv.R;

/**
 * First start of the older hall: a page of remote-control tips; any key or click goes on to the home
 * (uis.MainActivity). Extra "homePage": 9 when the home opens with its advert strip, 12 without.
 */
public class FirstRunTipsActivity extends Activity {

	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_first_run_tips);
		int homePage = getIntent().getIntExtra("homePage", 9);
		TextView tips = (TextView) findViewById(R.id.first_run_tips);
		tips.setText(homePage == 12 ? R.string.egame_first_run_tips_no_ad : R.string.egame_first_run_tips);
		tips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		goHome();
		return true;
	}

	private void goHome() {
		if (done) {
			return;
		}
		done = true;
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
}
