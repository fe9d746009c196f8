/*
 * Shows a contact screen with the version name, screen width*height and density, plus the last UA
 * string from preferences. Unlike the about screen, the work happens in initView, which onCreate
 * calls before the empty initEvent and initData.
 */
package com.branovex.tv.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * ContactActivity 联系我们
 *
 *
 */
public class ContactActivity extends BaseActivity {
    private TextView version;
	private TextView style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_contact_layout);
		initView();
		initEvent();
		initData();

	}

	@Override
	public void initView() {
       version = (TextView) findViewById(R.id.version);
		style = (TextView) findViewById(R.id.style);
		// A failed package lookup is logged, and the version line is then left untouched.
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			L.e(e.getMessage());
		}
		if(pi!=null){
			// The resulting text is the version name, two spaces, width*height, a space and the
			// density.
			version.setText(pi.versionName+"  "
                    +String.valueOf(CommonUtil.getWidthPixels(this))+"*"+String.valueOf(CommonUtil.getHeightPixels(this))+" "+String.valueOf(CommonUtil.getDensity(this)));
		}
		String ua = PreferenceUtil.getLastUa(getApplicationContext());
		style.setText(ua);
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

}
