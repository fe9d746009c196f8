package com.branovex.tv.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.SortGameBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page 3 "分类": one tile per game category of the sort channel (channel/content.json,
 * channel 2152). The first tile (allgame_Frame) is the first category the server sends; a tile
 * opens the category's game list.
 */
public class SortGame extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = "SortGame";

	private Context mContext;
	/** First tile; MainActivity focuses it when the "分类" tab gains focus. */
	public FrameLayout allgame_Frame;
	private ImageView allgame_img;
	private TextView allgame_txt;
	private LinearLayout mContainer;
	private List<SortGameBean> mSortList = new ArrayList<SortGameBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean mDestroyed = false;

	public SortGame(Context context) {
		super(context);
		this.mContext = context;
		initView();
		getAllData();
	}

	private void initView() {
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		View view = LayoutInflater.from(mContext).inflate(R.layout.tv_sort_game, null);
		addView(view);
		mContainer = (LinearLayout) findViewById(R.id.sort_container);
		allgame_Frame = (FrameLayout) findViewById(R.id.allgame_Frame1);
		allgame_img = (ImageView) findViewById(R.id.allgame_img);
		allgame_txt = (TextView) findViewById(R.id.allgame_txt);
		allgame_Frame.setOnClickListener(this);
		allgame_Frame.setOnFocusChangeListener(this);
	}

	private void getAllData() {
		String terminal_id = PreferenceUtil.getTerminalId(mContext);
		final String url = Urls.getSortGameUrl(mContext, "2152", terminal_id, "0", "0");
		HttpUtils.getString(mContext, false, url, new TubeTask(mContext, new IResponse() {

			@Override
			public void response(ArrayList<IData> resultList, int resultCode, Object... strArray) throws Exception {
				if (mDestroyed || resultCode != 0 || resultList == null) {
					L.d(TAG, "no sort data, code=" + resultCode);
					return;
				}
				mSortList.clear();
				for (IData data : resultList) {
					mSortList.add((SortGameBean) data);
				}
				showData();
			}
		}, 45, 0, false, url));
	}

	private void showData() {
		if (mSortList.isEmpty()) {
			return;
		}
		bind(allgame_Frame, allgame_img, allgame_txt, 0);
		for (int i = 1; i < mSortList.size(); i++) {
			View item = LayoutInflater.from(mContext).inflate(R.layout.game_sort_item, mContainer, false);
			FrameLayout frame = (FrameLayout) item.findViewById(R.id.sort_item_frame);
			bind(frame, (ImageView) item.findViewById(R.id.sort_item_img), (TextView) item.findViewById(R.id.sort_item_name), i);
			frame.setOnClickListener(this);
			frame.setOnFocusChangeListener(this);
			mContainer.addView(item);
		}
	}

	private void bind(FrameLayout frame, ImageView image, TextView name, int position) {
		SortGameBean bean = mSortList.get(position);
		frame.setTag(Integer.valueOf(position));
		name.setText(bean.getChannel_name());
		if (bean.getChannel_icon() != null && bean.getChannel_icon().length() > 0) {
			imageLoader.displayImage(bean.getChannel_icon(), image, ImageOptionUtils.NORMAL_OPTION);
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (!(tag instanceof Integer) || (Integer) tag >= mSortList.size()) {
			return;
		}
		SortGameBean bean = mSortList.get((Integer) tag);
		CommonUtil.openGameListActivity(mContext, bean.getSub_channel_url(), bean.getChannel_name(), "游戏分类", "分类界面");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.bringToFront();
		if (hasFocus) {
			v.startAnimation(CommonUtil.getZoonOutAnimation());
		} else {
			v.startAnimation(CommonUtil.getZoonInAnimation());
		}
	}

	public void onDestory() {
		mDestroyed = true;
	}
}
