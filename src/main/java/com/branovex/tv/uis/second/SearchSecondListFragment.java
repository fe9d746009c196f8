/*
 * Runs a keyword game search in a fragment: tag buttons, a text box, voice input or the search
 * button each feed getsearch, which resets paging and calls loadGameData to fetch one page on a
 * background thread. Results come back through gameHandler on the UI thread, which fills the
 * shared mGameList that the grid adapter and icon loader both read, then sets the pager buttons
 * and page label. An empty result triggers loadRecGameData, whose handler fills the same list with
 * recommendations instead. onCreate must run before onCreateView, because it creates the lists
 * that onCreateView fills and hands to the adapter.
 */
package com.branovex.tv.uis.second;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.GridAdapter;
import com.branovex.tv.adapters.ImageAdapter;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.task.GetListIconAsyncTask;
import com.branovex.tv.task.GetStringTask;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.uis.EgameOutTheOfflineActivity;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.Loading;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSecondListFragment extends Fragment implements OnClickListener,OnItemClickListener{

	/**
	 * The eight tag views are filled with server tag names by getTagHandler; their text is used as
	 * the search keyword when clicked.
	 */
	private TextView tv_tag1,tv_tag2,tv_tag3,tv_tag4,tv_tag5,tv_tag6,tv_tag7,tv_tag8,voice,search;
	private EditText et_keyword;
	private LinearLayout ll_title,ll_sorry;
	private List<TextView> tagTextViewList;
	Gallery galleryFlow;
	ImageAdapter adapter;
	private List<String> tags;
	private TextView egame_tv_pagesize,serach_total;
	private GetStringTask getDataTask;
	private GetStringTask getDataTask1;
	private GetStringTask getTagTask;
	private Loading loading;
	private GridAdapter gameAdapter;
	private GetListIconAsyncTask<GameGridBean> getListIconTask;
	private List<GameGridBean> mGameList; 
	private LinearLayout llPage;
	private GridView gvGameGrid;
	/**
	 * Zero-based index of the page being shown; it is sent in the request and shown as gamePage +
	 * 1 in the page label.
	 */
	private int gamePage = 0;
	private Button btnFirstPage;
	private Button btnNextPage;
	private Button btnPrePage;
	private Button btnLastPage;
	/**
	 * Set only when page 0 loads, then reused for later pages and for the last-page jump.
	 */
	private int gameTotalRecord = 0;
	/**
	 * Items requested per page; all page arithmetic divides by this.
	 */
	private int mPageSize = 6;
	/**
	 * True only after the last-page button, so that button stays disabled once that page arrives.
	 */
	private boolean isLastPage = false;
	/**
	 * JSON key of the game array in both the search and recommendation responses.
	 */
	private String jsonList = "gameList";
	private String keyword;
	private SharedPreferences offlineType;
	private boolean isOffLineMode;
	private final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
	private static final int PRE_CLICK = 1;
	private static final int NEXT_CLICK = 2;
	
	private String list_actioncode="";
	private String list_downloadfrom ="";
	private String gameTab="";
	/**
	 * Chooses which pager button regains focus after a load: first and next set 2, so focus goes
	 * to next; previous and last set 1, so focus goes to previous.
	 */
	private int page_click_state=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.egame_search, container, false);
		tv_tag1 = (TextView) view.findViewById(R.id.tag1);
		tv_tag1.requestFocus();
		tv_tag2 = (TextView) view.findViewById(R.id.tag2);
		tv_tag3 = (TextView) view.findViewById(R.id.tag3);
		tv_tag4 = (TextView) view.findViewById(R.id.tag4);
		tv_tag5 = (TextView) view.findViewById(R.id.tag5);
		tv_tag6 = (TextView) view.findViewById(R.id.tag6);
		tv_tag7 = (TextView) view.findViewById(R.id.tag7);
		tv_tag8 = (TextView) view.findViewById(R.id.tag8);
		voice = (TextView) view.findViewById(R.id.voice);
		egame_tv_pagesize = (TextView) view.findViewById(R.id.egame_tv_pagesize);
		et_keyword = (EditText) view.findViewById(R.id.keyword);
		search = (TextView) view.findViewById(R.id.search);
		serach_total = (TextView) view.findViewById(R.id.serach_total);
		ll_title = (LinearLayout) view.findViewById(R.id.search_title);
		ll_sorry = (LinearLayout) view.findViewById(R.id.search_sorry);
		voice.setOnClickListener(this);
		search.setOnClickListener(this);
		// tagTextViewList was created in onCreate; the order added here is the order getTagHandler
		// fills them in.
		tagTextViewList.add(tv_tag1);
		tagTextViewList.add(tv_tag2);
		tagTextViewList.add(tv_tag3);
		tagTextViewList.add(tv_tag4);
		tagTextViewList.add(tv_tag5);
		tagTextViewList.add(tv_tag6);
		tagTextViewList.add(tv_tag7);
		tagTextViewList.add(tv_tag8);
		
		for (TextView tvTag : tagTextViewList) {
			tvTag.setOnClickListener(this);
		}
		
		gvGameGrid = (GridView) view.findViewById(R.id.contentGrid);
		
		llPage = (LinearLayout) view.findViewById(R.id.page);
		btnPrePage = (Button) view.findViewById(R.id.prePage);
		btnNextPage = (Button) view.findViewById(R.id.nextPage);
		btnFirstPage = (Button) view.findViewById(R.id.firstPage);
		btnLastPage = (Button) view.findViewById(R.id.lastPage);

		loading = new Loading(view);
		// Retry reruns the current page with the stored keyword, so gamePage and keyword must
		// still hold the failed request's values.
		loading.setOnReloadClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				loadGameData(keyword);
			}
		});

		loading.setVisibility(View.GONE);
		
		llPage.setVisibility(View.GONE);
		btnPrePage.setOnClickListener(this);
		btnNextPage.setOnClickListener(this);
		btnFirstPage.setOnClickListener(this);
		btnLastPage.setOnClickListener(this);
		
		// The adapter is bound to the mGameList instance, so the code clears and refills that list
		// in place rather than replacing it.
		gameAdapter = new GridAdapter(mGameList, getActivity(), gvGameGrid);
		gvGameGrid.setAdapter(gameAdapter);
		gvGameGrid.setOnItemClickListener(this);
		
		TextView block = (TextView) getActivity().findViewById(R.id.block);
		block.setText("搜索");
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		offlineType = getActivity().getSharedPreferences("offline",Context.MODE_PRIVATE);
		// Offline mode comes from the hosting activity's intent and changes what a successful load
		// does in gameHandler.
		isOffLineMode = getActivity().getIntent().getBooleanExtra("isOffLine", false);
		gameTab="search";
		tags = new ArrayList<String>();
		tagTextViewList = new ArrayList<TextView>();
		// Tags are fetched at once, on a plain thread; the result reaches getTagHandler on the UI
		// thread.
		getTagTask = new GetStringTask(getTagHandler, Urls.getSearchTags(getActivity()));
		new Thread(getTagTask).start();
		mGameList = new ArrayList<GameGridBean>();
	}
	
	@Override
	public void onClick(View v) {
		if (v == tv_tag1) {
			getsearch(""+tv_tag1.getText());
		} else if (v == tv_tag2) {
			getsearch(""+tv_tag2.getText());
		} else if (v == tv_tag3) {
			getsearch(""+tv_tag3.getText());
		} else if (v == tv_tag4) {
			getsearch(""+tv_tag4.getText());
		} else if (v == tv_tag5) {
			getsearch(""+tv_tag5.getText());
		} else if (v == tv_tag6) {
			getsearch("" + tv_tag6.getText());
		} else if (v == tv_tag7) {
			getsearch(""+tv_tag7.getText());
		} else if (v == tv_tag8) {
			getsearch(""+tv_tag8.getText());
		} else if(v==voice){
			
			// Any exception from starting the recognizer, for example when no activity handles the
			// intent, is shown as a toast instead of crashing.
			try {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
				startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtil.showMyToast(getActivity(), "找不到语音设备");
			}
			
		}else if(v==search){
			getsearch(""+et_keyword.getText());
		}else if(v==btnFirstPage){
			page_click_state=2;
			// Each pager action is ignored while a load is showing, so a second request cannot
			// interleave its items into mGameList.
			if (!loading.isShowLoad()) {
				isLastPage  = false;
				gamePage = 0;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData(keyword);
			}
			
		}else if(v==btnNextPage){
			page_click_state=2;
			if (!loading.isShowLoad()) {
				isLastPage  = false;
				gamePage++;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData(keyword);
			}
		}else if(v==btnPrePage){
			page_click_state=1;
			if (!loading.isShowLoad()) {
				isLastPage  = false;
				gamePage--;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData(keyword);
			}
		}else if(v==btnLastPage){
			page_click_state=1;
			if (!loading.isShowLoad()) {
				isLastPage  = true;
				// Jumps to the zero-based last page, the same formula as getLastPage: 12 records
				// at 6 per page gives 12 % 6 == 0, so page 1; 13 records gives page 2.
				if (gameTotalRecord%mPageSize == 0) {
					gamePage = (gameTotalRecord/mPageSize)-1;
				} else {
					gamePage = gameTotalRecord/mPageSize;
				}
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData(keyword);
			}
		}

	}

	/**
	 * Starts a new search from page 0; ignored while a load is in progress, and it stores the
	 * keyword so paging and retry reuse it.
	 */
	public void getsearch(String s){
		if (loading.isShowLoad()) {
			return;
		}
		keyword = s;
		isLastPage = false;
		mGameList.clear();
		gameAdapter.notifyDataSetChanged();
		gamePage=0;
		loadGameData(s);
	}

	/**
	 * Reads up to eight entries of the "tags" array, matching the eight tag views, and writes each
	 * className into tags and the matching view; what == 1 is treated as a reply with the body in
	 * obj, and other values are ignored.
	 */
	private Handler getTagHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			if (msg.what == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = json.getJSONArray("tags");

					int endIndex;
					if (jsonArray.length() > 8) {
						endIndex = 8;
					} else {
						endIndex = jsonArray.length();
					}
					for (int i = 0; i < endIndex; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						tags.add(jsonObject.optString("className"));
						tagTextViewList.get(i).setText(
								jsonObject.optString("className"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				L.d(""+tags);
			}

		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CommonUtil.intoGameDetail(getActivity(),EgameDetailActivity.getItentData(mGameList.get(arg2).getGameId()+"", list_downloadfrom,list_actioncode));
	}
	
	/**
	 * The parameter shadows the field, so trimming affects only the request URL, not the stored
	 * keyword.
	 */
	public void loadGameData(String keyword) {
		
		// In offline mode the grid is hidden and the offline state shown, yet the request below is
		// still sent; gameHandler then leaves for the offline screen if it succeeds.
		if (isOffLineMode) {
			
			gvGameGrid.setVisibility(View.GONE);
			loading.loadInOfflineMode();
			loading.loadFailedInOfflineMode();
			llPage.setVisibility(View.INVISIBLE);
			
			
		}
		
		loading.showLoading();
			keyword = keyword.trim();
			String gameUrl = Urls.getSearchResult(getActivity(),keyword, gamePage, mPageSize,
					PreferenceUtil.getLastUa(getActivity()));
			getDataTask = new GetStringTask(gameHandler, gameUrl);
			new Thread(getDataTask).start();
		
	}

	/**
	 * Handles the search reply: what == 1 carries the JSON body in obj, what == 2 shows the reload
	 * state. It returns early once the fragment is detached, since later steps need the activity.
	 */
	private Handler gameHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				if (isOffLineMode) {
					offlineType.edit().putString("type", gameTab).commit();
					Intent intent = new Intent(getActivity(), EgameOutTheOfflineActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					
					llPage.setVisibility(View.VISIBLE);
					// All four pager buttons are re-enabled first, then the page-specific checks
					// below disable the ones that cannot apply.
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
					gameAdapter.setRecommend(true);
					gameAdapter.setAd(true);
					
					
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
						JSONObject json = new JSONObject(msg.obj.toString());
						// The total is read only on the first page; later pages keep the value it
						// set.
						if (gamePage == 0) {
							gameTotalRecord = json.optInt("totalRecord");
						}
						list_actioncode = json.optString("actionCode");
						list_downloadfrom = json.optString("downloadFrome");
						JSONArray jsonArray = json.getJSONArray(jsonList);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							GameGridBean s = new GameGridBean(jsonObject);
							mGameList.add(s);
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
					if (gamePage == 0) {
						// When one page holds everything, for example 4 records with 6 per page,
						// the pager is hidden; first and previous are always disabled on page 0.
						if (mGameList.size() >= gameTotalRecord) {
							llPage.setVisibility(View.INVISIBLE);
						}
						btnFirstPage.setEnabled(false);
						btnFirstPage.setFocusable(false);
						btnPrePage.setEnabled(false);
						btnPrePage.setFocusable(false);
					} else if (gamePage == getLastPage(gameTotalRecord, mPageSize)) {
						btnLastPage.setEnabled(false);
						btnLastPage.setFocusable(false);
						btnNextPage.setEnabled(false);
						btnNextPage.setFocusable(false);
					}

					if (isLastPage) {
						btnLastPage.setEnabled(false);
						btnLastPage.setFocusable(false);
						
					}
					// No matches: the search title is swapped for the apology panel and
					// recommendations are loaded into the same list to fill the grid.
					if (mGameList.size()==0) {
						
						llPage.setVisibility(View.INVISIBLE);
						mGameList.clear();
						loadRecGameData();
						
						ll_title.setVisibility(View.GONE);
						ll_sorry.setVisibility(View.VISIBLE);
					} else {
						ll_title.setVisibility(View.VISIBLE);
						ll_sorry.setVisibility(View.GONE);
						gvGameGrid.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						serach_total.setText("共找到" + gameTotalRecord + "个符合的游戏");
						loadListIcon();
					}
					// The label shows one-based pages: page index 1 with 13 records and 6 per page
					// reads "2/3".
					egame_tv_pagesize.setText((gamePage + 1) + "/"
							+ (getLastPage(gameTotalRecord, mPageSize) + 1));
				}
			} else if (msg.what == 2) {
				loading.showReload();
				loading.reloadRequestFocus();
				llPage.setVisibility(View.INVISIBLE);
			}

		};
	};
	
	/**
	 * Fetches recommendations for an empty search; the pager stays hidden while it loads, and
	 * gameHandler1 handles the reply.
	 */
	public void loadRecGameData() {
		loading.showLoading();
		llPage.setVisibility(View.INVISIBLE);
			String gameUrl = Urls.getRecommend(getActivity(), 0, 6,
					PreferenceUtil.getLastUa(getActivity()), "", "", "8");
			getDataTask1 = new GetStringTask(gameHandler1, gameUrl);
			new Thread(getDataTask1).start();
	}
	
	/**
	 * Fills mGameList with recommended games and hides the pager for good; if even that list is
	 * empty, both the title and the apology panel are hidden and the no-data state is shown.
	 */
	private Handler gameHandler1 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				
					llPage.setVisibility(View.GONE);
					gameAdapter.setRank(false);
					gameAdapter.setNew(false);
					gameAdapter.setRecommend(false);
					gameAdapter.setAd(true);
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						// gamePage is still 0 here because getsearch reset it, so the
						// recommendation total overwrites gameTotalRecord.
						if (gamePage == 0) {
							gameTotalRecord = json.optInt("totalRecord");
						}
						list_actioncode = json.optString("actionCode");
						list_downloadfrom = json.optString("downloadFrome");
						JSONArray jsonArray = json.getJSONArray(jsonList);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							GameGridBean s = new GameGridBean(jsonObject);
							mGameList.add(s);
						}
						if (mGameList.size()==0) {
							ll_title.setVisibility(View.GONE);
							ll_sorry.setVisibility(View.GONE);
							loading.showNoData();
						} else {
							loading.setVisibility(View.GONE);
							loadListIcon();
						}
						
						gameAdapter.notifyDataSetChanged();
						loading.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						mGameList.clear();
						gameAdapter.notifyDataSetChanged();
						loading.showReload();
						loading.reloadRequestFocus();
						llPage.setVisibility(View.INVISIBLE);
					}
				
			} else if (msg.what == 2) {
				loading.showReload();
				loading.reloadRequestFocus();
				llPage.setVisibility(View.INVISIBLE);
			}

		};
	};
	
	/**
	 * Stops any earlier icon task before starting one for the current list, so a stale task does
	 * not keep loading icons for a list that has been cleared.
	 */
	public void loadListIcon() {
		if (getListIconTask != null) {
			getListIconTask.stop();
		}
		getListIconTask = new GetListIconAsyncTask<GameGridBean>(mGameList,
				gameAdapter);
		getListIconTask.execute("");
	}
	
	/**
	 * Returns the zero-based index of the last page: an exact multiple, 12 records at 6 per page,
	 * gives 1; 13 gives 2; 0 records gives -1.
	 */
	public int getLastPage(int gameTotalRecord, int mPageSize) {
		int fullGamePage;
		if (gameTotalRecord%mPageSize == 0) {
			fullGamePage = (gameTotalRecord/mPageSize)-1;
		} else {
			fullGamePage = (gameTotalRecord/mPageSize);
		}
		return fullGamePage;
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		
		// Only the first recognition result is used, and it only fills the keyword box; the search
		// still needs the search button.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() > 0) {
				et_keyword.setText(results.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the grid on return so the adapter redraws from mGameList as it now stands.
		gameAdapter.notifyDataSetChanged();
	}

}
