/*
 * Shows a boot advert described by intent extras, and keeps a per-advert history of the days it
 * was shown. onCreate binds the views, hooks up the buttons and reads the extras, then appends
 * today's yyyyMMdd stamp to the preference keyed by the advert id unless that stamp is already
 * there. The open button launches PreLancherActivity and the close button only dismisses. Each
 * logs a "g_boot_ad" event and finishes.
 */
package com.branovex.tv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BootWelcomeActivity extends BaseActivity implements
		View.OnClickListener {

	private String title;

	private String description;

	private String imgUrl;

	private TextView titleTextView;

	private ImageView memoImage;

	private TextView descriptionTextView;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView open, close;
	private int bootAdId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_welcome);

		// initData must run before the date bookkeeping below, since that is where bootAdId is
		// read from the intent.
		initView();
		initEvent();
		initData();
		SimpleDateFormat formate = new SimpleDateFormat("yyyyMMdd");
		String todayStr = formate.format(new Date());
		// This check keeps each day recorded at most once per advert, however often the screen
		// opens that day. The stored value grows as eight-digit stamps, each followed by a comma.
		if (!hasToday(bootAdId, todayStr)) {
			// 日期以逗号分隔保存, 与 hasToday 的解析一致
			PreferenceUtil.setBootAdData(this, bootAdId + "",
					PreferenceUtil.getBootAdData(this, bootAdId + "")
							+ todayStr + ",");
		}
	}

	/**
	 * Splits the stored comma list and compares every entry with todayStr. String.split drops the
	 * trailing empty entry left by the final comma.
	 */
	private boolean hasToday(int bootAdId, String todayStr) {
		boolean found = false;
		String[] bootAdIdArray = (PreferenceUtil.getBootAdData(this, bootAdId
				+ "")).split(",");
		for (int i = 0; i < bootAdIdArray.length; i++) {

			if (todayStr.equals(bootAdIdArray[i])) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	public void initView() {
		open = (TextView) findViewById(R.id.open);
		// Gives the open button initial focus, so a remote's confirm key lands on it first.
		open.requestFocus();
		close = (TextView) findViewById(R.id.close);
		titleTextView = (TextView) findViewById(R.id.title);
		descriptionTextView = (TextView) findViewById(R.id.description);
		memoImage = (ImageView) findViewById(R.id.memo_image);
	}

	@Override
	public void initEvent() {
		open.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("description");
		imgUrl = getIntent().getStringExtra("imgUrl");
		// A missing extra yields 0, so the history is then kept under the key "0".
		bootAdId = getIntent().getIntExtra("bootAdId", 0);
		imageLoader.displayImage(imgUrl, memoImage,
				ImageOptionUtils.ZHIJIAO_OPTION);
		titleTextView.setText(title);
		descriptionTextView.setText(description);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open:
			// NEW_TASK with CLEAR_TOP brings up the launcher screen and clears any activities
			// above it in its task.
			Intent intent = new Intent(this, PreLancherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			CommonUtil.onEvent(this, "g_boot_ad",
					CommonUtil.getEventParmMap(this), "打开", "开机广告");
			finish();
			break;
		case R.id.close:
			CommonUtil.onEvent(this, "g_boot_ad",
					CommonUtil.getEventParmMap(this), "取消", "开机广告");
			finish();
			break;
		default:
			break;
		}
	}
}
