/*
 * Builds the ranking navigation column with three fixed tabs, tied to class codes 0, 1 and 2, and
 * shows a GameListFragment for the chosen code in R.id.fragment3. onCreate fills gameSortList and
 * shows code 0 first. onCreateView sizes one button per entry, adds them to second_navi, selects
 * the first and sets the activity title to a fixed prefix plus its name. A click updates that
 * title, replaces the detail pane through setDetial and hands the clicked button to
 * UIUtils.buttonStateChange.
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
import com.branovex.tv.uis.third.GameListFragment;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RankSecondListFragment extends Fragment {
	private LinearLayout llSecondNavi;
	private LinearLayout llCategoryNavi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment2, container, false);

		llSecondNavi = (LinearLayout) root.findViewById(R.id.second_navi);
		
		llCategoryNavi = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.egame_sort_list,null); 

		if (gameSortList != null && gameSortList.size() > 0) {
			for (int i = 0; i < gameSortList.size(); i++) {
				Button button = new Button(getActivity(), null);
				button.setId(i);
				DisplayMetrics dm = this.getResources().getDisplayMetrics();
				int maxX= dm.widthPixels;
				int heightPixels = dm.heightPixels;

				DisplayMetrics dMetrics = new DisplayMetrics(); 
				this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
				// At 160 dpi and up to 1280 px wide, buttons are 160x64 px with 24 sp text. At 160
				// dpi and wider, such as 1920 px, they are 240x93 px with 30 sp. Other densities
				// get 240x93 px with 24 sp.
				if(dMetrics.densityDpi  == 160 ){
				if(maxX <= 1280){
					button.setWidth(160);
					button.setHeight(64);
					button.setTextSize(24);
				}else{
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
				if(csl!=null)
					button.setTextColor(csl);

				// Copied into a final local so each listener keeps its own index; the third
				// button's listener reads entry 2.
				final int j=i;
				mSortViewList.add(button);

				button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						((TextView)getActivity().findViewById(R.id.block)).setText("排行>" + gameSortList.get(j).getGameClassName());
						setDetial(gameSortList.get(j));
						UIUtils.buttonStateChange(mSortViewList, v, null);
						((TextView)getActivity().findViewById(R.id.block)).setText("排行>" + gameSortList.get(j).getGameClassName());

					}
				});


				llCategoryNavi.addView(button);
			}
		}
		llSecondNavi.addView(llCategoryNavi);
		// The size check skips the first-tab selection and title when the list is empty.
		if(mSortViewList != null && mSortViewList.size() > 0){
			UIUtils.buttonStateChange(mSortViewList, mSortViewList.get(0), null);
			((TextView)getActivity().findViewById(R.id.block)).setText("排行>" + gameSortList.get(0).getGameClassName());
		}
			
		return root;
	}

	private List<GameSortBean> gameSortList;
	private List<TextView> mSortViewList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSortList = new ArrayList<GameSortBean>();
		mSortViewList = new ArrayList<TextView>();

		GameSortBean rank_sb1 = new GameSortBean();
		rank_sb1.setClassCode(0);
		rank_sb1.setGameClassName("周排行");
		gameSortList.add(rank_sb1);

		GameSortBean rank_sb2 = new GameSortBean();
		rank_sb2.setClassCode(1);
		rank_sb2.setGameClassName("月排行");
		gameSortList.add(rank_sb2);

		GameSortBean rank_sb3 = new GameSortBean();
		rank_sb3.setClassCode(2);
		rank_sb3.setGameClassName("总排行");
		gameSortList.add(rank_sb3);
		
		// Shows the class-code-0 ranking before the view is built or any tab is clicked.
		setDetial(rank_sb1);
		
	}

	/**
	 * Maps a list position to its entry and replaces the detail pane with that entry's list.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		setDetial(gameSortList.get(position));
	}


	public void setDetial(GameSortBean sortbean){

		FragmentManager fragmentM;
		fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction(); 

		GameListFragment detail = new GameListFragment(); 

		Bundle args = new Bundle();
		// The entry's class code goes in as position, so the three tabs send 0, 1 and 2.
		args.putInt("position", sortbean.getClassCode());
		// Appending an empty string makes the value a String, so a null name becomes the text
		// null.
		args.putString("name", sortbean.getGameClassName()+"");
		// from is fixed at 2 and isHaveAd at false for every ranking list.
		args.putInt("from", 2);
		args.putBoolean("isHaveAd", false);
		detail.setArguments(args);

		transation.replace(R.id.fragment3, detail); 
		transation.commit();  
	}

}
