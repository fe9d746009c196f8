/*
 * Builds the personal-center navigation column, with one tab per entry in gameSortList and a
 * PersonListFragment in R.id.fragment3. That fragment is told which view to show through its from
 * argument. onCreate fills the list and shows the profile view first. onCreateView creates the
 * buttons, selects the first one and sets the activity title to a fixed prefix plus its name. A
 * click updates the title, passes the clicked button to UIUtils.buttonStateChange and replaces the
 * detail pane again.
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
import com.branovex.tv.uis.third.PersonListFragment;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonSecondListFragment extends Fragment{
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
				// Final copy of the loop index, so the click listener can read this entry after
				// the loop moves on.
				final int j=i;
				Button button = new Button(getActivity(), null);
				button.setId(i);
				DisplayMetrics dm = this.getResources().getDisplayMetrics();
				int maxX= dm.widthPixels;
				int heightPixels = dm.heightPixels;
				
				
				DisplayMetrics dMetrics = new DisplayMetrics(); 
				this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
				// Uses the same sizing as the other second-level lists. At 160 dpi, up to 1280 px
				// wide gives 160x64 px with 24 sp text and wider gives 240x93 px with 30 sp. Other
				// densities get 240x93 px with 24 sp.
				if(dMetrics.densityDpi == 160 ){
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
						((TextView)getActivity().findViewById(R.id.block)).setText("个人中心 >"+gameSortList.get(j).getName());
						UIUtils.buttonStateChange(mSortViewList, v, null);
						// Entry id 1 picks the person_infomation view and any other id picks
						// person_paid; the single entry built in onCreate has id 1.
						if(1==gameSortList.get(j).getId()){
							setDetial("person_infomation");
						}else
							setDetial("person_paid");
					}
				});


				llCategoryNavi.addView(button);
			}
		}
		
		// When the activity was started with isOffLine set to true, focus starts on the first tab.
		if(getActivity().getIntent().getBooleanExtra("isOffLine", false))
			mSortViewList.get(0).requestFocus();
		llSecondNavi.addView(llCategoryNavi);

		// get(0) depends on onCreate having added its one entry; an empty list would throw here.
		UIUtils.buttonStateChange(mSortViewList, mSortViewList.get(0), null);
		((TextView)getActivity().findViewById(R.id.block)).setText("个人中心 >"+gameSortList.get(0).getName());
		return root;
	}
	private List<SortBean> gameSortList;
	private List<TextView> mSortViewList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSortList = new ArrayList<SortBean>();
		mSortViewList = new ArrayList<TextView>();

		SortBean manage_sb1 = new SortBean();
		manage_sb1.setId(1);
		manage_sb1.setName("我的资料");
		gameSortList.add(manage_sb1);
		// Shows the profile view in the detail pane before any tab is clicked.
		setDetial("person_infomation");
	}
	
	public void setDetial(String from){

		FragmentManager fragmentM;
		fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction(); 

		PersonListFragment detail = new PersonListFragment(); 

		Bundle args = new Bundle();
		args.putString("from", from);
		// The view key travels to the new fragment under the from argument.
		detail.setArguments(args);

		transation.replace(R.id.fragment3, detail); 
		transation.commit();  
	}

}
