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
import cn.egame.terminal.download.model.DownItemBuilder;

import com.branovex.tv.R;

public class DemoActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	final static Uri taskUri = Uri.parse("content://cn.egame.terminal.download.egameclient/task");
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
	
	private ProgressObserver progressObserver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		resetButton = (Button) findViewById(R.color.egame_text_greenyellow);
		demoToggleButton = (Button)findViewById(R.color.egame_text_gray);
		joyToggleButton = (Button)findViewById(R.color.egame_text_lightblack);
		startAllButton = (Button) findViewById(R.color.egame_text_white);
		stopAllButton = (Button) findViewById(R.color.egame_text_black);
		extraButtonA = (Button) findViewById(R.color.egame_text_darkgray);
		extraButtonB = (Button) findViewById(R.color.egame_text_lightgreen);
		downBackView = (TextView) findViewById(R.color.egame_text_downback);
		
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
		DownItem item = DownItemBuilder.build("cn.egame.demo1", apkUrl);
		Intent intent;
		if(getString(R.anim.push_right_in).equals(demoToggleButton.getText())) {
			demoToggleButton.setText(R.anim.push_right_out);
			intent = new Intent("cn.egame.terminal.download.Start");
		} else {
			demoToggleButton.setText(R.anim.push_right_in);
			intent = new Intent("cn.egame.terminal.download.Pause");
		}
		intent.putExtra("extra_params", item);
		intent.putExtra("extra_source", DownloadSource.getSource());
		sendBroadcast(intent);
	}
	
	private void toggleJoyDownload() {
		DownItem item = DownItemBuilder.build("chunshuyiwai", imageUrl,
				"纯属意外", null, null, null, 0, "apk", "", "");
		Intent intent;
		if(getString(R.anim.left_push_right_in).equals(joyToggleButton.getText())) {
			joyToggleButton.setText(R.anim.left_push_right_out);
			intent = new Intent("cn.egame.terminal.download.Start");
		} else {
			joyToggleButton.setText(R.anim.left_push_right_in);
			intent = new Intent("cn.egame.terminal.download.Pause");
		}
		intent.putExtra("extra_params", item);
		intent.putExtra("extra_source", DownloadSource.getSource());
		sendBroadcast(intent);
	}
	
	private void cancelDemoDownload() {
		DownItem item = DownItemBuilder.build("cn.egame.demo1");
		if(getString(R.anim.push_right_out).equals(demoToggleButton.getText())) {
			Intent intent = new Intent("cn.egame.terminal.download.Cancel");
			intent.putExtra("extra_params", item);
			intent.putExtra("extra_source", DownloadSource.getSource());
			sendBroadcast(intent);
			demoToggleButton.setText(R.anim.push_right_in);
		}
	}
	
	private void cancelJoyDownload() {
		DownItem item = DownItemBuilder.build("chunshuyiwai");
		if(getString(R.anim.left_push_right_out).equals(joyToggleButton.getText())) {
			Intent intent = new Intent("cn.egame.terminal.download.Cancel");
			intent.putExtra("extra_params", item);
			intent.putExtra("extra_source", DownloadSource.getSource());
			sendBroadcast(intent);
			joyToggleButton.setText(R.anim.left_push_right_in);
		}
	}
	
	private void startAllDownloads() {
		Intent intent = new Intent("cn.egame.terminal.download.StartAll");
		intent.putExtra("extra_source", DownloadSource.getSource());
		sendBroadcast(intent);
		demoToggleButton.setText(R.anim.push_right_out);
		joyToggleButton.setText(R.anim.left_push_right_out);
	}
	
	private void stopAllDownloads() {
		Intent intent = new Intent("cn.egame.terminal.download.StopAll");
		intent.putExtra("extra_source", DownloadSource.getSource());
		sendBroadcast(intent);
		demoToggleButton.setText(R.anim.push_right_in);
		joyToggleButton.setText(R.anim.left_push_right_in);
	}
	
	private void resetDownloads() {
		Intent intent = new Intent("cn.egame.terminal.download.Reset");
		intent.putExtra("extra_source", DownloadSource.getSource());
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.color.egame_text_gray:	//demo
			toggleDemoDownload();
			break;
		case R.color.egame_text_lightblack:	//joy
			toggleJoyDownload();
			break;
		case R.color.egame_text_white:	//startAll
			startAllDownloads();
			break;
		case R.color.egame_text_black:	//stopAll
			stopAllDownloads();
			break;
		case R.color.egame_text_greenyellow: //reset
			resetDownloads();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.color.egame_text_gray:	//demo
			cancelDemoDownload();
			break;
		case R.color.egame_text_lightblack:	//joy
			cancelJoyDownload();
			break;
		default:
			break;
		}
		return true;
	}
}
