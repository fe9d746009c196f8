/*
 * Shows a paged grid of games for the type and class codes from the fragment arguments, optionally
 * filtered by an orderby code from the sort buttons. loadGameData builds the request URL from the
 * current page and filter and runs GetStringTask on a new thread. The reply goes to a wrapper
 * Handler, which forwards it to gameHandler only if no newer request has been sent. gameHandler
 * parses the JSON into mGameList, the list the GridAdapter was given, then sets the paging
 * buttons, focus and page label, and starts icon loading. In offline mode a successful reply opens
 * the offline activity instead.
 */
package com.branovex.tv.uis.third;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.GridAdapter;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.task.GetListIconAsyncTask;
import com.branovex.tv.task.GetStringTask;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.uis.EgameOutTheOfflineActivity;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.Loading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSortListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Values of page_click_state that tell gameHandler which paging button to focus once the reply
	 * arrives.
	 */
	private static final int PRE_CLICK = 1;
	private static final int NEXT_CLICK = 2;
	private GridView gvGameGrid;
	private Button btnFirstPage;
	private Button btnPrePage;
	private Button btnNextPage;
	private Button btnLastPage;
	/**
	 * Cleared before every request and filled only by gameHandler, so it holds a single page at a
	 * time.
	 */
	private List<GameGridBean> mGameList;
	private LinearLayout llPage;
	private GetStringTask getDataTask;
	private Loading loading;

	private int typeCode;

	private int gamePage = 0;

	/**
	 * Refreshed only from replies for page 0, so later pages reuse the count read there.
	 */
	private int gameTotalRecord = 0;
	private int mPageSize = 9;

	private GridAdapter gameAdapter;

	/**
	 * Set only by the last-page button; it disables that button and lets an empty reply step back
	 * one page.
	 */
	private boolean isLastPage = false;
	private String gameTab = "";

	private SharedPreferences offlineType;

	private boolean isOffLineMode;

	private GetListIconAsyncTask<GameGridBean> getListIconTask;
	private Button sortall;
	private TextView sortmouse;
	private TextView sortkeyboard;
	private TextView sortremote;
	private TextView sorthandle;

	private int classCode;
	private String orderby;
	private TextView egame_tv_pagesize;
	private String list_actioncode;
	private String list_downloadfrom;
	/**
	 * Incremented for each request and in onDestroy, so any reply carrying an older number is
	 * dropped.
	 */
	private int requestSeq = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isOffLineMode = getActivity().getIntent().getBooleanExtra("isOffLine",
				false);

		gameTab = "sort";
		offlineType = getActivity().getSharedPreferences("offline",
				Context.MODE_PRIVATE);
		// If the arguments are missing or fail to read, the exception is caught and both codes
		// stay 0.
		try {
			typeCode = getArguments().getInt("typeCode");
			classCode = getArguments().getInt("classCode");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mGameList = new ArrayList<GameGridBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		View root = inflater
				.inflate(R.layout.egame_sort_gamelist_third, container, false);

		
		gvGameGrid = (GridView) root.findViewById(R.id.contentGrid);
		llPage = (LinearLayout) root.findViewById(R.id.page);

		btnPrePage = (Button) root.findViewById(R.id.prePage);
		btnNextPage = (Button) root.findViewById(R.id.nextPage);
		btnFirstPage = (Button) root.findViewById(R.id.firstPage);
		btnLastPage = (Button) root.findViewById(R.id.lastPage);
		egame_tv_pagesize = (TextView) root.findViewById(R.id.egame_tv_pagesize);
		loading = new Loading(root);
		loading.setOnReloadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGameData();
			}
		});

		btnPrePage.setOnClickListener(this);
		btnNextPage.setOnClickListener(this);
		btnFirstPage.setOnClickListener(this);
		btnLastPage.setOnClickListener(this);

		sortall = (Button) root.findViewById(R.id.sortall);
		sortmouse = (TextView) root.findViewById(R.id.sortmouse);
		sortkeyboard = (TextView) root.findViewById(R.id.sortkeyboard);
		sortremote = (TextView) root.findViewById(R.id.sortremote);
		sorthandle = (TextView) root.findViewById(R.id.sorthandle);

		sortall.setOnClickListener(this);
		sortmouse.setOnClickListener(this);
		sortkeyboard.setOnClickListener(this);
		sortremote.setOnClickListener(this);
		sorthandle.setOnClickListener(this);

		// The adapter is given mGameList itself; later code changes that list and then calls
		// notifyDataSetChanged.
		gameAdapter = new GridAdapter(mGameList, getActivity(), gvGameGrid);

		gvGameGrid.setAdapter(gameAdapter);
		gvGameGrid.setOnItemClickListener(this);

		orderby = "";

		loadGameData();
		return root;
	}

	public void loadGameData() {
		// Offline mode only changes what is shown; the request is still sent, and a successful
		// reply leads to the offline screen.
		if (isOffLineMode) {

			gvGameGrid.setVisibility(View.GONE);
			loading.loadInOfflineMode();
			loading.loadFailedInOfflineMode();
			llPage.setVisibility(View.INVISIBLE);
		}
		mGameList.clear();
		gameAdapter.notifyDataSetChanged();

		loading.showLoading();
		llPage.setVisibility(View.INVISIBLE);

		String gameUrl = Urls.getGameSortDetailUrl(getActivity(), typeCode,
				classCode, PreferenceUtil.getLastUa(getActivity()), orderby,
				gamePage, mPageSize);

		// seq is captured by the Handler below and compared with the field when the reply arrives.
		final int seq = ++requestSeq;
		getDataTask = new GetStringTask(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the reply to the latest request is handled.
				if (seq == requestSeq) {
					gameHandler.handleMessage(msg);
				}
			}
		}, gameUrl);
		new Thread(getDataTask).start();
	}

	public void loadListIcon() {
		// Stops the previous icon task before a new one starts on the refilled list.
		if (getListIconTask != null) {
			getListIconTask.stop();
		}
		getListIconTask = new GetListIconAsyncTask<GameGridBean>(mGameList,
				gameAdapter);
		getListIconTask.execute("");
	}

	private int page_click_state = 0;

	/** Zero-based index of the last page. */
	public int getLastPage(int totalnum, int pagesize) {
		// Example with page size 9: 18 gives 18/9-1 = 1, 19 gives 19/9 = 2, and 0 gives -1.
		int fullGamePage = 0;
		if (totalnum % pagesize == 0) {
			fullGamePage = totalnum / pagesize - 1;
		} else {
			fullGamePage = totalnum / pagesize;
		}
		return fullGamePage;
	}

	@Override
	public void onClick(View v) {

		// Each paging branch acts only while no loading view is shown, so a press during a request
		// is ignored.
		if (v == btnFirstPage) {
			page_click_state = NEXT_CLICK;
			if (!loading.isShowLoad()) {
				isLastPage = false;
				gamePage = 0;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();

				loadGameData();

			}
		} else if (v == btnNextPage) {
			page_click_state = NEXT_CLICK;
			if (!loading.isShowLoad()) {
				isLastPage = false;
				// No upper bound is checked here; the reply handler disables Next on the last
				// page.
				gamePage++;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();

				loadGameData();
			}

		} else if (v == btnPrePage) {
			page_click_state = PRE_CLICK;
			if (!loading.isShowLoad()) {
				isLastPage = false;
				// No lower bound is checked here; the reply handler disables Previous on page 0.
				gamePage--;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();

				loadGameData();
			}
		} else if (v == btnLastPage) {
			page_click_state = PRE_CLICK;
			if (!loading.isShowLoad()) {
				isLastPage = true;
				// Same calculation as getLastPage; for example, 20 records at 9 per page gives
				// page 2.
				if (gameTotalRecord % mPageSize == 0) {
					gamePage = gameTotalRecord / mPageSize - 1;
				} else {
					gamePage = gameTotalRecord / mPageSize;
				}
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();

				loadGameData();
			}
		} else if (v == sortall) {
			// Filter buttons restart at page 0 with a new orderby code and leave page_click_state
			// as it was.
			gamePage = 0;
			isLastPage = false;
			orderby = "";
			loadGameData();
		} else if (v == sortmouse) {
			gamePage = 0;
			isLastPage = false;
			orderby = "1";
			loadGameData();
		} else if (v == sortkeyboard) {
			gamePage = 0;
			isLastPage = false;
			orderby = "2";
			loadGameData();
		} else if (v == sortremote) {
			gamePage = 0;
			isLastPage = false;
			orderby = "3";
			loadGameData();
		} else if (v == sorthandle) {
			gamePage = 0;
			isLastPage = false;
			orderby = "4";
			loadGameData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the current page in mGameList; the download source and action code come
		// from the last reply for page 0.
		CommonUtil.intoGameDetail(getActivity(),EgameDetailActivity.getItentData(mGameList.get(position).getGameId() +"",list_downloadfrom,list_actioncode));
	}

	/**
	 * Runs only on replies that passed the sequence check; what 1 carries the JSON text and what 2
	 * signals failure.
	 */
	private Handler gameHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isOffLineMode) {
					// Saves "sort" as the offline type, then replaces this activity with the
					// offline screen.
					offlineType.edit().putString("type", gameTab).commit();
					Intent intent = new Intent(getActivity(),
							EgameOutTheOfflineActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					llPage.setVisibility(View.VISIBLE);

					// All four buttons are enabled first; the checks below disable those that do
					// not fit the current page.
					btnLastPage.setEnabled(true);
					btnLastPage.setFocusable(true);

					btnNextPage.setEnabled(true);
					btnNextPage.setFocusable(true);

					btnFirstPage.setEnabled(true);
					btnFirstPage.setFocusable(true);

					btnPrePage.setEnabled(true);
					btnPrePage.setFocusable(true);

					gameAdapter.setRank(false);
					gameAdapter.setNew(false);
					gameAdapter.setRecommend(false);

					switch (page_click_state) {
					case PRE_CLICK:
						btnPrePage.requestFocus();

						break;
					case NEXT_CLICK:
						btnNextPage.requestFocus();
						break;
					case 3:
						btnFirstPage.requestFocus();
						break;
					case 4:
						btnLastPage.requestFocus();
						break;
					default:
						break;
					}

					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						// Only page 0 updates the total and the item metadata; the last-page jump
						// uses the total read here.
						if (gamePage == 0) {
							gameTotalRecord = obj.optInt("totalRecord");
							list_actioncode = obj.optString("actionCode");
							list_downloadfrom = obj.optString("downloadFrome");
						}
						// getJSONArray throws if "gameList" is absent, and that ends in the catch
						// below, which shows the reload view.
						JSONArray array = obj.getJSONArray("gameList");

						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							GameGridBean bean = new GameGridBean(json);
							mGameList.add(bean);
						}

						gameAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						mGameList.clear();
						gameAdapter.notifyDataSetChanged();
						loading.showReload();
						loading.reloadRequestFocus();
						llPage.setVisibility(View.INVISIBLE);
						return;
					}

					if (isLastPage) {
						btnLastPage.setEnabled(false);
						btnLastPage.setFocusable(false);
					}

					if (gamePage == 0) {
						// For example, 7 games with a total of 7 fit on one page, so the paging
						// bar stays hidden.
						if (mGameList.size() >= gameTotalRecord) {
							llPage.setVisibility(View.INVISIBLE);

						}

						btnFirstPage.setEnabled(false);
						btnFirstPage.setFocusable(false);

						btnPrePage.setEnabled(false);
						btnPrePage.setFocusable(false);
					} else if (gamePage == getLastPage(gameTotalRecord,
							mPageSize)) {
						// Reached when gamePage equals the last index, for example page 2 of 20
						// records.
						btnLastPage.setEnabled(false);
						btnLastPage.setFocusable(false);

						btnNextPage.setEnabled(false);
						btnNextPage.setFocusable(false);
					}

					if (mGameList.size() == 0) {
						// An empty reply after the last-page jump steps back one page and requests
						// again.
						if (isLastPage) {
							gamePage--;
							mGameList.clear();
							gameAdapter.notifyDataSetChanged();
							loadGameData();
						} else {
							llPage.setVisibility(View.INVISIBLE);
							loading.showNoData();
						}
					} else {
						gvGameGrid.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);

						loadListIcon();
					}
					
					// For example, gamePage 1 with 20 records shows "2/3".
					egame_tv_pagesize.setText(gamePage+1+"/"+(getLastPage(gameTotalRecord, mPageSize)+1)+"");
				}

			} else if (msg.what == 2) {
				// Failure leaves mGameList empty and hides paging until the reload button sends
				// the request again.
				loading.showReload();
				loading.reloadRequestFocus();
				llPage.setVisibility(View.INVISIBLE);
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the grid from mGameList when the fragment comes back to the front.
		gameAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Invalidates any pending reply so gameHandler never touches views after destruction, then
		// stops icon loading.
		requestSeq++;
		if (getListIconTask != null) {
			getListIconTask.stop();
		}
		super.onDestroy();
	}
}
