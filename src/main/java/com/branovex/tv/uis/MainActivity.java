/*
 * Home screen that first handles any pending jump, then builds the main list and loads the user's
 * details. The jump is a link or game detail given by the intent's intoType, or else the stored
 * start advertisement once per day. It then records today's login date and places one of four list
 * fragments in R.id.fragment2, shows a first-run guide overlay, and runs GetUserInfoTask. The
 * task's callback fills in the user name and a profile-completion percentage. Key handling hides
 * the guide during first run; after that, back shows an exit dialog and key sequences switch debug
 * logging.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.GetUserInfoTask;
import com.branovex.tv.uis.second.CategorySecondListFragment;
import com.branovex.tv.uis.second.GameSecondListFragment;
import com.branovex.tv.uis.second.ManageSecondListFragment;
import com.branovex.tv.uis.second.RankSecondListFragment;
import com.branovex.tv.uis.second.SearchSecondListFragment;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MainActivity extends Activity implements GetUserInfoTask.UserbackListenter{
	private String LOG_TAG = "MainActivity";
	private static final int INTO_DETAIL = 1;
	private static final int INTO_EVENT = 2;
	private SharedPreferences offlineType;
	private String type = "game";
	private ImageView imGuide; //蒙版图
	private StringBuffer key_set=new StringBuffer("");
	private TextView userName;
	private TextView title_userDegree;
	private GetUserInfoTask userInfo;
	private UserInfoBean userInfoBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// intoType 2 opens a link with a suffix added and 1 opens a game detail; any other value
		// falls through to the start advertisement.
		int intoType = getIntent().getIntExtra("intoType", 0);
		if(intoType == INTO_EVENT){
			String link = getIntent().getStringExtra("linkurl");
			L.d(LOG_TAG, "link:"+link+CommonUtil.linkSuffix(MainActivity.this));
			CommonUtil.loadUrl(MainActivity.this, link+CommonUtil.linkSuffix(MainActivity.this));
		}
		else if(intoType == INTO_DETAIL){
			String gameid = getIntent().getStringExtra("gameid");
			String downloadfrom = getIntent().getStringExtra("downloadfrom");
			String actioncode = getIntent().getStringExtra("actioncode");
			CommonUtil.intoGameDetail(MainActivity.this, EgameDetailActivity.getItentData(gameid, downloadfrom, actioncode));
		}else{
			Map<String,String> map = PreferenceUtil.getStartAd(this);
			String fmt = "yyyyMMdd";
			SimpleDateFormat sdf = new SimpleDateFormat(fmt);
			String toady_str = sdf.format(new Date());
			String linkUrl = map.get("linkUrl");
			String recordType = map.get("recordType");
			String actionCode = map.get("actionCode");
			String downloadFrom = map.get("downloadFrom");
			L.d("MainActivity linkUrl", "  " + linkUrl);
			// The stored date is compared with today as yyyyMMdd and overwritten before the ad is
			// checked, so the ad opens at most once a day even when linkUrl is empty. recordType
			// "2" treats linkUrl as a web link; any other value treats it as a game id.
			if(!PreferenceUtil.getStartAdDate(MainActivity.this).equals(toady_str)){
				PreferenceUtil.setStartAdDate(MainActivity.this, toady_str );
				if(linkUrl!=null&&!"".equals(linkUrl)){
					if("2".equals(recordType)){
						CommonUtil.loadUrl(MainActivity.this, linkUrl+CommonUtil.linkSuffix(MainActivity.this));
					}else{
						CommonUtil.intoGameDetail(MainActivity.this, EgameDetailActivity.getItentData(linkUrl, downloadFrom, actionCode));
					}
				}
				
			}
		}

			String today_str = CommonUtil.getDate("yyyyMMdd");//当天日期

			Set<String> dateSet = new HashSet<String>();
			 dateSet = PreferenceUtil.getLoginDate(this);//存取出当前已登陆的时间集合

			// The login-date set is saved back only when today is new to it.
			if (!dateSet.contains(today_str)) {// 添加当天登陆日期
				dateSet.add(today_str);
				
				PreferenceUtil.setLoginDateSet(this, dateSet);//保存登陆日期集合
			}
			L.d(LOG_TAG, dateSet.toString());
		// Any exception in the layout or fragment setup is swallowed, and initDatas still runs
		// afterwards.
		try {

			setContentView(R.layout.egame_home);

			offlineType = getSharedPreferences("offline", MODE_PRIVATE);
			type = offlineType.getString("type", "game");

			Fragment details = null;
			boolean isReOff = getIntent().getBooleanExtra("isReOff", false);
			if (!isReOff) {
				if (getIntent().getBooleanExtra("isOffLine", false)) {
					details = new ManageSecondListFragment();
				} else {
					details = new GameSecondListFragment();
				}
			} else {
				// If the saved type is none of these four values, details stays null.
				if ("game".equals(type)) {
					details = new GameSecondListFragment();
				} else if ("rank".equals(type)) {
					details = new RankSecondListFragment();
				} else if ("sort".equals(type)) {
					details = new CategorySecondListFragment();
				} else if ("search".equals(type)) {
					details = new SearchSecondListFragment();
				}
			}

			getFragmentManager().beginTransaction()
					.replace(R.id.fragment2, details).commit();
			imGuide = (ImageView) findViewById(R.id.guide);
			// The guide overlay is visible only while the first-run flag is set; onKeyDown hides
			// it and clears the flag.
			if (PreferenceUtil.isFrist(this)) imGuide.setVisibility(View.VISIBLE);

		} catch (Exception e) {

		}
		initDatas();
	}
	
	private void initDatas() {
		userName = (TextView) findViewById(R.id.text_userName_title);
		title_userDegree = (TextView) findViewById(R.id.text_userDegree);
		// This activity is passed as the listener that receives nameAndPhoneback or getNetFailed.
		userInfo=new GetUserInfoTask(MainActivity.this, this);
		userInfo.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The logout time is saved on every pause, and onResume calls logoutLog to write the login
		// and logout log.
		PreferenceUtil.saveLogoutTime(this,CommonUtil.getNowTime());//记录登出时间
		L.d("onPause", "暂停");
	}
	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.logoutLog(this);//调用记录登陆登出日志
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		
		boolean isFrist = PreferenceUtil.isFrist(this);

		// While the first-run flag is set, only back, 8 and down are handled. They hide the guide,
		// clear the flag and return false so default handling still runs, while every other key is
		// consumed.
		if (isFrist) {
			
			// 首次进入时按这些键关闭蒙版图
			if(keyCode == KeyEvent.KEYCODE_BACK 
					|| keyCode == KeyEvent.KEYCODE_8 
					|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					) {
				if (imGuide != null) imGuide.setVisibility(View.GONE);
				PreferenceUtil.setFrist(this);
				return false;
			}
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				DialogUtil.showExitDialog(MainActivity.this);
				return true;
			}
			
			// Each key code is appended as decimal digits. KEYCODE_9, 8 and 7 are 16, 15 and 14,
			// so 9 8 7 gives 161514 and turns logging on, while 7 8 9 gives 141516 and turns it
			// off. Because the check is > 0, the sequence must follow at least one earlier key in
			// the buffer, and the buffer is reset only after a match.
			key_set.append(keyCode);
			
			String openDebugString="161514";
			String closeDebugString="141516";
			
			if(key_set.indexOf(openDebugString)>0){
				L.setDEBUG(true);
				L.setINFO(true);
				key_set=new StringBuffer("");
			};
			if(key_set.indexOf(closeDebugString)>0){
				L.setDEBUG(false);
				L.setINFO(false);
				key_set=new StringBuffer("");
			};
		}

		return false;

	}
	
	@Override
	public void nameAndPhoneback(UserInfoBean userInfoBean){

		this.userInfoBean=userInfoBean;
		userName.setText(userInfoBean.getName());
		// Later checks overwrite earlier ones. The base is 25%, status 1 gives 50%, and status 1
		// with a non-empty phone gives 75%. Status 1 with accountValid 2 gives 100% whether or not
		// a phone is set.
		title_userDegree.setText("25%");

		if(userInfoBean.getStatus()==1){
			title_userDegree.setText("50%");
		}

		if(userInfoBean.getStatus()==1 && !TextUtils.isEmpty(userInfoBean.getPhone())){
			title_userDegree.setText("75%");
		}

		if(userInfoBean.getStatus()==1 && userInfoBean.getAccountValid() == 2){
			title_userDegree.setText("100%");
		}

	}
	@Override
	public void getNetFailed(){
		
	}
}
