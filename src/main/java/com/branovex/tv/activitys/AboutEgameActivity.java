/*
 * Shows the app's about screen, with all setup done in onCreate. It prints this package's version
 * name followed by the screen width*height, the density and a resource string, then shows the last
 * UA string kept in preferences. The initView, initEvent and initData hooks and onClick have empty
 * bodies.
 */
package com.branovex.tv.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

public class AboutEgameActivity extends BaseActivity implements View.OnClickListener {

	private TextView version;
	private TextView style;
	private TextView egameWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_more_about);
		version = (TextView) findViewById(R.id.version);
		style = (TextView) findViewById(R.id.style);
		egameWeb = (TextView) findViewById(R.id.egameWeb);// 官网
		egameWeb.setOnClickListener(this);
		PackageInfo pi = null;
		// If the package lookup throws, the error is only logged, pi stays null and the version
		// view keeps its layout text.
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			L.e(e.getMessage());
		}
		if (pi != null) {
			version.setText(pi.versionName
					+ "  "
					+ String.valueOf(CommonUtil.getWidthPixels(this))
					+ "*"
					+ String.valueOf(CommonUtil.getHeightPixels(this))
					+ " "
					+ String.valueOf(CommonUtil.getDensity(this))
					+ " "
					+ this.getResources().getString(R.string.str_fbl));
		}
		String ua = PreferenceUtil.getLastUa(getApplicationContext());
		// Appending "" means a null UA is shown as the text "null".
		style.setText(ua + "");
	}

	@Override
	public void initView() {

	}

	@Override
	public void initEvent() {
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
	}

}
