/*
 * Shows the categories stored in preferences as a row of buttons and loads the chosen category's
 * game list into the fragment3 container. onCreate parses the JSON once into gameSortList.
 * onCreateView then builds one button per entry and opens the first category. Each button updates
 * the activity's breadcrumb text, the selected look and the detail fragment. Buttons are added in
 * list order, so index i of mSortViewList always matches index i of gameSortList.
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
import android.widget.ListView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameSortBean;
import com.branovex.tv.uis.third.GameSortListFragment;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySecondListFragment extends Fragment {
	private List<GameSortBean> gameSortList;
	private List<TextView> mSortViewList;
	/**
	 * Name of the JSON array inside the stored sort string that holds the category objects.
	 */
	public static final String GAMESORT_KEY = "classFicationGame";
	private LinearLayout llSecondNavi, llCategoryNavi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment2, container, false);
		llSecondNavi = (LinearLayout) root.findViewById(R.id.second_navi);

		// Inflated with no parent, so it is attached to llSecondNavi by hand after the buttons are
		// added.
		llCategoryNavi = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.egame_sort_list, null);
	
		
		if (gameSortList != null && gameSortList.size() > 0) {
			for (int i = 0; i < gameSortList.size(); i++) {
				Button button = new Button(getActivity(), null);
				final int j = i;
				button.setId(i);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int maxX = dm.widthPixels;
				int maxY = dm.heightPixels;
				DisplayMetrics dMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
				int densityDpi = dMetrics.densityDpi;
				// Width and height are in pixels, text in sp. At 160 dpi, a screen up to 1280 px
				// wide gets 160x64 with 18 sp; a wider screen gets 240x93 with 30 sp. Any other
				// density gets 240x93 with 18 sp. For example, a 1920 px wide screen at 160 dpi
				// gets 240x93 and 30 sp.
				if (densityDpi==160 ) {
					if(maxX<=1280){
						button.setWidth(160);
						button.setHeight(64);
						button.setTextSize(18);
					}else {
						button.setWidth(240);
						button.setHeight(93);
						button.setTextSize(30);
					}
				}else {
					button.setWidth(240);
					button.setHeight(93);
					button.setTextSize(18);
				}
				// The label is the category name followed by its total in parentheses, so a total
				// of 12 shows as "(12)" after the name.
				button.setText(gameSortList.get(i).getGameClassName() + "("
						+ gameSortList.get(i).getTotalNumber() + ")");
				button.setBackgroundResource(R.drawable.egame_second_tab_selector);
				ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.drawable.egame_text_lab_green); 
			    if(csl != null){
					button.setTextColor(csl);
			    }
				mSortViewList.add(button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The breadcrumb view is looked up in the host activity's layout, not this
						// fragment's root, so that layout must contain R.id.block.
						TextView block = (TextView) getActivity().findViewById(
								R.id.block);
						block.setText("分类>"
								+ gameSortList.get(j).getGameClassName());
						UIUtils.buttonStateChange(mSortViewList, v, null);
						setDetial(gameSortList.get(j));
					}
				});
				llCategoryNavi.addView(button);
			}

		}

		llSecondNavi.addView(llCategoryNavi);
		if(gameSortList!=null&&gameSortList.size()>0){
			// Opens the first category at once, so the detail area is filled before any click.
			setDetial(gameSortList.get(0));
		}
		if (mSortViewList != null && mSortViewList.size() > 0) {
			UIUtils.buttonStateChange(mSortViewList,
					mSortViewList.get(0), null);
			TextView block = (TextView) getActivity().findViewById(
					R.id.block);
			block.setText("分类>"+gameSortList.get(0).getGameClassName());
		}
		return root;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSortList = new ArrayList<GameSortBean>();
		mSortViewList = new ArrayList<TextView>();
		// The true flag selects which stored sort string PreferenceUtil returns;
		// GameSecondListFragment passes false.
		String sortStr = PreferenceUtil.getSort(getActivity(), true);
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

	}

	/**
	 * Opens the category at position, which must be a valid index into gameSortList.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		setDetial(gameSortList.get(position));
	}

	/**
	 * Replaces fragment3 with a GameSortListFragment whose arguments carry the category name,
	 * classCode and typeCode.
	 */
	public void setDetial(GameSortBean sortbean) {
		FragmentManager fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction();
		GameSortListFragment detail = new GameSortListFragment();
		Bundle args = new Bundle();
		args.putString("name", sortbean.getGameClassName());
		args.putInt("classCode", sortbean.getClassCode());
		args.putInt("typeCode", sortbean.getTypeCode());
		detail.setArguments(args);
		transation.replace(R.id.fragment3, detail);
		transation.commit();
	}
}
