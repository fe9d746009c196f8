/*
 * Shows the user's installed apps that do not yet have a shortcut in a grid, lets the user pick
 * some, and saves the picks as shortcut games when Back is pressed. Each click toggles the app's
 * state in a map shared by the click listener, the adapter and the save step. With the
 * "shotManager" extra equal to "1", the screen works in replace mode. In that mode the count is
 * hidden, only one pick is kept, and the existing shortcut for game_package is updated instead of
 * a new one being inserted. After saving, other screens are notified through HandlerManager and
 * the activity closes.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.PopChooseAdapter;
import com.branovex.tv.beans.AppBean;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LancherBiz;
import com.branovex.tv.utils.ShotcutUtils;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.views.VerticalSmoothGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 快捷方式添加游戏
 */
public class PopupActivity extends BaseActivity {

	private Context mContext = this;

	private VerticalSmoothGridView mGridView;
	private List<String> list_packageName = new ArrayList<String>();
	private List<AppBean> appList = new ArrayList<AppBean>();
	/**
	 * Maps each package name in appList to CLICKED or NOT_CLICK; sureInsertShotcut reads it to
	 * decide what to save.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private PopChooseAdapter mChooseAdater;
	private String from = "0";// 为"1"时表示从快捷方式管理进入
	private TextView txt_name, txt_num;
	/**
	 * Count of currently selected apps, shown in txt_num as "(n)".
	 */
	private int number = 0;

	public static final String CLICKED = "clicked";
	public static final String NOT_CLICK = "not_click";
	private boolean isChoosed = false;// 是否有选中的应用
	private String game_package,game_icon;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_popup_app_layout);
		initView();
		initEvent();
		initData();

	}

	@Override
	public void initView() {
		mGridView = (VerticalSmoothGridView) this
				.findViewById(R.id.choose_gridview);
		txt_name = (TextView) this.findViewById(R.id.choose_name);
		txt_num = (TextView) this.findViewById(R.id.choose_app_num);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		// The value "1" switches on replace mode; game_package names the shortcut that will be
		// replaced.
		from = getIntent().getStringExtra("shotManager");

		/**
		 * 判断是否快捷方式游戏是否从快捷方式管理过来,如果是那么选择游戏应用的数量不用显示
		 */
		game_package = getIntent().getStringExtra("game_package");
		game_icon = getIntent().getStringExtra("game_icon");
		if (from.equals("1")) {
			txt_name.setVisibility(View.GONE);
			txt_num.setVisibility(View.GONE);
		}

		appList = LancherBiz.getUserAppsAndIcon(mContext);
		list_packageName = ShotcutUtils.getShotcutPackage(mContext);
		if (list_packageName != null || list_packageName.size() >= 0) {
			for (int i = 0; i < list_packageName.size(); i++) {
				String str_packageName = list_packageName.get(i);
				L.d("list_packageName.size" + str_packageName);
				// Removes every app whose package already has a shortcut, so the grid offers only
				// apps not yet added.
				for (int j = 0; j < appList.size(); j++) {
					AppBean bean = appList.get(j);
					if (bean.getPackageName().equals(str_packageName)) {
						L.d("删除掉相同包名的=" + str_packageName);
						appList.remove(j);
					}
				}
			}
		}
		/****** 数据验证完毕 ******/

		for (int i = 0; i < appList.size(); i++) {
			// Seeds each listed app as NOT_CLICK so that the first click on it selects it.
			map.put(appList.get(i).getPackageName(), NOT_CLICK);
		}

		/**
		 * 没有应用显示内容
		 */
		if (appList.size() <= 0) {
			PopupActivity.this.findViewById(R.id.choose_null).setVisibility(
					View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}

		// The adapter shares appList, so the grid shows exactly the filtered apps.
		mChooseAdater = new PopChooseAdapter(mContext, appList);
		mGridView.setAdapter(mChooseAdater);
		mGridView.setSelector(android.R.color.transparent);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 得到点击Item 数据
				AppBean bean = (AppBean) parent.getAdapter().getItem(position);
				String packageName = bean.getPackageName();

				// 手动状态下，一销毁map，重新查询数据之前全部都是未点击状态
				if (from.equals("1")) {
					// In replace mode the map is rebuilt before each click, so at most the latest
					// clicked app ends up CLICKED, making it a single choice.
					map = new HashMap<String, String>();
					for (int i = 0; i < appList.size(); i++) {
						map.put(appList.get(i).getPackageName(), NOT_CLICK);
					}
				}
				String clickState = map.get(packageName);
				// Toggle: clicking app A twice goes NOT_CLICK to CLICKED to NOT_CLICK, and number
				// goes 0 to 1 to 0.
				if (clickState.equals(NOT_CLICK)) {
					map.put(packageName, CLICKED);
					L.d(CLICKED);
					number += 1;
				} else if (clickState.equals(CLICKED)) {
					map.put(packageName, NOT_CLICK);
					L.d("clicked_not");
					number -= 1;
				}

				((PopChooseAdapter) parent.getAdapter()).setAppMap(map);
				txt_num.setText("(" + number + ")");
				L.d("map..tostring" + map.toString());
			}
		});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the current selection first, then the key is passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sureInsertShotcut();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 遍历map中的数据，如果当前的state为clicked的就获取相应的包名和name插入或替换到数据库.
	 * 
	 * 有选中的应用时通知刷新并关闭当前页面
	 */

	private void sureInsertShotcut() {
		L.d("system.time1=" + System.currentTimeMillis());
		// 遍历map中的数据
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String str_packageName = entry.getKey();
			String str_click = entry.getValue();
			L.d("key=" + entry.getKey() + ",value=" + entry.getValue());

			// For each selected package, a database connection is opened and the app's name is
			// looked up in appList for the write.
			if (str_click.equals(CLICKED)) {
				DBService db = new DBService(mContext);
				db.open();
				/** 根据包名查对应的名字 */
				for (int j = 0; j < appList.size(); j++) {
					AppBean bean = appList.get(j);
					if (bean.getPackageName().equals(str_packageName)) {
						L.d("返回插入数据了...package=" + str_packageName);
						
						// Replace mode rewrites the record for game_package so that it points at
						// the chosen package, with an empty string for the icon argument.
						if (from.equals("1")) {// 替换已有的快捷方式
							L.d("game_iocn="+game_icon);
							db.updateShotCutData(game_package, str_packageName, "" ,
									bean.getName(), System.currentTimeMillis());
							ToastUtil.show(mContext, "替换快捷方式成功");
						} else {
							// Normal mode adds a new shortcut row stamped with the current time.
							db.insertShotCutGame(str_packageName, "",
									bean.getName(), System.currentTimeMillis());
						}
					}
				}
				db.close();
				isChoosed = true;
			}
		}// while

		L.d("system.time1=" + System.currentTimeMillis());
		// Only when something was saved is HANDLET_SHOTCUT_STATUS sent and the page closed;
		// otherwise only the superclass handles the Back key.
		if (isChoosed) {
			Message msg = new Message();
			from.equals("1");
			HandlerManager.notifyMessage(HandlerManager.HANDLET_SHOTCUT_STATUS, msg);
			finish();
		}
	}
}
