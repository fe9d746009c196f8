package com.branovex.tv.uis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.branovex.tv.R;
import com.branovex.tv.utils.CommonUtil;

/**
 * Shown by the download service over the hall when a game finished downloading (extra "gameid"): install it
 * now or later.
 */
public class AlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String gameId = getIntent().getStringExtra("gameid");
		new AlertDialog.Builder(this).setTitle(R.string.download_alert_title)
				.setMessage(R.string.download_alert_message)
				.setPositiveButton(R.string.download_alert_install, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.installGames(gameId, AlertActivity.this);
						finish();
					}
				}).setNegativeButton(R.string.download_alert_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).show();
	}
}
