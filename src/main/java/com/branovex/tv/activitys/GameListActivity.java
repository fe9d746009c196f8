/*
 * Shows a paged grid of games loaded from the URL passed in the intent, and keeps each cell in
 * step with download, install and purchase events. doTask loads page 0 and replaces the list.
 * Scrolling to the last cell calls addDate, which appends the next page until pageSize times the
 * page index reaches the server's total count. Four handlers are registered with HandlerManager in
 * onCreate and unregistered in onDestroy. The purchase handler reloads from page 0 with toasts
 * turned off.
 */
package com.branovex.tv.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.R;
import com.branovex.tv.adapters.GameListAdapter;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LoadingDialog;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.views.VerticalSmoothGridView;

import java.util.ArrayList;

/**
 * 游戏列表
 *
 */
public class GameListActivity extends BaseActivity {
    private VerticalSmoothGridView mGridView;
    private GameListAdapter mAdapter;
    /**
     * Every loaded item in display order. Click positions index straight into it, so it must stay
     * aligned with the adapter's cells.
     */
    private ArrayList<GameGridBean> mGameList;
    /**
     * A reused buffer that holds only the items of the most recent extra page. addDate clears it
     * before each refill.
     */
    private ArrayList<GameGridBean> mGameListPage;
    private TextView mTitle;
    private String mAllGameUrl;
    private TextView mGameCounts;
    private LoadingDialog mProgressDialog;
    private EgameApplication egameApplication;
    private String mListTitle = "";
    // 注册handler
    private DownSizeChangeHandler mSizeHander = new DownSizeChangeHandler();
    private DownloadStatusHandler mDownloadStatusHandler = new DownloadStatusHandler();
    private InstallStatusHandler mInstallHandler = new InstallStatusHandler();
    private BuyStatusHandler mBuyStatusHandler = new BuyStatusHandler();
    /**
     * Zero-based page index sent as current_page. addDate moves it forward before each request and
     * moves it back when a request fails.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private boolean isLoadFinished = false;
    /**
     * Stops repeated onScroll callbacks from sending the same page twice. Any page response
     * clears it. Once the last page is reached it stays true, so addDate is not
     * called again.
     */
    private boolean isGettingData = false;
    /**
     * The total item count as a string, taken from objects[0] of the first-page response. addDate
     * parses it, so addDate needs a first-page response to have arrived first.
     */
    private String totalNum;
    /**
     * When false, the "more" and "last page" toasts are not shown. Only the purchase-driven reload
     * sets it false.
     */
    private boolean isNeedShowToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_list_main);
        // The application object is needed by the status handlers, which call getGameState on it.
        egameApplication = (EgameApplication) this.getApplicationContext();
        // Handlers are registered before any data loads, so events that arrive while the first
        // page is in flight still reach this screen.
        registerHander();
        // Must run before initView, because initView puts mListTitle into the title view.
        initIntent();
        initView();
        initEvent();
        initData();
    }

    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        // No null check is made on the extras, so the launching intent has to carry both keys.
        mAllGameUrl = bundle.getString("list_url");
        mListTitle = bundle.getString("list_name");
    }

    @Override
    public void initView() {
        // The dialog is created and shown here, before initEvent attaches its key listener.
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();
        mTitle = (TextView) findViewById(R.id.egame_tv_list_title);// 标题
        mTitle.setText(mListTitle);
        mGameList = new ArrayList<GameGridBean>();
        mGameListPage = new ArrayList<GameGridBean>();
        mGameCounts = (TextView) findViewById(R.id.egame_tv_app_count);// 多少款游戏
        mGridView = (VerticalSmoothGridView) findViewById(R.id.egame_vertical_gridview);// GridView
        mAdapter = new GameListAdapter(GameListActivity.this, mGameList, mGridView);
        mGridView.setAdapter(mAdapter);
        // A fully transparent selector hides the grid's default highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.requestFocus();
    }

    @Override
    public void initEvent() {
        // Back while loading dismisses the dialog and closes the screen. The listener returns
        // false, so no key is marked as consumed.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mProgressDialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        // item监听
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameGridBean bean = mGameList.get(position);
                // Opens the detail screen for the clicked game. The breadcrumb text is built from
                // this list's title.
                CommonUtil.openGameDetailActivity(GameListActivity.this, bean.getDetailUrl(), bean.getPackageName(),
                        bean.getGameId() + "", "游戏列表", mListTitle + ">游戏详情", "游戏列表界面");
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getLastVisiblePosition is -1 before any cell is laid out. The check fires once
                // the final adapter item is on screen. For example, with 20 items it fires when
                // position 19 is visible.
                if (view.getLastVisiblePosition() != -1 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // onScroll fires many times during a single scroll, and this flag lets only
                    // one page request start.
                    if (!isGettingData) {
                        isGettingData = true;
                        addDate();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        isNeedShowToast = true;
        doTask();
    }

    /**
     * Worked example with total 45 and pageSize 20. Call 1 sets page 1, and 20 < 45, so it
     * fetches. Call 2 sets page 2, and 40 < 45, so it fetches. Call 3 sets page 3, and 60 >= 45,
     * so loading is finished.
     */
    private void addDate() {
        currentPage++;
        // Integer.parseInt throws if totalNum is null or not numeric.
        if (pageSize * currentPage >= Integer.parseInt(totalNum)) {
            isLoadFinished = true;
            if (isNeedShowToast) {
                ToastUtil.showMyToast(getApplicationContext(), "已经最后一页");
            }
        } else {
            String url = mAllGameUrl + "&current_page=" + currentPage + "&rows_of_page=" + pageSize;
            HttpUtils.getString(getApplicationContext(), false, url + Urls.getTvLogParams(getApplicationContext()),
                    new TubeTask(getApplicationContext(), new IResponse() {

                        @Override
                        public void response(ArrayList<IData> resultList, int resultCode, Object... objects)
                                throws Exception {
                            if (resultCode == 0) {
                                for (IData data : resultList) {
                                    // The new items are appended to the master list so that click
                                    // positions keep matching the cells shown.
                                    mGameList.add((GameGridBean) data);
                                }
                                mGameListPage.clear();
                                for (IData data : resultList) {
                                    mGameListPage.add((GameGridBean) data);
                                }
                                // The adapter receives only the new page, which is copied into the
                                // reused buffer.
                                mAdapter.addData(mGameListPage);
                                isGettingData = false;
                            } else {
                                // Undoing the increment means the next scroll to the bottom asks
                                // for the same page again.
                                currentPage--;
                                isGettingData = false;
                            }

                        }

                    }, 41, 0, false, mAllGameUrl));
        }

    }

    private void doTask() {
        if (mAllGameUrl != null && !mAllGameUrl.equals("")) {
            // The first request uses currentPage, which is 0 at startup and reset to 0 by the
            // purchase handler.
            String url = mAllGameUrl + "&current_page=" + currentPage + "&rows_of_page=" + pageSize;
            HttpUtils.getString(getApplicationContext(), false, url + Urls.getTvLogParams(getApplicationContext()),
                    new TubeTask(getApplicationContext(), new IResponse() {

                        @SuppressLint("ShowToast")
                        @Override
                        public void response(ArrayList<IData> resultList, int resultCode, Object... objects)
                                throws Exception {
                            // The total is read before the result code is checked, so it is
                            // recorded even when the request fails.
                            totalNum = (String) (objects[0]);
                            mProgressDialog.setGone();
                            mProgressDialog.dismiss();
                            if (resultCode == 0) {
                                resultList.size();
                                mGameCounts.setText("(共" + totalNum + "款)");
                                // The list is cleared first, so a reload replaces the old items
                                // instead of adding to them.
                                mGameList.clear();
                                for (IData data : resultList) {
                                    mGameList.add((GameGridBean) data);
                                }
                                // The "more" hint is shown only when more than 10 items arrived
                                // and the screen is not closing.
                                if (mGameList != null && mGameList.size() > 10) {
                                    if (!isFinishing()) {
                                        if (isNeedShowToast) {
                                            ToastUtil.showNextToast(getApplicationContext(), "还有更多");
                                        }
                                    }
                                }
                                mAdapter.changeData(mGameList);
                                // Clearing the flag here lets scrolling ask for the next page once
                                // the first page is shown.
                                isGettingData = false;
                            } else {
                                // On failure the empty-state view and a no-data toast are shown,
                                // and the grid is left unchanged.
                                findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                                ToastUtil.showMyToast(getApplicationContext(), getString(R.string.no_data));
                            }
                        }

                    }, 41, 0, false, mAllGameUrl));
        }
    }

    /**
     * 注册handler
     */
    private void registerHander() {
        // Each handler is registered under a message id. Id 51 routes purchase events to
        // BuyStatusHandler.
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeHander);
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mDownloadStatusHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
        HandlerManager.registerHandler(51, mBuyStatusHandler);

    }

    /**
     * 取消注册handler
     */
    public void unegistarHander() {
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeHander);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mDownloadStatusHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
        HandlerManager.unRegisterHandler(51, mBuyStatusHandler);

    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops HandlerManager from delivering to this closed
        // screen.
        unegistarHander();
        super.onDestroy();
    }

    /**
     * 处理下载数量改变的Handler
     */
    @SuppressLint("HandlerLeak")
    private class DownSizeChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
                    ArrayList<DownItem> array = new ArrayList<DownItem>();
                    @SuppressWarnings("unchecked")
                    final ArrayList<DownItem> list = (ArrayList<DownItem>) msg.obj;
                    if (list != null && list.size() > 0) {
                        // The background searches scan a snapshot, so later changes to mGameList
                        // on the UI thread do not affect them.
                        final ArrayList<GameGridBean> games = new ArrayList<GameGridBean>(mGameList);
                        for (final DownItem downItem : list) {

                            // One task runs per changed item. It looks for the grid index whose
                            // package name equals downItem.bak, and -1 means no match.
                            new AsyncTask<String, Integer, Integer>() {

                                @Override
                                protected Integer doInBackground(String... arg0) {
                                    for (int i = 0; i < games.size(); i++) {
                                        if (downItem.bak.equals(games.get(i).getPackageName())) {
                                            return i;
                                        }
                                    }
                                    return -1;
                                }

                                @Override
                                protected void onPostExecute(Integer result) {
                                    // onPostExecute runs on the UI thread, so the adapter can
                                    // update the matching cell view here.
                                    mAdapter.updateView(downItem, result, mGridView);
                                }

                            }.execute();

                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 处理下载按钮状态改变的Handler
     */
    @SuppressLint("HandlerLeak")
    private class DownloadStatusHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1141:
                    // For message ids 1141 and 1142 the application's game state is refreshed
                    // first.
                    egameApplication.getGameState();
                    break;
                case 1142:
                    egameApplication.getGameState();
                    break;
            }
            // Every message on this handler is treated as carrying a game id string, whatever its
            // what value is.
            String gameId = (String) msg.obj;
            mAdapter.updateDownloadStatusView(gameId, mGridView);
        }
    }

    /**
     * 处理安装按钮状态改变的Handler
     */
    private class InstallStatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Install changes can affect any cell, so the game state is refreshed and the whole
            // grid is redrawn.
            egameApplication.getGameState();
            mAdapter.notifyDataSetChanged();
        }
    }

    private class BuyStatusHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.d("---------dotask------------");
            // A purchase triggers a quiet reload from page 0. Toasts stay off for the rest of this
            // screen's life, including the last-page toast.
            isNeedShowToast = false;
            currentPage = 0;
            doTask();
        }

    }

}
