/*
 * Builds a row of game-group buttons from the stored sort JSON and shows the chosen group's games
 * in the fragment3 container. onCreate commits the first group's detail fragment itself, unlike
 * the category screen. So onCreateView only marks the first button selected and sets the
 * breadcrumb. Each click then updates the activity's breadcrumb, the selected button and the
 * detail fragment together.
 */
package com.branovex.tv.uis.second;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameSortBean;
import com.branovex.tv.uis.third.GameListFragment;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSecondListFragment extends Fragment {
	private List<GameSortBean> gameSortList;
	private List<TextView> mSortViewList;
	public static final String GAMESORT_KEY = "classFicationGame";
	private LinearLayout llSecondNavi, llCategoryNavi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment2, container, false);

		llSecondNavi = (LinearLayout) root.findViewById(R.id.second_navi);

		llCategoryNavi = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.egame_sort_list, null);
		if (gameSortList != null && gameSortList.size() > 0) {
			for (int i = 0; i < gameSortList.size(); i++) {
				final int j = i;
				Button button = new Button(getActivity(), null);
				button.setId(i);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int maxX = dm.widthPixels;
				int maxY = dm.heightPixels;
				DisplayMetrics dMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
				int densityDpi = dMetrics.densityDpi;
				// Uses the category screen's size rules, but with 24 sp text where that screen
				// uses 18. At 160 dpi, up to 1280 px wide gives 160x64; wider gives 240x93 at 30
				// sp. Any other density gives 240x93 at 24 sp.
				if (densityDpi==160) {
					if(maxX<=1280){
						button.setWidth(160);
						button.setHeight(64);
						button.setTextSize(24);
					}else {
						button.setWidth(240);
						button.setHeight(93);
						button.setTextSize(30);
					}

				}else{
					button.setWidth(240);
					button.setHeight(93);
					button.setTextSize(24);
				}

				button.setText(gameSortList.get(i).getGameClassName());
				button.setBackgroundResource(R.drawable.egame_second_tab_selector);
				ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.drawable.egame_text_lab_green); 
			    if(csl != null){
					button.setTextColor(csl);
			    }
				mSortViewList.add(button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIUtils.buttonStateChange(mSortViewList, v, null);
						
						TextView block = (TextView) getActivity().findViewById(
								R.id.block);
						// R.id.block is looked up in the host activity, so its layout must provide
						// it.
						block.setText("游戏>"+gameSortList.get(j).getGameClassName());

						setDetial(gameSortList.get(j));
					}
				});
				llCategoryNavi.addView(button);
			}

		}

		llSecondNavi.addView(llCategoryNavi);

		// Highlights the first button to match the detail fragment already committed in onCreate.
		if (mSortViewList != null && mSortViewList.size() > 0) {
			UIUtils.buttonStateChange(mSortViewList,
					mSortViewList.get(0), null);
			TextView block = (TextView) getActivity().findViewById(
					R.id.block);
			block.setText("游戏>"+gameSortList.get(0).getGameClassName());
		}
		return root;
	}

	static class sort {
		public static final int RECOMMEND = 1;
		public static final int NEW = 2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSortList = new ArrayList<GameSortBean>();
		mSortViewList = new ArrayList<TextView>();
		// Passing false selects the other stored sort string, not the one the category screen
		// reads.
		String sortStr = PreferenceUtil.getSort(getActivity(), false);
		try {
			JSONArray array = new JSONObject(sortStr)
					.getJSONArray(GAMESORT_KEY);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				GameSortBean bean = new GameSortBean(json);
				gameSortList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Commits the first group's detail here, before the view is built, so onCreateView does
		// not open it again.
		if (gameSortList != null && gameSortList.size() > 0) {
			setDetial(gameSortList.get(0));
		}
	}


	/**
	 * Opens a GameListFragment for a group. Its classCode goes in as "position", "from" is fixed
	 * at 1, and isHaveAd is true only for classCode 1 or 2. For example, classCode 3 gives
	 * isHaveAd false.
	 */
	public void setDetial(GameSortBean sortbean) {
		FragmentManager fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction();
		GameListFragment detail = new GameListFragment();
		
		Bundle args = new Bundle();
		args.putInt("position", sortbean.getClassCode());
		// Concatenating "" turns a null name into the text "null" rather than a null argument.
		args.putString("name", sortbean.getGameClassName()+"");
		args.putInt("from", 1);
		if (sortbean.getClassCode()==1||sortbean.getClassCode()==2) {
			args.putBoolean("isHaveAd", true);
		}else {
			args.putBoolean("isHaveAd", false);
		}
		detail.setArguments(args);
		transation.replace(R.id.fragment3, detail);
		transation.commit();
	}
}
