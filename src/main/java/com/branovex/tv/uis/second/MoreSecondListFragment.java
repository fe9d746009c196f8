/*
 * Builds a second-level navigation column with one fixed entry and shows an AboutFragment in the
 * third pane. onCreate fills gameSortList and puts the detail fragment into R.id.fragment3 before
 * any view exists. onCreateView then turns each entry into a sized tab button, collects the
 * buttons in mSortViewList, attaches them to second_navi and sets the activity's title text.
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
import com.branovex.tv.uis.third.AboutFragment;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreSecondListFragment extends Fragment{

	private LinearLayout llSecondNavi;
	private LinearLayout llCategoryNavi;
	private int first_position;
	/**
	 * Buttons in list order; onCreateView fills it and hands it to UIUtils.buttonStateChange.
	 */
	private List<TextView> mSortViewList;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment2, container, false);

		llSecondNavi = (LinearLayout) root.findViewById(R.id.second_navi);
		// Inflated without a parent, so it holds the tab buttons until it is added to llSecondNavi
		// at the end of onCreateView.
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
				// Widths and heights are in pixels and text size is in sp. At 160 dpi, a screen up
				// to 1280 px wide gets 160x64 with text 24, and a wider one such as 1920 px gets
				// 240x93 with text 30. Any other density gets 240x93 with text 24.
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
	

				button.setText(gameSortList.get(i).getName());
				button.setBackgroundResource(R.drawable.egame_second_tab_selector);
				ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.drawable.egame_text_lab_green);
				if(csl!=null)
					button.setTextColor(csl);

				mSortViewList.add(button);

				button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					}
				});


				llCategoryNavi.addView(button);
			}
		}
		llSecondNavi.addView(llCategoryNavi);

		// get(0) relies on onCreate having added at least one entry; with an empty list it would
		// throw here.
		UIUtils.buttonStateChange(mSortViewList, mSortViewList.get(0), null);
		((TextView)getActivity().findViewById(R.id.block)).setText("更多");

		return root;
	}

	private List<SortBean> gameSortList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because Android calls onCreate before onCreateView, which reads both lists.
		gameSortList = new ArrayList<SortBean>();
		mSortViewList = new ArrayList<TextView>();

		SortBean more_sb1 = new SortBean();
		more_sb1.setId(1);
		more_sb1.setName("关于");
		gameSortList.add(more_sb1);

		// Replaces R.id.fragment3 as soon as the fragment is created, independent of any tab
		// click.
		setDetial();
	}

	public void setDetial(){

		FragmentManager fragmentM;
		fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction(); 

		AboutFragment detail = new AboutFragment();

		transation.replace(R.id.fragment3, detail); 
		transation.commit();  
	}

}
