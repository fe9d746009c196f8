/*
 * Builds the top-level bar of seven tab TextViews and swaps the matching second-level fragment
 * into the activity whenever a tab is chosen. onCreate must run first, because it creates
 * mViewList and loads the saved "type" string. onCreateView reads both to pick the starting tab
 * from the launching intent's extras. Startup and clicks share one path: startSecondFragment
 * commits a transaction for the tab's constant, then UIUtils.buttonStateChange gets the whole tab
 * list and the chosen view to update their selected look.
 */
package com.branovex.tv.uis.first;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.uis.second.CategorySecondListFragment;
import com.branovex.tv.uis.second.GameSecondListFragment;
import com.branovex.tv.uis.second.ManageSecondListFragment;
import com.branovex.tv.uis.second.MoreSecondListFragment;
import com.branovex.tv.uis.second.PersonSecondListFragment;
import com.branovex.tv.uis.second.RankSecondListFragment;
import com.branovex.tv.uis.second.SearchSecondListFragment;
import com.branovex.tv.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstListFragment extends Fragment implements View.OnClickListener {
	/**
	 * Holds the seven tabs in the order onCreateView adds them, and is passed whole to
	 * UIUtils.buttonStateChange with the selected tab.
	 */
	private List<TextView> mViewList;
	private TextView game;
	private TextView rank;
	private TextView category;
	private TextView manage;
	private TextView search;
	private TextView more;
	private TextView person;
	/**
	 * Tab codes for startSecondFragment; each is also stored as "first_position" in the new
	 * fragment's arguments.
	 */
	public static final int GAME = 1;
	public static final int RANK = 2;
	public static final int CATEGORY = 3;
	public static final int MANAGE = 4;
	public static final int SEARCH = 5;
	public static final int MORE = 6;
	public static final int PERSON = 7;
	/**
	 * onCreate always overwrites this with the stored "type" value, or "" when none is stored, so
	 * this initial value never reaches onCreateView.
	 */
	private String type = "game";
	private SharedPreferences offlineType;

	private Activity context;

	/**
	 * Passed unchanged to every buttonStateChange call; nothing in this class assigns it, so each
	 * call gets null.
	 */
	private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment1, container, false);
		game = (TextView) view.findViewById(R.id.game);
		rank = (TextView) view.findViewById(R.id.rank);
		category = (TextView) view.findViewById(R.id.category);
		manage = (TextView) view.findViewById(R.id.manage);
		search = (TextView) view.findViewById(R.id.search);
		more = (TextView) view.findViewById(R.id.more);
		person = (TextView) view.findViewById(R.id.person);
		game.setOnClickListener(this);
		rank.setOnClickListener(this);
		category.setOnClickListener(this);
		manage.setOnClickListener(this);
		search.setOnClickListener(this);
		more.setOnClickListener(this);
		person.setOnClickListener(this);
		mViewList.add(game);
		mViewList.add(rank);
		mViewList.add(category);
		mViewList.add(manage);
		mViewList.add(search);
		mViewList.add(more);
		mViewList.add(person);
		// On a normal launch, Manage opens when "isOffLine" is set and Game otherwise. With
		// "isReOff", the saved type picks the tab.
		boolean isReOff = getActivity().getIntent().getBooleanExtra("isReOff",false);
		if(!isReOff){
			boolean isOffline = getActivity().getIntent().getBooleanExtra("isOffLine", false);
			if (isOffline) {
				startSecondFragment(MANAGE);
				UIUtils.buttonStateChange(mViewList, manage,mOnPreDrawListener);
			}else{
				startSecondFragment(GAME);
				UIUtils.buttonStateChange(mViewList, game,mOnPreDrawListener);
			}
		}else{
			// The stored value "sort" selects the Category tab. Any other value, including the ""
			// default, opens no second fragment and selects no tab.
			if ("game".equals(type)) {
				startSecondFragment(GAME);
				UIUtils.buttonStateChange(mViewList, game,mOnPreDrawListener);
			}else if ("rank".equals(type)) {
				startSecondFragment(RANK);
				UIUtils.buttonStateChange(mViewList, rank,mOnPreDrawListener);
			}else if ("sort".equals(type)) {
				startSecondFragment(CATEGORY);
				UIUtils.buttonStateChange(mViewList, category,mOnPreDrawListener);
			}else if ("search".equals(type)) {
				startSecondFragment(SEARCH);
				UIUtils.buttonStateChange(mViewList, search,mOnPreDrawListener);
			}
		}
		
		return view;
	}

	/**
	 * Runs before onCreateView in the fragment lifecycle, so the tab list and the saved type are
	 * ready when the view is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mViewList = new ArrayList<TextView>();
		offlineType = getActivity().getSharedPreferences("offline", Activity.MODE_PRIVATE);
		// Reads the private "offline" preferences file; a missing "type" key gives "".
		type = offlineType.getString("type", "");
	}

	/**
	 * Matches the clicked view by reference against the stored tabs; a view that is none of them
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == game) {
			startSecondFragment(GAME);
			UIUtils.buttonStateChange(mViewList, game,mOnPreDrawListener);
		} else if (v == rank) {
			startSecondFragment(RANK);
			UIUtils.buttonStateChange(mViewList, rank,mOnPreDrawListener);
		} else if (v == category) {
			startSecondFragment(CATEGORY);
			UIUtils.buttonStateChange(mViewList, category,mOnPreDrawListener);
		} else if (v == manage) {
			startSecondFragment(MANAGE);
			UIUtils.buttonStateChange(mViewList, manage,mOnPreDrawListener);
		} else if (v == search) {
			startSecondFragment(SEARCH);
			UIUtils.buttonStateChange(mViewList, search,mOnPreDrawListener);
		} else if (v == more) {
			startSecondFragment(MORE);
			UIUtils.buttonStateChange(mViewList, more,mOnPreDrawListener);
		} else if (v == person) {
			startSecondFragment(PERSON);
			UIUtils.buttonStateChange(mViewList, person,mOnPreDrawListener);
		}
	}

	/**
	 * Creates the second-level fragment for a tab code, tags it with that code and commits it. The
	 * Search tab hides the fragment in fragment2 and puts its own into fragment3; every other tab
	 * replaces the fragment2 container.
	 */
	public void startSecondFragment(int what) {
		Fragment secondFragment = null;
		FragmentManager fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction();
		Bundle args = new Bundle();
		switch (what) {
		case GAME:
			secondFragment = new GameSecondListFragment();
			break;
		case RANK:
			secondFragment = new RankSecondListFragment();
			break;
		case CATEGORY:
			secondFragment = new CategorySecondListFragment();
			break;
		case MANAGE:
			secondFragment = new ManageSecondListFragment();
			break;
		case SEARCH:
			secondFragment = new SearchSecondListFragment();
			break;
		case MORE:
			secondFragment = new MoreSecondListFragment();
			break;
		case PERSON:
			secondFragment = new PersonSecondListFragment();
			break;
		default:
			break;
		}
		args.putInt("first_position", what);
		secondFragment.setArguments(args);
		if (what==SEARCH) {
			transation.hide(fragmentM.findFragmentById(R.id.fragment2));
			transation.replace(R.id.fragment3, secondFragment);
		}else{
			transation.replace(R.id.fragment2, secondFragment);
		}
		transation.commit();
	}
}
