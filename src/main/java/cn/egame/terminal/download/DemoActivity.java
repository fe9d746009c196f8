package cn.egame.terminal.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;

import com.branovex.tv.R;

public class DemoActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	final static Uri taskUri = Uri.parse("content://cn.egame.terminal.download.egametv/task");
	Button resetButton = null;
	Button demoToggleButton = null;
	Button joyToggleButton = null;
	Button startAllButton = null;
	Button stopAllButton = null;
	Button extraButtonA = null;
	Button extraButtonB = null;
	TextView downBackView = null;
	String apkUrl = "http://203.0.113.10:8082/f/gm/demo/demo_game.apk";
	String imageUrl = "http://images.example/uploads/sample.jpg";
	
	static final String DEMO_SP_NAME = "down_demo";
	private ProgressObserver progressObserver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A device may point the demo game's address elsewhere (preference apk_url).
		apkUrl = getSharedPreferences(DEMO_SP_NAME, MODE_PRIVATE).getString("apk_url", apkUrl);
		
		resetButton = (Button) findViewById(R.id.download_demo_reset);
		demoToggleButton = (Button)findViewById(R.id.download_demo_toggle);
		joyToggleButton = (Button)findViewById(R.id.download_joy_toggle);
		startAllButton = (Button) findViewById(R.id.download_start_all);
		stopAllButton = (Button) findViewById(R.id.download_stop_all);
		extraButtonA = (Button) findViewById(R.id.download_extra_a);
		extraButtonB = (Button) findViewById(R.id.download_extra_b);
		downBackView = (TextView) findViewById(R.id.download_back_text);
		
		resetButton.setOnClickListener(this);
		demoToggleButton.setOnClickListener(this);
		joyToggleButton.setOnClickListener(this);
		startAllButton.setOnClickListener(this);
		stopAllButton.setOnClickListener(this);
		extraButtonA.setOnClickListener(this);
		extraButtonB.setOnClickListener(this);
		demoToggleButton.setOnLongClickListener(this);
		joyToggleButton.setOnLongClickListener(this);
		
		registerTaskObserver();
	}
	
	@Override
	protected void onDestroy() {
		unregisterTaskObserver();
		
		super.onDestroy();
	}
	
	private void registerTaskObserver() {
		progressObserver = new ProgressObserver(this, new Handler());
		getContentResolver().registerContentObserver(taskUri, true, progressObserver);
	}
	
	private void unregisterTaskObserver() {
		getContentResolver().unregisterContentObserver(progressObserver);
	}
	
	final void startDbQuery() {
		new DbQueryThread(this, "query_db").start();
	}
	
	private void toggleDemoDownload() {
		DownItem item = DownItemFactory.createStartItem("cn.egame.demo1", apkUrl);
		Intent intent;
		if(getString(R.string.download_demo_start).equals(demoToggleButton.getText())) {
			demoToggleButton.setText(R.string.download_demo_pause);
			intent = new Intent("cn.egame.terminal.download.Start");
		} else {
			demoToggleButton.setText(R.string.download_demo_start);
			intent = new Intent("cn.egame.terminal.download.Pause");
		}
		intent.putExtra("extra_params", item);
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
	}
	
	private void toggleJoyDownload() {
		DownItem item = DownItemFactory.createStartItem("chunshuyiwai", imageUrl,
				"纯属意外", null, null, null, 0, "apk", "", "");
		Intent intent;
		if(getString(R.string.download_joy_start).equals(joyToggleButton.getText())) {
			joyToggleButton.setText(R.string.download_joy_pause);
			intent = new Intent("cn.egame.terminal.download.Start");
		} else {
			joyToggleButton.setText(R.string.download_joy_start);
			intent = new Intent("cn.egame.terminal.download.Pause");
		}
		intent.putExtra("extra_params", item);
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
	}
	
	private void cancelDemoDownload() {
		DownItem item = DownItemFactory.createCancelItem("cn.egame.demo1");
		if(getString(R.string.download_demo_pause).equals(demoToggleButton.getText())) {
			Intent intent = new Intent("cn.egame.terminal.download.Cancel");
			intent.putExtra("extra_params", item);
			intent.putExtra("extra_source", Config.getSource());
			DownBroadcastManager.sendBroadcast(this, intent);
			demoToggleButton.setText(R.string.download_demo_start);
		}
	}
	
	private void cancelJoyDownload() {
		DownItem item = DownItemFactory.createCancelItem("chunshuyiwai");
		if(getString(R.string.download_joy_pause).equals(joyToggleButton.getText())) {
			Intent intent = new Intent("cn.egame.terminal.download.Cancel");
			intent.putExtra("extra_params", item);
			intent.putExtra("extra_source", Config.getSource());
			DownBroadcastManager.sendBroadcast(this, intent);
			joyToggleButton.setText(R.string.download_joy_start);
		}
	}
	
	private void startAllDownloads() {
		Intent intent = new Intent("cn.egame.terminal.download.StartAll");
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
		demoToggleButton.setText(R.string.download_demo_pause);
		joyToggleButton.setText(R.string.download_joy_pause);
	}
	
	private void stopAllDownloads() {
		Intent intent = new Intent("cn.egame.terminal.download.StopAll");
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
		demoToggleButton.setText(R.string.download_demo_start);
		joyToggleButton.setText(R.string.download_joy_start);
	}
	
	private void resetDownloads() {
		Intent intent = new Intent("cn.egame.terminal.download.Reset");
		intent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(this, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_demo_toggle:	//demo
			toggleDemoDownload();
			break;
		case R.id.download_joy_toggle:	//joy
			toggleJoyDownload();
			break;
		case R.id.download_start_all:	//startAll
			startAllDownloads();
			break;
		case R.id.download_stop_all:	//stopAll
			stopAllDownloads();
			break;
		case R.id.download_demo_reset: //reset
			resetDownloads();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.download_demo_toggle:	//demo
			cancelDemoDownload();
			break;
		case R.id.download_joy_toggle:	//joy
			cancelJoyDownload();
			break;
		default:
			break;
		}
		return true;
	}
}
