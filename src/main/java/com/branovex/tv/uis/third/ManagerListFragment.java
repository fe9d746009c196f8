/*
 * Shows one of two game lists in a paged grid: games recorded in the local database but not yet
 * installed (download manager), or installed games, picked by whether the "from" argument equals
 * TAG_Manager_DOWNLOAD. loadGameData hands off to loadDownloadData or loadInstallData. Each reads
 * every row through DBService, clamps gamePage, copies one mPageSize slice into the list its
 * adapter holds, swaps that adapter onto the grid, and updates the pager buttons and the
 * "page/total" label. Tapping a tile opens an AlertDialog whose buttons pause, resume, retry or
 * delete downloads, or run, uninstall or open details for installed games. Icons are fetched on
 * plain threads into synchronized maps that the adapters also read, and a receiver registered in
 * onCreateView and unregistered in onDestroyView takes download-state broadcasts.
 */
package com.branovex.tv.uis.third;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.branovex.tv.adapters.ManagerGridAdapter;
import com.branovex.tv.adapters.ManagerInstallGridAdapter;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.beans.GameInfo;
import com.branovex.tv.beans.biz.DownloadToRomBizBean;
import com.branovex.tv.receivers.EgameHomeReceiver;
import com.branovex.tv.receivers.EgameManagerReceiver;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadServiceNew;
import com.branovex.tv.task.GetListIconAsyncTask;
import com.branovex.tv.task.GetStringTask;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.ui.Loading;
import com.branovex.tv.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerListFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Button btnPrePage;
	private Button btnNextPage;
	private LinearLayout llPage;// 分页
	private GridView gvGameGrid;
	private Button btnFirstPage;
	private Button btnLastPage;
	private Loading loading;

	private TextView egame_tv_pagesize;
	private GridAdapter gameAdapter;
	private GetListIconAsyncTask<GameGridBean> getListIconTask;
	public static final String LOG_TAG = "ManagerListFragment";
	
	/**
	 * Copied from the "from" argument; only a value equal to TAG_Manager_DOWNLOAD selects download
	 * mode, and any other value, null included, selects installed mode.
	 */
	public String gameType ;
	private int from;
	private TextView tv_title;
	private String title = "";
	/**
	 * Zero-based index of the page shown; the paging buttons change it freely and the load methods
	 * clamp it into the valid range.
	 */
	private int gamePage = 0;
	/**
	 * Row count from the latest full read; the last-page button derives its target page from it.
	 */
	private int gameTotalRecord = 0;
	private int mPageSize =12;
	private boolean isLastPage = false;
	private boolean isNextPageButton = false;
	private List<GameGridBean> mGameList;
	/**
	 * Keyed by service id; GetPic threads write it while ManagerGridAdapter reads it, hence the
	 * synchronized wrapper.
	 */
	protected Map<String, Bitmap> iconMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	List<DownloadingListBean> downloadAllList = new ArrayList<DownloadingListBean>();
	List<DownloadingListBean> download_List = new ArrayList<DownloadingListBean>();
	List<DownloadingListBean> installAllList = new ArrayList<DownloadingListBean>();
	List<DownloadingListBean> install_List = new ArrayList<DownloadingListBean>();
	protected  Map<String,Bitmap> installIconMap = Collections.synchronizedMap(new HashMap<String,Bitmap>());
	
	public   DBService dbService ;
	private ManagerGridAdapter managerGridAdapter;
	private ManagerInstallGridAdapter managerInstallGridAdapter;
	
	 /**
	  * This exact instance is shared with managerGridAdapter and egameManagerReceiver, so it is
	  * refilled in place with clear/addAll and never reassigned.
	  */
	 private  List<DownloadingListBean> downloadList = new ArrayList<DownloadingListBean>();
	 /**
	  * Shared the same way with managerInstallGridAdapter; always refilled in place.
	  */
	 private  List<DownloadingListBean> installList = new ArrayList<DownloadingListBean>();

	private EgameManagerReceiver egameManagerReceiver;

	public  final static  String TAG_Manager_DOWNLOAD = "managerByDownload";
	public  final static  String TAG_Manager_INSTALL = "managerByInstall";

	private boolean isOffLineMode=false;

	private EgameHomeReceiver egameHomeReceiver;

	private GetStringTask getDataTask;
	
	/**
	 * page_click_state stores the last paging button pressed so the next load can give focus back
	 * to it; the initial 0 matches no case and requests no focus.
	 */
	private static  final int PRE_CLICK = 1;
	private static  final int NEXT_CLICK = 2;
	
	private int page_click_state =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when the fragment is created without arguments; the
		// resulting exception is caught, leaving title "" and gameType null, which means installed
		// mode.
		try {
			title = getArguments().getString("position");
			gameType = getArguments().getString("from");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must exist before onCreateView, which passes it to GridAdapter.
		mGameList = new ArrayList<GameGridBean>();
	}

	@Override
	public void onResume() {
		super.onResume();
		L.d(LOG_TAG,"onResume");
		// Reloads on every resume, so returning from the installer, uninstaller or detail screen
		// shows current database state.
		loadGameData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver call in onCreateView; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(egameManagerReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.egame_gamelist_third, container, false);
		gvGameGrid = (GridView) view.findViewById(R.id.contentGrid);
		llPage = (LinearLayout) view.findViewById(R.id.page);
		btnPrePage = (Button) view.findViewById(R.id.prePage);
		btnNextPage = (Button) view.findViewById(R.id.nextPage);
		btnFirstPage = (Button) view.findViewById(R.id.firstPage);
		btnLastPage = (Button) view.findViewById(R.id.lastPage);
		egame_tv_pagesize = (TextView) view.findViewById(R.id.egame_tv_pagesize);
		
		
		// Loading wraps this view and supplies the spinner, empty and reload states used below.
		loading = new Loading(view);
		
		btnPrePage.setOnClickListener(this);
		btnNextPage.setOnClickListener(this);
		btnFirstPage.setOnClickListener(this);
		btnLastPage.setOnClickListener(this);

		// gameAdapter starts on the grid, but each manager load replaces it with one of the two
		// manager adapters.
		gameAdapter = new GridAdapter(mGameList, getActivity(), gvGameGrid);
		gvGameGrid.setAdapter(gameAdapter);
		gvGameGrid.setOnItemClickListener(this);
		dbService = new DBService(getActivity());
		// Both manager adapters get the shared list and icon-map instances, so refilling those
		// lists and calling notifyDataSetChanged is enough to redraw.
		managerGridAdapter = new ManagerGridAdapter(downloadList, getActivity(), iconMap,gvGameGrid);
		managerInstallGridAdapter = new ManagerInstallGridAdapter(installList, getActivity(), installIconMap,gvGameGrid);


        // The receiver gets this fragment, the download adapter and its list, so a
        // "com.branovex.uis.downloadState" broadcast can update the download page.
        egameManagerReceiver = new EgameManagerReceiver(this,managerGridAdapter,downloadList);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.branovex.uis.downloadState");
		getActivity().registerReceiver(egameManagerReceiver, filter2);

		// Replaces the listener set a few lines above, so grid taps reach this dialog handler
		// rather than onItemClick.
		gvGameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
				if (TAG_Manager_DOWNLOAD.equals(gameType)) {
					// position indexes the current page slice, not the full list.
					final DownloadingListBean bean = downloadList.get(position);
					String negative = null;
					//==判断确定按钮文字
					if (bean.isDownFinishAndNotInstall()) {
						negative = "安装";
					}else if(bean.isDownloading()){
						negative = "暂停";
					}else if(bean.isDownError()){
						negative = "重试";
					}else if(bean.isPause()){
						negative = "继续";
					}
					new AlertDialog.Builder(getActivity()).setTitle(bean.getGamename()).setPositiveButton(negative, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//==安装
							if (bean.isDownFinishAndNotInstall()) {
								L.d(LOG_TAG,"点击安装"+bean.getGamename()+"::"+downloadList.get(position).getGamename());
								CommonUtil.installGames(bean.getServiceid(), getActivity());
							}else if(bean.isPause()){
								// Resuming restarts DownloadServiceNew with the size in KB
								// (5,242,880 bytes gives 5120) and channel "102", then broadcasts
								// com.branovex.app.DOWNLOAD.
								Bundle mybundle = DownloadServiceNew.buildDownloadBundle(getActivity(), Integer.parseInt(bean.getServiceid()), (int)(bean.getTotalsize()/1024),"13000000000" , bean.getCpid(), bean.getCpcode(), bean.getServiceCode(), bean.getGamename(), bean.getChannelid(), bean.getIconurl(), PreferenceUtil.getLastUa(getActivity()), "0","102",bean.getSortName());
								Intent intent = new Intent(getActivity(),DownloadServiceNew.class);
								intent.putExtras(mybundle);
								getActivity().startService(intent);
								getActivity().sendBroadcast(new Intent("com.branovex.app.DOWNLOAD"));
							}else if(bean.isDownError()){//下载错误
								L.d(LOG_TAG,"点击继续");
								//非离线模式才重新下载
								if (!isOffLineMode) {
									if (bean.isDownloading()) {
										//正在下载
										L.d(LOG_TAG,"正在下载，删除=========");
										Intent intent = new Intent("com.branovex.app.DOWNLOADSERVICE");
										intent.putExtra("msg", "cancel");
										intent.putExtra("gameid",Integer.parseInt(bean.getServiceid()));
										getActivity().sendBroadcast(intent);
									}else if(bean.isDownError()||bean.isDownFinishAndNotInstall()||bean.isPause()){
										//不在下载
										L.d(LOG_TAG,"不在下载，删除=========");
										//===删除apk
										File apkFile= new File(PreferenceUtil.getUsbPath(getActivity())+"/"+bean.getServiceid()+".apk");
										apkFile.delete();
										//===删除ct
										File ctFile= new File(PreferenceUtil.getUsbPath(getActivity())+"/"+bean.getServiceid()+".apk"+".ct");
										ctFile.delete();
										//===删除数据库
										DBService dbservice = new DBService(getActivity());
										dbservice.open();
										dbservice.delGameByServiceId(Integer.parseInt(bean.getServiceid()));
										dbservice.close();
										
										//发通知
										CommonUtil.sendChangeBroadCast(getActivity());
									}
									//重新下载
									GameInfo gameinfo = new GameInfo();
									// File size is passed in whole KB, truncated by the integer
									// division.
									gameinfo.setFileSize(Integer.parseInt(""+bean.getTotalsize()/1024));
									gameinfo.setCpCode(bean.getCpcode());
									gameinfo.setServiceCode(bean.getServiceCode());
									gameinfo.setChannelCode(bean.getChannelid());
									gameinfo.setGameId(bean.getServiceid());
									gameinfo.setGameName(bean.getGamename());
									gameinfo.setIconurl(bean.getIconurl());
									L.d(LOG_TAG,"文件大小："+gameinfo.getFileSizeM());
									DownloadToRomBizBean downloadToRomBizBean = new DownloadToRomBizBean(getActivity(), gameinfo, "102");
									downloadToRomBizBean.startDownloadToRom();
								}
							}else if(bean.isDownloading()){
								//暂停
								Intent intent = new Intent("com.branovex.app.DOWNLOADSERVICE");
								// Pausing is only requested by broadcast; this fragment changes no
								// state of its own.
								intent.putExtra("msg", "pause");
								L.d(LOG_TAG,"msg:pause|gameid:"+bean.getServiceid());
								intent.putExtra("gameid",Integer.parseInt(bean.getServiceid()));
								getActivity().sendBroadcast(intent);
							}
						}
					}).setNegativeButton("详情", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//==打开详情
							//非离线模式才打开
							if (!isOffLineMode) {
								// Detail pages here, and in the other detail calls, are opened
								// with the fixed codes "206" and "44014".
								CommonUtil.intoGameDetail(getActivity(), EgameDetailActivity.getItentData(bean.getServiceid(), "206", "44014"));
							}
						}
					}).setNeutralButton("删除", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//==删除
							if (bean.isDownloading()) {
								//正在下载
								L.d(LOG_TAG,"正在下载，删除=========");
								Intent intent = new Intent("com.branovex.app.DOWNLOADSERVICE");
								intent.putExtra("msg", "cancel");
								intent.putExtra("gameid",Integer.parseInt(bean.getServiceid()));
								getActivity().sendBroadcast(intent);
							}else if(bean.isDownError()||bean.isDownFinishAndNotInstall()||bean.isPause()){
								//不在下载
								L.d(LOG_TAG,"不在下载，删除=========");
								//===删除apk
								File apkFile= new File(PreferenceUtil.getUsbPath(getActivity())+"/"+bean.getServiceid()+".apk");
								apkFile.delete();
								//===删除ct
								File ctFile= new File(PreferenceUtil.getUsbPath(getActivity())+"/"+bean.getServiceid()+".apk"+".ct");
								ctFile.delete();
								//===删除数据库
								DBService dbservice = new DBService(getActivity());
								dbservice.open();
								dbservice.delGameByServiceId(Integer.parseInt(bean.getServiceid()));
								dbservice.close();
								
								//发通知
								CommonUtil.sendChangeBroadCast(getActivity());
							}
						}
					}).create().show();
					
				}else{
					//==点击已安装
					L.d(LOG_TAG,"点击已安装的gridview");
					// Installed mode indexes installList, the current installed page.
					final DownloadingListBean bean = installList.get(position);
					new AlertDialog.Builder(getActivity()).setTitle(bean.getGamename()).setPositiveButton("运行", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//运行
							Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(bean.getPackageName());
							try {
								L.d("启动包名："+bean.getPackageName());
								startActivity(intent);
							} catch (Exception e) {
								ToastUtil.showMyToast(getActivity(), "运行失败");
								e.printStackTrace();
							}
						}
					}).setNegativeButton("卸载", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 卸载
							Intent it =new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", bean.getPackageName() ,null));  
							try {
								startActivityForResult(it,0);
							} catch (Exception e) {
								ToastUtil.showMyToast(getActivity(), "卸载失败");
								e.printStackTrace();
							}
						}
					}).setNeutralButton("详情", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//详情
							//非离线模式才打开
							if (!isOffLineMode) {
								CommonUtil.intoGameDetail(getActivity(), EgameDetailActivity.getItentData(bean.getServiceid(), "206", "44014"));
							}
						}
					}).create().show();
				}
			}
		});
		
		// Paging resets to the first page of 12 each time the view is built.
		mPageSize = 12;
		gamePage = 0;
		loadGameData();
		return view;
	}
	
	/**
	 * Picks the loader by gameType; the paging buttons, onResume and onActivityResult all reload
	 * through here.
	 */
	public void loadGameData() {
		if (TAG_Manager_DOWNLOAD.equals(gameType)) {
			loadDownloadData();
		}else{
			loadInstallData();
		}
	}
	
	/**
	 * Enables every pager button first, then after reading the data disables first/previous on
	 * page 0 or next/last on the last page. Example: 30 installed games give last page 2, so a
	 * stored gamePage of 5 is clamped to 2 and the label reads "3/3".
	 */
	public void loadInstallData() {
		llPage.setVisibility(View.VISIBLE);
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
		//restore the focus
		switch (page_click_state) {
		case PRE_CLICK://上一页
			btnPrePage.requestFocus();
			break;
		case NEXT_CLICK://下一页
			btnNextPage.requestFocus();
			break;
		case 3://首页
			btnFirstPage.requestFocus();
			break;
		case 4://尾页
			btnLastPage.requestFocus();
			break;
		}
		gameAdapter.setAd(false);

		try {
			installAllList = getInstallData();
			gameTotalRecord = installAllList.size();
			if (gamePage > getLastPage(gameTotalRecord, mPageSize)) {
				// With no rows getLastPage returns -1, so Math.max keeps gamePage at 0.
				gamePage = Math.max(0, getLastPage(gameTotalRecord, mPageSize));
			}
			installList.clear();
			// getInstallList returns a subList view of installAllList, so it is copied here before
			// installAllList is cleared on the next line.
			installList.addAll(getInstallList(gamePage));
			installAllList.clear();
			gvGameGrid.setAdapter(managerInstallGridAdapter);
			managerInstallGridAdapter.notifyDataSetChanged();
			
			if (gamePage == 0) {
				// When one page holds every row the pager is hidden; only this branch runs then,
				// so next and last stay enabled but out of sight.
				if (installList.size() >= gameTotalRecord) {
					llPage.setVisibility(View.INVISIBLE);
				}
				btnFirstPage.setEnabled(false);
				btnFirstPage.setFocusable(false);
				btnPrePage.setEnabled(false);
				btnPrePage.setFocusable(false);
			}  else if (gamePage == getLastPage(gameTotalRecord,mPageSize)) {
				btnLastPage.setEnabled(false);
				btnLastPage.setFocusable(false);
				btnNextPage.setEnabled(false);
				btnNextPage.setFocusable(false);
			} 
			
			
			if (installList.size() == 0) {
				llPage.setVisibility(View.INVISIBLE);
				loading.showNoInstall();
			} else {
				gvGameGrid.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			loading.showReload();
			e.printStackTrace();
		}
		// Shown as one-based page over page count: 25 rows at 12 per page on the first page gives
		// "1/3".
		egame_tv_pagesize.setText((gamePage+1)+"/"+(getLastPage(gameTotalRecord, mPageSize)+1));
	}
	
	/**
	 * Reads every installed row from a read-only connection, starts a GetPic type 2 thread for
	 * each bean whose icon is not yet in installIconMap, and closes both cursor and database
	 * before returning the full list.
	 */
	public List<DownloadingListBean> getInstallData() {

		dbService.openByRead();
		List<DownloadingListBean> list = new ArrayList<DownloadingListBean>();
		List<String> nameList = new ArrayList<String>();
		Cursor cursor = dbService.getGameInstalledTest();
		loading.setVisibility(View.GONE);
		if (cursor.moveToFirst()) {
			do {
				DownloadingListBean bean = new DownloadingListBean(cursor);
				String gameName = bean.getGamename();
				nameList.add(gameName);
				list.add(bean);
				// The map is filled only when a fetch finishes, so a reload before then starts
				// another thread for the same id.
				if (installIconMap.get(bean.getServiceid()) == null) {
					Thread t = new Thread(new GetPic(bean,2));
					t.start();
				}
			} while (cursor.moveToNext());
		}
		gvGameGrid.setVisibility(View.VISIBLE);
		if (cursor != null) {
			cursor.close();
		}

		if (dbService != null) {
			dbService.close();
		}
		if (list.size() == 0) {
			loading.showNoInstall();
		}
		
		if (list.size()<1) {
			loading.showNoInstall();
		}else{
			loading.setVisibility(View.GONE);
		}
		
		
		return list;
	}

	/*
	 * 加载GRIDLIST的ICON，也可以在 GridAdapter中处理
	 */
	public void loadListIcon() {
		if (getListIconTask != null)
			getListIconTask.stop();

		getListIconTask = new GetListIconAsyncTask<GameGridBean>(mGameList,
				gameAdapter);
		getListIconTask.execute("");
	}
	
	/**
	 * Returns the zero-based index of the last page: 24 rows at 12 give 1, 25 give 2, 0 rows give
	 * -1; a page size of 0 throws ArithmeticException.
	 */
	public int getLastPage(int total,int mPagesize){
		int fullGamePage = 0;
		//最后一页
		if (total%mPagesize == 0) {
			fullGamePage = (total/mPagesize - 1);
		} else {
			fullGamePage = (total/mPagesize);
		}
		return fullGamePage;
	}

	@Override
	public void onClick(View v) {
		// First page sets NEXT_CLICK because page 0 disables and unfocuses the first and previous
		// buttons, so focus has to go to next.
		if (v == btnFirstPage) {
			page_click_state =NEXT_CLICK;
			// Each paging action is ignored while the loading indicator is showing.
			if (!loading.isShowLoad()) {
				gamePage = 0;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}

		} else if (v == btnNextPage) {
			page_click_state =NEXT_CLICK;
			if (!loading.isShowLoad()) {
				isNextPageButton = true;
				// Not bounded here; the load methods clamp an overshoot to the last page.
				gamePage++;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}

		} else if (v == btnPrePage) {
			page_click_state =PRE_CLICK;
			if (!loading.isShowLoad()) {
				gamePage--;
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}
		} else if (v == btnLastPage) {
			// Last page sets PRE_CLICK because the last page disables the next and last buttons,
			// leaving previous to hold focus.
			page_click_state =PRE_CLICK;
			if (!loading.isShowLoad()) {
				isLastPage = true;
				if (gameTotalRecord%mPageSize == 0) {
					// Same formula as getLastPage.
					gamePage = (gameTotalRecord/mPageSize - 1);
				} else {
					gamePage = gameTotalRecord/mPageSize;
				}
				mGameList.clear();
				gameAdapter.notifyDataSetChanged();
				loadGameData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
		// Opens the detail page for the tapped item in mGameList with the fixed detail codes.
		CommonUtil.intoGameDetail(getActivity(), EgameDetailActivity.getItentData(mGameList.get(position).getGameId() + "",
				"206", "44014"));
	}


	//================下载管理=======================
	
	public List<DownloadingListBean> loadDownloadData(){

		llPage.setVisibility(View.VISIBLE);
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
		//restore the focus
		switch (page_click_state) {
		case PRE_CLICK://上一页
			btnPrePage.requestFocus();
			break;
		case NEXT_CLICK://下一页
			btnNextPage.requestFocus();
			break;
		case 3://首页
			btnFirstPage.requestFocus();
			break;
		case 4://尾页
			btnLastPage.requestFocus();
			break;
		}
		gameAdapter.setAd(false);

		try {
			downloadAllList = getData();
			gameTotalRecord = downloadAllList.size();
			if (gamePage > getLastPage(gameTotalRecord, mPageSize)) {
				gamePage = Math.max(0, getLastPage(gameTotalRecord, mPageSize));
			}
			downloadList.clear();
			downloadList.addAll(getDownloadList(gamePage));
			downloadAllList.clear();
			gvGameGrid.setAdapter(managerGridAdapter);
			managerGridAdapter.notifyDataSetChanged();
			
			if (gamePage == 0) {
				if (downloadList.size() >= gameTotalRecord) {
					llPage.setVisibility(View.INVISIBLE);
				}
				btnFirstPage.setEnabled(false);
				btnFirstPage.setFocusable(false);
				btnPrePage.setEnabled(false);
				btnPrePage.setFocusable(false);
			}  else if (gamePage == getLastPage(gameTotalRecord,mPageSize)) {
				btnLastPage.setEnabled(false);
				btnLastPage.setFocusable(false);
				btnNextPage.setEnabled(false);
				btnNextPage.setFocusable(false);
			} 
			
			
			if (downloadList.size() == 0) {
				llPage.setVisibility(View.INVISIBLE);
				loading.showNoDownload(false);
			} else {
				gvGameGrid.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			loading.showReload();
			e.printStackTrace();
		}
		egame_tv_pagesize.setText((gamePage+1)+"/"+(getLastPage(gameTotalRecord, mPageSize)+1));

		return downloadList;
	}
	
	
	/**
	 * Reads the not-installed rows and starts a GetPic type 1 thread for each bean missing from
	 * iconMap; unlike getInstallData it leaves the empty view to the caller.
	 */
	public List<DownloadingListBean> getData() {

		dbService.openByRead();
		List<DownloadingListBean> list = new ArrayList<DownloadingListBean>();
		Cursor cursor = dbService.getNotInstalledGame();
		loading.setVisibility(View.GONE);
		if (cursor.moveToFirst()) {
			do {
				DownloadingListBean bean = new DownloadingListBean(cursor);
				list.add(bean);
				if (iconMap.get(bean.getServiceid()) == null) {
					Thread t = new Thread(new GetPic(bean,1));
					t.start();
				}
			} while (cursor.moveToNext());
		}
		gvGameGrid.setVisibility(View.VISIBLE);
		if (cursor != null) {
			cursor.close();
		}

		if (dbService != null) {
			dbService.close();
		}

		return list;
	}
	
	
 /**
  * Slices installAllList from page*mPageSize to the smaller of (page+1)*mPageSize and its size:
  * with 30 rows, page 2 yields indexes 24 to 29. The result is a live view, and the method returns
  * null if the slice throws.
  */
 public  List<DownloadingListBean> getInstallList(int page){
	 // This local shadows the installList field; the field is refilled only by the caller.
	 List<DownloadingListBean> installList = new ArrayList<DownloadingListBean>();
	 try {
		if ( installAllList != null && installAllList.size() > 0 ) {
				if ((mPageSize)*(page+1) > installAllList.size() ) {
					installList = installAllList.subList((mPageSize)*page, installAllList.size());
				}else{
					installList = installAllList.subList((mPageSize)*page, (mPageSize)*(page+1));
				}
		 }
		
	} catch (Exception e) {
		e.printStackTrace();
		installList = null;
	}
	 return installList;
 }
 
 /**
  * Same slicing over downloadAllList; if the slice throws, it sets downloadAllList to null and
  * returns the empty list rather than null.
  */
 public  List<DownloadingListBean> getDownloadList(int page){
	 List<DownloadingListBean> downloadList = new ArrayList<DownloadingListBean>();
	 try {
		if ( downloadAllList != null && downloadAllList.size() > 0 ) {
				if ((mPageSize)*(page+1) > downloadAllList.size() ) {
					downloadList = downloadAllList.subList((mPageSize)*page, downloadAllList.size());
				}else{
					downloadList = downloadAllList.subList((mPageSize)*page, (mPageSize)*(page+1));
				}
		 }
		
	} catch (Exception e) {
		e.printStackTrace();
		downloadAllList = null;
	}
	 return downloadList;
 }
	
	
	/**
	 * Refreshes the current download page and its adapter without clamping gamePage or touching
	 * the pager buttons, focus or label.
	 */
	public void loadDownloadData1(){

		try {
			downloadAllList = getData();
			gameTotalRecord = downloadAllList.size();
			downloadList.clear();
			downloadList.addAll(getDownloadList(gamePage));
			downloadAllList.clear();
			managerGridAdapter.notifyDataSetChanged();
			L.d(LOG_TAG,"下载任务总数："+downloadList.size());
		} catch (Exception e) {
			loading.showReload();
			e.printStackTrace();
		}
	}


	
	
	//----------------------------处理图片-------------------------------
	class GetPic implements Runnable {

		DownloadingListBean mbean;
		int mtype = 0;

		GetPic(DownloadingListBean bean,int type) {
			mbean = bean;
			mtype = type;
		}

		@Override
		public void run() {
			try {
				if (mtype == 1) {
					L.d("=========","type"+mtype);
					Bitmap icon = HttpConnect.getHttpBitmap(mbean.getIconurl());
					iconMap.put(mbean.getServiceid(), icon);

				}else if(mtype == 2){
					L.d("=========","type"+mtype);
					Bitmap icon = HttpConnect.getHttpBitmap(mbean.getIconurl());
					installIconMap.put(mbean.getServiceid(), icon);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Reloads after any returning activity, including the uninstall request started with code 0.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		loadGameData();
	}



	
	
}
