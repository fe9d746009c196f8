/*
 * Shows one of ten fixed eight-row string lists, chosen by the integer "first_position" argument,
 * and fills the container R.id.fragment3 with an ArticleReaderFragment. onCreate reads the
 * argument, sets the matching adapter and, on first creation, opens a detail pane. A later row
 * click goes through onListItemClick to setDetial, which swaps in a new detail fragment. Every
 * swap is pushed onto the back stack.
 */
package com.branovex.tv.uis.second;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.SortBean;
import com.branovex.tv.uis.third.ArticleReaderFragment;

import java.util.ArrayList;
import java.util.List;

public class SecondListFragment extends ListFragment {

	private LinearLayout llSecondNavi, llCategoryNavi;
	private List<SortBean> gameSortList;
	private List<TextView> mSortViewList;
	/**
	 * Selects a case in onCreate: 0 to 9 pick an array, any other value falls to the default game
	 * list, and a failed read sets 1.
	 */
	private int first_position;
	/**
	 * Each array holds eight rows shown with the platform's one-line text layout, so a click
	 * reports an index from 0 to 7.
	 */
	private String[] gameItems = { "游戏1111111111111111111", "游戏2", "游戏3", "游戏4",
			"游戏5", "游戏6", "游戏7", "游戏8" };
	private String[] rankItems = { "排行111111111111111111", "排行2", "排行3", "排行4",
			"排行5", "排行6", "排行7", "排行8" };
	private String[] topicItems = { "专题1", "专题2", "专题3", "专题4", "专题5", "专题6",
			"专题7", "专题8" };
	private String[] categoryItems = { "分类1", "分类2", "分类3", "分类4", "分类5", "分类6",
			"分类7", "分类8" };
	private String[] moreItems = { "更多1", "更多2", "更多3", "更多4", "更多5", "更多6", "更多7",
			"更多8" };
	private String[] helpItems = { "帮助1", "帮助2", "帮助3", "帮助4", "帮助5", "帮助6", "帮助7",
			"帮助8" };
	private String[] aboutItems = { "关于1", "关于2", "关于3", "关于4", "关于5", "关于6", "关于7",
			"关于8" };
	
	private String[] loveGameItems = { "爱游戏1", "爱游戏2", "爱游戏3", "爱游戏4", "爱游戏5",
			"爱游戏6", "爱游戏7", "爱游戏8" };
	private String[] telecomItems = { "中国电信1", "中国电信2", "中国电信3", "中国电信4", "中国电信5",
			"中国电信6", "中国电信7", "中国电信8" };
	private String[] chinaItems = { "china1", "china2", "china3", "china4",
			"china5", "china6", "china7", "china8" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSortList = new ArrayList<SortBean>();
		mSortViewList = new ArrayList<TextView>();
		// With no arguments Bundle, getArguments() returns null, the call throws, and the catch
		// picks rankItems. A Bundle that lacks the key makes getInt return 0, so gameItems is
		// shown with no exception.
		try {
			first_position = getArguments().getInt("first_position");
		} catch (Exception e) {
			first_position = 1;
			e.printStackTrace();
		}
		
		// Each case sets the list and, on first creation, also opens a detail pane under the
		// matching title, so the pane is filled before any item is clicked.
		switch (first_position) {
		case 0:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, gameItems));
			if (savedInstanceState == null) setDetial("游戏");
			break;
		case 1:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, rankItems));
			if (savedInstanceState == null) setDetial("排行");
			break;
		case 2:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, topicItems));
			if (savedInstanceState == null) setDetial("专题");
			break;
		case 3:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, categoryItems));
			if (savedInstanceState == null) setDetial("分类");
			break;
		case 4:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, moreItems));
			if (savedInstanceState == null) setDetial("更多");
			break;
		case 5:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, helpItems));
			if (savedInstanceState == null) setDetial("帮助");
			break;
		case 6:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, aboutItems));
			if (savedInstanceState == null) setDetial("关于");
			break;
		case 7:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, loveGameItems));
			if (savedInstanceState == null) setDetial("爱游戏");
			break;
		case 8:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, telecomItems));
			if (savedInstanceState == null) setDetial("中国电信");
			break;
		case 9:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, chinaItems));
			if (savedInstanceState == null) setDetial("china");
			break;
		default:
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, gameItems));
			if (savedInstanceState == null) setDetial("游戏");
			break;
		}
		

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row index goes out as text, so clicking the third row sends "2". onCreate sends a
		// section title instead, so the detail fragment gets either kind of string under one key.
		setDetial(position + "");
	}

	public void setDetial(String position) {
		FragmentManager fragmentM = getFragmentManager();
		FragmentTransaction transation = fragmentM.beginTransaction();
		// A new detail fragment is built on every call, so no earlier pane is reused.
		ArticleReaderFragment detail = new ArticleReaderFragment();
		Bundle args = new Bundle();
		args.putString("position", position);
		detail.setArguments(args);

		// replace drops whatever fragment is in R.id.fragment3 before adding this one. With
		// addToBackStack, each Back press undoes one click, restoring the pane shown before.
		transation.replace(R.id.fragment3, detail);
		transation.addToBackStack(null);
		// commit only schedules the transaction on the main thread. Calling it after the host
		// activity has saved its state throws IllegalStateException.
		transation.commit();
	}

}
