/*
 * Shows the two fixed manage entries as buttons and loads a ManagerListFragment into fragment3 for
 * the chosen one. onCreate builds the entry list with ids 1 and 2 and commits the first entry's
 * detail. onCreateView then creates the buttons, marks the first as selected and sets the
 * activity's breadcrumb. Each click maps the entry id to the "from" string the detail fragment
 * receives.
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
import com.branovex.tv.beans.SortBean;
import com.branovex.tv.uis.third.ManagerListFragment;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageSecondListFragment extends Fragment {
	/**
	 * Holds exactly two entries after onCreate, which lets onCreateView read index 0 without a
	 * size check.
	 */
	private List<SortBean> gameSortList;
	private List<TextView> mSortViewList;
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
				// Uses the category screen's size rules. At 160 dpi, up to 1280 px wide gives
				// 160x64 at 18 sp; wider gives 240x93 at 30 sp. Other densities give 240x93 at 18
				// sp.
				if (densityDpi==160) {
					if(maxX<=1280){
						button.setWidth(160);
						button.setHeight(64);
						button.setTextSize(18);
					}else {
						button.setWidth(240);
						button.setHeight(93);
						button.setTextSize(30);
					}
				} else {
					button.setWidth(240);
					button.setHeight(93);
					button.setTextSize(18);
				}
				button.setText(gameSortList.get(i).getName());
				button.setBackgroundResource(R.drawable.egame_second_tab_selector);
				ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.drawable.egame_text_lab_green); 
			    if(csl != null){
					button.setTextColor(csl);
			    }
				mSortViewList.add(button);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView block = (TextView) getActivity().findViewById(
								R.id.block);
						block.setText("管理>"+gameSortList.get(j).getName());
						
						UIUtils.buttonStateChange(mSortViewList, v, null);
						// Id 1 maps to "managerByInstall"; any other id, here only 2, maps to
						// "managerByDownload".
						if (1 == gameSortList.get(j).getId()) {
									setDetial("managerByInstall");
									} else {
									setDetial("managerByDownload");
						}
					}
				});
				llCategoryNavi.addView(button);
			}

		}

		// This is the same "isOffLine" extra that makes FirstListFragment open this tab at launch;
		// when it is set, the first entry takes focus.
		boolean isOffline = getActivity().getIntent().getBooleanExtra("isOffLine", false);
		if(isOffline){
			mSortViewList.get(0).requestFocus();
		}
		llSecondNavi.addView(llCategoryNavi);
		// Selects the first entry to match the detail fragment that onCreate already committed.
		UIUtils.buttonStateChange(mSortViewList, mSortViewList.get(0),
				null);
		TextView block = (TextView) getActivity().findViewById(R.id.block);
		block.setText("管理>"+gameSortList.get(0).getName());
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSortList = new ArrayList<SortBean>();
		mSortViewList = new ArrayList<TextView>();
		SortBean manage_sb1 = new SortBean();
		manage_sb1.setId(1);
		manage_sb1.setName("已安装");
		gameSortList.add(manage_sb1);
		SortBean manage_sb2 = new SortBean();
		manage_sb2.setId(2);
		manage_sb2.setName("下载任务");
		gameSortList.add(manage_sb2);
		// Commits the first entry's detail before the view exists, matching the button that
		// onCreateView marks selected.
		setDetial("managerByInstall");
	}

	/**
	 * Replaces fragment3 with a ManagerListFragment whose only argument is the given "from"
	 * string.
	 */
	public void setDetial(String from) {
		FragmentManager fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction();
		ManagerListFragment detail = new ManagerListFragment();
		Bundle args = new Bundle();
		args.putString("from", from);
		detail.setArguments(args);
		transation.replace(R.id.fragment3, detail);
		transation.commit();
	}
}
