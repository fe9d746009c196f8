/*
 * Shows a fixed five-line introduction, one hard-coded fragment per TextView. onCreate runs
 * initView, initEvent and initData in that order, because initData writes into the views that
 * initView binds.
 */
package com.branovex.tv.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.branovex.tv.R;

public class AboutEgameSpecialActivity extends BaseActivity {
	private TextView mTvOne, mTvTwo, mTvThree, mTvFour, mTvFive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_more_about_special);
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		mTvOne = (TextView) findViewById(R.id.one_line);
		mTvTwo = (TextView) findViewById(R.id.two_line);
		mTvThree = (TextView) findViewById(R.id.three_line);
		mTvFour = (TextView) findViewById(R.id.four_line);
		mTvFive = (TextView) findViewById(R.id.five_line);

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		// The break between lines comes from which view holds which fragment. The leading spaces
		// indent the first line of each paragraph.
		String oneLine = "        \"星乐园\"创办于2010年8月28号,是行业领先的\"一站式";
		mTvOne.setText(oneLine);
		String twoLine = "游戏运营服务平台\"。";
		mTvTwo.setText(twoLine);
		String threeLine = "        \"星乐园,就来星乐园\"是我们的主张,始终视用户快乐,";
		mTvThree.setText(threeLine);
		String fourLine = "游戏为己任,为亿万用户提供手机游戏客户端、portal.example";
		mTvFour.setText(fourLine);
		String fiveLine = "游戏门户和TV游戏大厅的立体化游戏体验服务。";
		mTvFive.setText(fiveLine);
	}

}
