/*
 * Shows one page of a game or ranking grid on a TV screen, with an optional advert carousel above
 * it. onCreate reads the fragment arguments and the offline flag and copies cached adverts from
 * the application. onCreateView wires the views and calls loadGameData, which builds a request URL
 * and runs GetStringTask on a new thread. The task's reply arrives in gameHandler, which fills
 * mGameList, sets the paging buttons and starts icon loading. Page buttons change gamePage and
 * reload, and a Timer moves the carousel every five seconds while it is unfocused.
 */
package com.branovex.tv.uis.third;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.GridAdapter;
import com.branovex.tv.adapters.ImageAdapter;
import com.branovex.tv.adapters.RecommendAdapter;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.task.GetAdListIconAsyncTask;
import com.branovex.tv.task.GetListIconAsyncTask;
import com.branovex.tv.task.GetStringTask;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.uis.EgameOutTheOfflineActivity;
import com.branovex.tv.uis.ad.GalleryFlow;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, GetAdListIconAsyncTask.ADIconResult1{
	
	private static final String TAG = "HomeActivity";
	/**
	 * Delay in milliseconds before the first carousel move and between later moves, both passed to
	 * Timer.schedule.
	 */
	private static final int RECOMMEND_SCROLL_INTERVAL = 5000;
	/**
	 * Key of the JSON array that gameHandler reads; onCreate copies it or RANK_FLAG into jsonList,
	 * and both hold the same key.
	 */
	private static String GAME_FLAG = "gameList";
	private static String RANK_FLAG = "gameList";

	private GridView gvGameGrid; 

	/**
	 * Zero-based page index sent in each request and shown one-based in the page counter.
	 */
	private int gamePage = 0;
	/**
	 * Set only when page 0 is parsed, so later pages reuse the total from the first page.
	 */
	private int gameTotalRecord = 0;
	/**
	 * Replaced in onCreateView with 9 when the advert strip is shown and 12 otherwise, before the
	 * first request is sent.
	 */
	private int mPageSize = 12;
	
	/**
	 * Tab index from the arguments: with from == 1, values 1 to 6 pick recommend queries;
	 * otherwise 0 to 2 pick week, month and total rank.
	 */
	private int position;
	/**
	 * True only after the Last button; every other button clears it, and gameHandler uses it to
	 * disable Last and to step back from an empty page.
	 */
	private boolean isLastPage = false;
	private Button btnPrePage;
	private Button btnNextPage;
	private Button btnFirstPage;
	private Button btnLastPage;
	private GridAdapter gameAdapter;
	private GalleryFlow mRecommends;
	private RecommendAdapter mRecommendAdapter;
	private int from;
	ImageAdapter imageAdapter;
	private int mCurrentRecommend;
	private static final int PRE_CLICK = 1;
	private static final int NEXT_CLICK = 2;
	private String jsonList = "";
	/**
	 * Written as "game" or "rank" under the key "type" in the "offline" preferences before the
	 * offline screen opens.
	 */
	private String gameTab = "";
	
	/**
	 * Taken from every parsed response and passed to the detail screen when a grid item is
	 * clicked.
	 */
	private String list_downloadfrom;
	private String list_actioncode;
	
	/**
	 * Filled only for game tabs 1 and 2, from the application, and used when an advert opens a
	 * game detail.
	 */
	private String ad_downloadfrom;
	private String ad_actioncode;
	
	private GetStringTask getDataTask;
	private Context context;
	private LinearLayout adView;
	private boolean isHaveAd = false;
	private LinearLayout llPage;
	
	private EgameApplication application;
	
	/**
	 * Kept so each new load can stop the previous task before starting another.
	 */
	private GetListIconAsyncTask<GameGridBean> getListIconTask;
	private GetAdListIconAsyncTask<TVAdvertBean> getADListIconTask;
	
	private Loading loading;
	private TextView egame_tv_pagesize;
	/**
	 * Single list instance shared with GridAdapter and the icon task; it is cleared and refilled
	 * in place, so the adapter keeps seeing it.
	 */
	private List<GameGridBean> mGameList;
	private List<TVAdvertBean> adList;
	private List<TVAdvertBean> mGalleryCommends;

	private Rect rect720p_1 = new Rect(-49, 39, 113, 109);
	private Rect rect720p_2 = new Rect(113, 30, 329, 120);
	private Rect rect720p_3 = new Rect(329, 20, 597, 130);
	private Rect rect720p_4 = new Rect(597, 30, 813, 120);
	private Rect rect720p_5 = new Rect(813, 39, 927, 109);
	private Rect rect1080p_1 = new Rect(-27, 70, 173, 160);
	private Rect rect1080p_2 = new Rect(173, 47, 497, 183);
	private Rect rect1080p_3 = new Rect(497, 32, 899, 203);
	private Rect rect1080p_4 = new Rect(899, 47, 1223, 211);
	private Rect rect1080p_5 = new Rect(1223, 70, 1395, 160);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
		
		// If any step throws, for example on null arguments, the later fields keep their initial
		// values, such as an empty jsonList.
		try {
			position = getArguments().getInt("position");
			from = getArguments().getInt("from");
			
			isHaveAd = getArguments().getBoolean("isHaveAd");
			// Created before the branches so the list is non-null for every tab, including those
			// without cached adverts.
			adList = new ArrayList<TVAdvertBean>();
			isOffLineMode = getActivity().getIntent().getBooleanExtra("isOffLine", false);
			application = ((EgameApplication) getActivity().getApplication());
			offlineType = getActivity().getSharedPreferences("offline", Context.MODE_PRIVATE);
			// Only game tabs 1 and 2 get adverts and an ImageAdapter; other tabs keep an empty
			// adList and a null imageAdapter.
			if (from == 1) {
				if (position == 1) {
					adList = new ArrayList<TVAdvertBean>();
					adList.addAll(application.getAdRecommondPageCache());
					// Starts the advert icon task over the same list; its callback getADIconResult
					// refreshes the carousel once that exists.
					loadADListIcon();
					imageAdapter = new ImageAdapter(context, adList);
					ad_actioncode = application.getRecommend_ad_actionCode();
					ad_downloadfrom = application.getRecommend_ad_downloadFromer();
				} else if (position == 2) {
					adList = new ArrayList<TVAdvertBean>();
					adList.addAll(application.getAdNewPageCache());
					loadADListIcon();
					imageAdapter = new ImageAdapter(context, adList);
					ad_actioncode = application.getNew_ad_actionCode();
					ad_downloadfrom = application.getNew_ad_downloadFromer();
				}
				jsonList = GAME_FLAG;
				gameTab = "game";
			} else {
				jsonList = RANK_FLAG;
				gameTab = "rank";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Created outside the try, so onCreateView always has a list to give GridAdapter.
		mGameList = new ArrayList<GameGridBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.egame_gamelist_third, container, false);
		gvGameGrid = (GridView) root.findViewById(R.id.contentGrid);
		llPage = (LinearLayout) root.findViewById(R.id.page);
		btnPrePage = (Button) root.findViewById(R.id.prePage);
		btnNextPage = (Button) root.findViewById(R.id.nextPage);
		btnFirstPage = (Button) root.findViewById(R.id.firstPage);
		btnLastPage = (Button) root.findViewById(R.id.lastPage);
		egame_tv_pagesize = (TextView) root.findViewById(R.id.egame_tv_pagesize);
		adView = (LinearLayout) root.findViewById(R.id.adView);
		
		loading = new Loading(root);
		// Retries the same gamePage after a failed request.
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

		gameAdapter = new GridAdapter(mGameList, getActivity(), gvGameGrid);

		gvGameGrid.setAdapter(gameAdapter);
		gvGameGrid.setOnItemClickListener(this);
		
		// Page size must be fixed here, before loadGameData, so the first request and getLastPage
		// use the same value.
		if (isHaveAd) {
			adView.setVisibility(View.VISIBLE);
			initRecommends(root);
			mPageSize = 9;
		} else {
			mPageSize = 12;
			adView.setVisibility(View.GONE);
		}
		
		if (isOffLineMode) {
			adView.setVisibility(View.GONE);
		}
		
		loadGameData();
		
		return root;
	}


	/**
	 * In offline mode the offline state is shown, but the request below is still sent. Paging and
	 * the advert strip stay hidden until gameHandler shows them, and a position without a branch
	 * leaves gameUrl empty.
	 */
	public void loadGameData() {
		if (isOffLineMode) {
			gvGameGrid.setVisibility(View.GONE);
			loading.loadInOfflineMode();
			loading.loadFailedInOfflineMode();
			llPage.setVisibility(View.INVISIBLE);
		}
		loading.showLoading();
		llPage.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.GONE);
		String gameUrl = "";
		if (from == 1) {
			if (position == 1) {
				gameUrl = Urls.getRecommend(context, gamePage, mPageSize, PreferenceUtil.getLastUa(context),"","","1");
			} else if (position == 2) {
				gameUrl = Urls.getRecommend(context, gamePage, mPageSize, PreferenceUtil.getLastUa(context),"","","2");
			} else if (position == 3) {
				gameUrl = Urls.getRecommend(context, gamePage, mPageSize, PreferenceUtil.getLastUa(context),"11","1","3");
			} else if (position == 4) {
				gameUrl = Urls.getRecommend(context, gamePage, mPageSize, PreferenceUtil.getLastUa(context),"11","10","4");
			} else if (position == 5) {
				gameUrl = Urls.getRecommend(context, gamePage, mPageSize, PreferenceUtil.getLastUa(context),"11","","5");
			} else if (position == 6) {
				gameUrl = Urls.getRecommend(context, gamePage, mPageSize, PreferenceUtil.getLastUa(context),"12","","6");
			}
		} else {
			if (position == 0) {
				gameUrl = Urls.getWeekRank(getActivity(), gamePage, mPageSize, PreferenceUtil.getLastUa(context));
			} else if (position == 1) {
				gameUrl = Urls.getMonthRank(getActivity(), gamePage, mPageSize, PreferenceUtil.getLastUa(context));
			} else if (position == 2) {
				gameUrl = Urls.getTotalRank(getActivity(), gamePage, mPageSize, PreferenceUtil.getLastUa(context));
			}
		}
		
		L.d("gameUrl", gameUrl);
		// gameHandler was built with the no-argument constructor, so replies are handled on the
		// looper of the thread that created the fragment; what 1 carries the body in obj, what 2
		// signals failure.
		getDataTask = new GetStringTask(gameHandler, gameUrl);
		new Thread(getDataTask).start();
	}

	private Handler gameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// In offline mode a reply stores gameTab, opens EgameOutTheOfflineActivity and
				// finishes the host; the null check skips this once the fragment is detached.
				if (isOffLineMode) {
					if (getActivity() == null) {
						return;
					}
					offlineType.edit().putString("type", gameTab).commit();
					Intent intent = new Intent(getActivity(), EgameOutTheOfflineActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					llPage.setVisibility(View.VISIBLE);
					if (isHaveAd) {
						adView.setVisibility(View.VISIBLE);
					}
					// All four buttons are enabled first, and the checks after parsing disable
					// those that cannot be used on this page.
					btnLastPage.setEnabled(true);
					btnLastPage.setFocusable(true);
					btnNextPage.setEnabled(true);
					btnNextPage.setFocusable(true);
					
					btnFirstPage.setEnabled(true);
					btnFirstPage.setFocusable(true);
					btnPrePage.setEnabled(true);
					btnPrePage.setFocusable(true);
					
					
					// onClick stores 2 for First and Next and 1 for Prev and Last, so focus
					// returns to Next or Prev; 0 on the first load requests no focus.
					switch (page_click_state) {
					case 1:
						btnPrePage.requestFocus();
						break;
					case 2:
						btnNextPage.requestFocus();
						break;
						
					case 3:
						btnFirstPage.requestFocus();
						break;
						
					case 4:
						btnLastPage.requestFocus();
						break;
					}
					

					// Game tab 1 is flagged as recommend and other game tabs as new; rank tabs get
					// the rank flag only on page 0.
					if (from == 1) {
						if (position == 1) {
							gameAdapter.setRecommend(true);
							gameAdapter.setNew(false);
							gameAdapter.setRank(false);
						} else {
							gameAdapter.setRecommend(false);
							gameAdapter.setNew(true);
							gameAdapter.setRank(false);
						}
					} else {
						gameAdapter.setRecommend(false);
						gameAdapter.setNew(false);
						
						if (gamePage == 0) {
							gameAdapter.setRank(true);
						} else {
							gameAdapter.setRank(false);
						}
					}
					
					gameAdapter.setAd(isHaveAd);
					
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						if (gamePage == 0) {
							gameTotalRecord = obj.optInt("totalRecord");
						}

						list_actioncode = obj.optString("actionCode");
						list_downloadfrom = obj.optString("downloadFrome");
						
						// getJSONArray throws when the key is missing, which sends control to the
						// catch below.
						JSONArray array = obj.getJSONArray(jsonList);
						mGameList.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							GameGridBean bean = new GameGridBean(json);
							mGameList.add(bean);
						}
						gameAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						loading.showReload();
						loading.reloadRequestFocus();
						llPage.setVisibility(View.INVISIBLE);
						return;
					}
					
					if (isLastPage) {
						btnLastPage.setEnabled(false);
						btnLastPage.setFocusable(false);
					}
					
					// On page 0 paging is hidden when one page holds everything, e.g. 9 records
					// with page size 9; First and Prev are always disabled there.
					if (gamePage == 0) {
						if (mGameList.size() >= gameTotalRecord) {
							llPage.setVisibility(View.INVISIBLE);
						}
						btnFirstPage.setEnabled(false);
						btnFirstPage.setFocusable(false);
						btnPrePage.setEnabled(false);
						btnPrePage.setFocusable(false);
					} else {
						// Example: 25 records with page size 12 give last page 2, so on page 2
						// Next and Last are disabled.
						if (gamePage == getLastPage(gameTotalRecord,mPageSize)) {
							btnLastPage.setEnabled(false);
							btnLastPage.setFocusable(false);
							btnNextPage.setEnabled(false);
							btnNextPage.setFocusable(false);
						}
					}

					// An empty page reached through Last beyond page 0 steps back one page and
					// reloads; isLastPage stays true, so each empty reply steps back again until
					// data or page 0.
					if (mGameList.size() == 0) {
						if (isLastPage && gamePage > 0) {
							gamePage = gamePage - 1;
							mGameList.clear();
							gameAdapter.notifyDataSetChanged();
							loadGameData();
						} else {
							llPage.setVisibility(View.INVISIBLE);
							loading.showNoData();
						}
					} else {
						gvGameGrid.setVisibility(View.VISIBLE);
						loading.setVisibility((View.GONE));
						loadListIcon();
					}
				}
				
				// Example: page 0 with 25 records and page size 12 shows "1/3".
				egame_tv_pagesize.setText(new StringBuilder().append(gamePage+1).append("/").append(getLastPage(gameTotalRecord, mPageSize)+1).toString());
			} else if (msg.what == 2) {
				loading.showReload();
				loading.reloadRequestFocus();
				llPage.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	/**
	 * Stops any earlier icon task, then starts one over the current list and adapter.
	 */
	public void loadListIcon() {
		if (getListIconTask != null) {
			getListIconTask.stop();
		}
		getListIconTask = new GetListIconAsyncTask<GameGridBean>(mGameList, gameAdapter);
		getListIconTask.execute("");
	}
	
	public void loadADListIcon() {
		if (getADListIconTask != null) {
			getADListIconTask.stop();
		}
		getADListIconTask = new GetAdListIconAsyncTask<TVAdvertBean>(adList, this);
		getADListIconTask.execute("");
	}

	/**
	 * Returns the zero-based index of the last page: 24 records at 12 per page give 1, and 25 give
	 * 2.
	 */
	public int getLastPage(int gameTotalRecord, int PageSize) {
		int allPage = 0;
		if (gameTotalRecord % PageSize == 0) {
			allPage = (gameTotalRecord / PageSize) - 1;
		} else {
			allPage = gameTotalRecord / PageSize;
		}
		
		return allPage;
	}
	
	private SharedPreferences offlineType;
	/**
	 * Read in onCreate from the host activity's "isOffLine" intent extra.
	 */
	private Boolean isOffLineMode = false;
	/**
	 * Read by gameHandler after a successful load to decide which paging button takes focus.
	 */
	private int page_click_state = 0;//用来点击按钮后记录下，是哪个按钮被点击 
	@Override
	public void onClick(View v) {
		if (v == btnFirstPage) {
			page_click_state = 2;
			// Each button acts only while loading.isShowLoad() is false; loadGameData calls
			// showLoading before every request.
			if (!loading.isShowLoad()) {
				isLastPage = false;
				gamePage = 0;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}
		} else if (v == btnNextPage) {
			page_click_state = 2;
			if (!loading.isShowLoad()) {
				isLastPage = false;
				// No upper bound is checked here; gameHandler disables Next on the last page.
				gamePage = gamePage + 1;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}
		} else if (v == btnPrePage) {
			page_click_state = 1;
			if (!loading.isShowLoad()) {
				isLastPage = false;
				// No lower bound is checked here; gameHandler disables Prev on page 0.
				gamePage = gamePage - 1;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}
		} else if (v == btnLastPage) {
			page_click_state = 1;
			if (!loading.isShowLoad()) {
				isLastPage = true;
				// Same rule as getLastPage, e.g. 25 records at 12 per page jump to page 2.
				if (gameTotalRecord % mPageSize == 0) {
					gamePage = (gameTotalRecord / mPageSize) - 1;
				} else {
					gamePage = gameTotalRecord / mPageSize;
				}
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonUtil.intoGameDetail(context, EgameDetailActivity.getItentData(
				new StringBuilder().append(mGameList.get(position)
						.getGameId()).toString(), list_downloadfrom,
				list_actioncode));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		imageAdapter.notifyDataSetChanged(position);
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	

	@Override
	public void getADIconResult() {
		if (mRecommendAdapter != null) {
			mRecommendAdapter.notifyDataSetChanged();
		}
	}
	
	private ImageView mLayerTopBg;
	private boolean mRecommendFocus = false;
	
	private void initRecommends(View root) {
		mLayerTopBg = (ImageView) root.findViewById(R.id.layer_top_bg);
		mRecommends = (GalleryFlow) root.findViewById(R.id.home_recommend);
		findGalleryCommend();
		mRecommendAdapter = new RecommendAdapter(getActivity(),adList);
		mRecommends.setAdapter(mRecommendAdapter);
		mRecommends.setAnimationDuration(1000);
		
		// The top layer image is hidden when there are no adverts to show.
		if (adList==null || adList.isEmpty()) {
			mLayerTopBg.setVisibility(View.GONE);
		}
		
		mCurrentRecommend = firstSelect();
		mRecommends.setSelection(mCurrentRecommend);
		mRecommends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				L.d(TAG, id + "recommendItemClickListener: " + position);
				try {
					// The modulo maps a gallery position onto adList, since firstSelect expects
					// more gallery positions than adverts; an empty list makes it throw, and the
					// catch absorbs that.
					TVAdvertBean bean = adList.get(position % adList.size());
					if (null != bean) {
						// Record type 2 opens its activity URL with the link suffix; any other
						// type opens the game detail with the advert codes.
						if (bean.getRecordType() == 2) {
							CommonUtil.loadUrl(context, bean.getActivityUrl()+CommonUtil.linkSuffix(getActivity()));
						}else {
							CommonUtil.intoGameDetail(context, EgameDetailActivity.getItentData(bean.getGameid() + "", ad_downloadfrom, ad_actioncode));
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// DPAD_DOWN clears the focus flag and the top image but returns false so the key still
		// moves focus; DPAD_UP sets them and consumes the key.
		mRecommends.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				L.d("keyCode"+keyCode);
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下
					L.d("向下或向下");
					mRecommendFocus = false;
					mLayerTopBg.setImageDrawable(null);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//向上
					L.d("mRecommends 向上");
					mRecommendFocus = true;
					mLayerTopBg.setImageResource(R.drawable.layer_top_bg_sel);
					return true;
				}
				return false;
			}
		});
		
		// Only gaining focus is handled; the flag is cleared again only by DPAD_DOWN, so
		// auto-scroll stays paused until then.
		mRecommends.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				L.d("焦点改变了");
				L.d(hasFocus+"");
				if (hasFocus) {
					mRecommendFocus = true;
					mLayerTopBg.setImageResource(R.drawable.layer_top_bg_sel);
				}
			}
		});
		
		recommendAutoScroll();
		
	}

	private Timer mTimer;
	private TimerTask mAutoScrollTask;
	private void findGalleryCommend() {
		mGalleryCommends = new ArrayList<TVAdvertBean>();
	}
	
	private boolean isActivityShown = true;//判断当前界面是前台还是后台
	/**
	 * The TimerTask runs on the Timer's own thread, so the carousel is changed through
	 * runOnUiThread; ticks are skipped while paused or detached.
	 */
	private void recommendAutoScroll() {
		mTimer = new Timer();
		mAutoScrollTask = new TimerTask() {
			@Override
			public void run() {

				if (isActivityShown && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Advances by one and jumps back to firstSelect once the counter reaches
						// the adapter count.
						if (!mRecommendFocus) //当获取焦点时按键事件响应
						{
							mCurrentRecommend += 1;
							if (mCurrentRecommend >= mRecommendAdapter.getCount()) {
								mCurrentRecommend = firstSelect();
								mRecommends.setSelection(mCurrentRecommend);
							}else{
								mRecommends.moveNext();
							}
						}
					}
				});
				}
	
			}
	
		};
		mTimer.schedule(mAutoScrollTask,RECOMMEND_SCROLL_INTERVAL, RECOMMEND_SCROLL_INTERVAL);
	}
	
	/**
	 * Takes the centre of the gallery count and rounds it up to a multiple of the advert count, so
	 * the start shows the first advert. Example: count 10 and 3 adverts give centre 5, remainder
	 * 2, result 6. An odd count such as 9 gives centre 5, and no gallery or adverts give 0.
	 */
	private int firstSelect() {
		int centerPosition = 0;
		if (mRecommends != null && adList != null && !adList.isEmpty()) {
			int count = mRecommends.getCount();
			if (count % 2 == 0) {
				centerPosition = count / 2;
			} else {
				centerPosition = count / 2 + 1;
			}
			
			int size = adList.size();
			if (size < 1) {
				centerPosition = 0;
			}else {
				
				int remainder = centerPosition%size;
				
				if(remainder != 0)
				centerPosition = centerPosition + (size - centerPosition%size);
			}

		}

		return centerPosition;
	}
	
	/**
	 * Lets the timer task skip its ticks while the fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isActivityShown = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isActivityShown = true;
		// Redraws the grid when the fragment comes back to the front.
		gameAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
