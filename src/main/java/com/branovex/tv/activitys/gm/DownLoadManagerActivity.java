/*
 * Shows the games in the download list as a grid and carries out the actions picked in each game's
 * dialog. LoadGameDateTask reads the rows from DBUtils off the UI thread and swaps them into
 * mGameList on the UI thread, then either rebinds the whole grid or refreshes one index. Four
 * handlers registered in initView and removed in onDestroy reload the list when the download
 * status, the download sizes or the install status change, and mHandler refreshes the count text.
 * Clicking an item opens a dialog whose callbacks go to stop, continue, retry, install, delete or
 * detail, and each of these first reads the game's state through DownloadOperateHelper.
 */
package com.branovex.tv.activitys.gm;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;

import com.branovex.tv.R;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DBUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadManagerActivity extends GameManagerBaseActivity {
    /**
     * Created empty in initData and refilled only in onPostExecute; the click listener and the
     * count text read it.
     */
    private ArrayList<DownloadingListBean> mGameList;
    //重试次数
    private int count = 0;
    private DownSizeChangeHandler mSizeChangeHandler = new DownSizeChangeHandler();
    private DownloadStatusHandler mStateHandler = new DownloadStatusHandler();

    private String TAG = "DownLoadManagerActivity";
    private InstallStatusHandler mInstallHandler = new InstallStatusHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.registerHander();
        setContentView(R.layout.new_game_list_main);
        // initView registers the handlers before initData starts the first load, and the click
        // listener set in initEvent uses the grid that initView has prepared.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        super.unRegisterHander();
        // These four keys match the four registrations made in initView, so no handler of this
        // activity stays registered after it is destroyed.
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mStateHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeChangeHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
    }

    @Override
    public void initView() {
        super.initView(0);
        mTvTitle.setText(R.string.down_title);
        mTvNoResult.setText(String.format(getResources().getString(R.string.egame_result_note), getResources().getString(R.string.down_nodata)));
        // Kept hidden until setAdapter shows it, which happens only when a load returns at least
        // one game.
        mGridView.setVisibility(View.INVISIBLE);
        HandlerManager.registerHandler(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, mHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_INSTALL_STATUS, mInstallHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, mStateHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNSIZE_CHANGE, mSizeChangeHandler);

    }

    @Override
    public void initEvent() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The list is replaced as each load finishes, so the clicked position is checked
                // against its current size before it is used.
                if (mGameList.size() > position) {
                    L.d("弹出对话框之前的State:" + mGameList.get(position).
                            getState());
                    showDownLoadDialog(position);
                }

            }

        });
    }

    @Override
    public void initData() {
        mGameList = new ArrayList<DownloadingListBean>();
        loadGameDateTask("");
    }

    /**
     * 显游戏信息对话框
     */
    private void showDownLoadDialog(final int position) {
        showGameInfoDialog(position, mGameList.get(position),
                null, false, new GameManagerBaseActivity.StatusCallBack() {

                    @Override
                    public void update(DownloadingListBean downloadingListBean) {

                    }

                    @Override
                    public void stop(DownloadingListBean downloadingListBean) {
                        // 暂停
                        stopDownLoad(downloadingListBean);
                    }

                    @Override
                    public void scanDetail(DownloadingListBean downloadingListBean) {
                        // 游戏介绍
                        scanDetailDownLoad(downloadingListBean);
                    }

                    @Override
                    public void retry(DownloadingListBean downloadingListBean) {
                        // 重试
                        reTryDownLoad(downloadingListBean);
                    }

                    @Override
                    public void remain(DownloadingListBean downloadingListBean) {
                        // 继续
                        remainDownLoad(downloadingListBean);
                    }

                    @Override
                    public void install(DownloadingListBean downloadingListBean) {
                        installDownLoad(downloadingListBean);
                    }

                    @Override
                    public void delete(DownloadingListBean downloadingListBean, boolean isInUpdate) {
                        // 删除
                        deleteDownLoad(downloadingListBean, isInUpdate);
                    }
                });
    }

    /**
     * 游戏item上点击暂停
     */
    private void stopDownLoad(DownloadingListBean downloadingListBean) {
        // State 1141 or 1000 shows the downloaded-or-installed toast and nothing is stopped; any
        // other state stops the download and logs the pause event.
        String state = DownloadOperateHelper.getGameState(DownLoadManagerActivity.this,
                downloadingListBean.getGameId());
        if (String.valueOf(1141).equals(state)
                || state.equals(String.valueOf(1000))) {
            ToastUtil.showMyToast(DownLoadManagerActivity.this,
                    CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_downloaded_or_installed));
        } else {
            DownloadOperateHelper.stopDownload(DownLoadManagerActivity.this, downloadingListBean.getGameId());
            CommonUtil.onEvent(DownLoadManagerActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(DownLoadManagerActivity.this), "package_name", downloadingListBean.getPackageName()), "暂停", "下载管理");
        }
    }

    /**
     * 游戏item上点击继续
     */
    private void remainDownLoad(DownloadingListBean downloadingListBean) {
        DownloadOperateHelper.continueDownload(this, downloadingListBean.getGameId());
        CommonUtil.onEvent(DownLoadManagerActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(this), "package_name",
                downloadingListBean.getPackageName()), "继续", "下载管理");
    }

    /**
     * 重试下载
     */
    private void reTryDownLoad(final DownloadingListBean downloadingListBean) {
        L.d(TAG, "点击继续");

        String state = DownloadOperateHelper.getGameState(DownLoadManagerActivity.this, downloadingListBean.getGameId());
        // Nothing is done for state 1141. For any other state, the store path of the game's row is
        // looked up and the next step depends on whether that file still exists.
        if (!String.valueOf(1141).equals(state)) {
            Cursor uricursor = null;
            try {
                String downPath = null;
                // Selects rows whose k_name equals the game id; only the store_path of the first
                // row is read.
                uricursor = this.getContentResolver().query(Const.CONTENT_URI, null, "k_name=" + downloadingListBean.getGameId(), null, null);
                if (uricursor != null && uricursor.getCount() > 0) {
                    uricursor.moveToFirst();
                    downPath = uricursor.getString(uricursor.getColumnIndex("store_path"));
                }
                L.d("下载的路径downPath=" + downPath);
                File file = null;
                if (!TextUtils.isEmpty(downPath)) {
                    file = new File(downPath);
                }
                if (file != null && file.exists()) {
                    //下载了，不需要再次下载
                    if (downPath.contains("apk") && !downPath.contains("ct")) {
                        alreadDownInRetry(downloadingListBean);
                    } else {
                        //没下载完成，继续下载
                        goDownInRetry(downloadingListBean);
                    }
                } else {
                    ToastUtil.showMyToast(DownLoadManagerActivity.this, CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_no_exist_path));
                    // Reached also when the path was empty, in which case file is still null and
                    // only the restart below runs.
                    if (file != null) {
                        file.delete();
                    }
                    //文件删除后，下载进度全部重头开始。
                    deleteAndDownloadAgain(downloadingListBean);
                }
            } catch (Exception e) {
                L.e(e);
            }
            // Closed after the try block, so the cursor is released even when the lookup threw and
            // the exception was only logged.
            if (uricursor != null) {
                uricursor.close();
            }
            //已经下载完成或者安装，不用重试了
        } else {
            L.d("已经下载完成或者安装，不用重试了!");
        }
    }

    /**
     * 重试之前存在，如果下载完成，只要安装
     */
    private void alreadDownInRetry(DownloadingListBean downloadingListBean) {
        ContentValues cvs = new ContentValues();
        // Marks the provider row with state 1000 before the full reload, so the reloaded list
        // already shows the new state when the install starts.
        cvs.put("state", 1000);
        this.getContentResolver().update(Const.CONTENT_URI, cvs, "k_name=" + downloadingListBean.getGameId(), null);
        loadGameDateTask("");
        L.d(TAG, "apk已经下载完成...安装");
        CommonUtil.installGames(downloadingListBean.getGameId(), this, "下载管理");
    }

    /**
     * 点击重试，如果可以下载
     */
    private void goDownInRetry(final DownloadingListBean downloadingListBean) {
        DownloadOperateHelper.continueDownload(this, downloadingListBean.getGameId());
        CommonUtil.onEvent(this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(this), "package_name",
                downloadingListBean.getPackageName()), "重试", "下载管理");

        // Post-increment: calls with count 0, 1 and 2 pass silently, and the fourth retry and
        // every later one also show the not-download toast, while the download is continued each
        // time.
        if (count++ >= 3) {
            ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_gm_toast_not_download));
        }

    }


    /**
     * 如果文件被删除，则重下文件
     */
    private void deleteAndDownloadAgain(final DownloadingListBean downloadingListBean) {
        String gameid = downloadingListBean.getGameId();
        // The old download is cancelled at once; the new one is only started by the runnable
        // below.
        DownloadOperateHelper.cancelDownload(DownLoadManagerActivity.this, gameid);

        // This Handler uses the looper of the calling thread, so the restart runs on that thread
        // 2000 ms after the cancel.
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                L.d("重新下载开始了...");
                String path = DownloadOperateHelper.setDownPath(DownLoadManagerActivity.this, downloadingListBean.getTotalsize());
                //内存不足
                if (!TextUtils.isEmpty(path) && path.equals("Not_Download")) {
                    ToastUtil.show(DownLoadManagerActivity.this, CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_out_of_memory));
                } else {
                    DownItem item = DownItemFactory.createStartItem(downloadingListBean.getGameId() + "", downloadingListBean.getDownUrl(), downloadingListBean.getGameName(), downloadingListBean.getIconurl(),
                            path, null, downloadingListBean.getTotalsize(), "", downloadingListBean.getSortName(), "");
                    // The package name travels in the item's bak field along with the start
                    // broadcast.
                    item.bak = downloadingListBean.getPackageName();
                    Intent intent = new Intent("cn.egame.terminal.download.Start");
                    intent.putExtra("extra_params", item);
                    intent.putExtra("extra_source", Config.getSource());
                    DownBroadcastManager.sendBroadcast(DownLoadManagerActivity.this, intent);
                }
            }

        };
        handler.postDelayed(run, 2000);

    }

    /**
     * 游戏item上点击删除
     */
    private void deleteDownLoad(DownloadingListBean downloadingListBean, boolean isInUpdate) {
        String gameId = downloadingListBean.getGameId();
        String state = DownloadOperateHelper.getGameState(DownLoadManagerActivity.this, gameId);
        // 是否为百视通免安装游戏
        boolean isBesTvInstalling = CommonUtil.isBestvInstalling(DownLoadManagerActivity.this, downloadingListBean.getPackageName());
        // While the install check for this package is true, deleting is refused with the
        // installing toast.
        if (isBesTvInstalling) {
            ToastUtil.show(DownLoadManagerActivity.this, CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_installing));
        } else {
            // In update mode the delete button uninstalls the package instead of touching the
            // download.
            if (isInUpdate) {
                CommonUtil.uninstallGame(DownLoadManagerActivity.this, downloadingListBean.getPackageName(), "下载管理");
            } else {
                // Only a state other than 1141 can be deleted; state 1141 shows the toast that
                // deleting is not allowed.
                if (!String.valueOf(1141).equals(state)) {
                    DownloadOperateHelper.cancelDownload(DownLoadManagerActivity.this, gameId);
                    CommonUtil.onEvent(DownLoadManagerActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(DownLoadManagerActivity.this), "package_name", downloadingListBean.getPackageName()), "删除", "下载管理");
                    boolean isDelete = CommonUtil.deleteFreeInstallFile(DownLoadManagerActivity.this, downloadingListBean.getGameId() + "");
                    // Only when the free-install file was removed is the quick-start screen told
                    // with code 1142 and the package name, the download cancelled a second time
                    // and the package's free-install row deleted.
                    if (isDelete) {
                        Message message = new Message();
                        message.what = 1142;
                        message.obj = downloadingListBean.getPackageName();
                        HandlerManager.notifyMessage(HandlerManager.HANDLER_CHANGE_QUICK_START, message);
                        DownloadOperateHelper.cancelDownload(DownLoadManagerActivity.this, downloadingListBean.getGameId() + "");
                        DBService dbService = new DBService(this);
                        dbService.open();
                        boolean isDeleteSuccess = dbService.deletFreeInstall(downloadingListBean.getPackageName());
                        if (!isDeleteSuccess) {
                            L.e("删除失败");
                            // A failed row delete returns here, so the count-change message below
                            // is not sent on this path.
                            return;
                        }
                    } else {
                        L.e("删除失败");
                    }
                } else {
                    ToastUtil.showMyToast(DownLoadManagerActivity.this, CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_installed_delete_invalid));
                }
            }
        }
        // Every other path, including the refusals, ends by sending the count-change message.
        HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 0);
    }


    /**
     * 游戏item上点击安装
     */
    private void installDownLoad(DownloadingListBean downloadingListBean) {
        String state = DownloadOperateHelper.getGameState(DownLoadManagerActivity.this, downloadingListBean.getGameId());
        // 是否为百视通免安装游戏

        boolean isBesTvInstalling = CommonUtil.isBestvInstalling(DownLoadManagerActivity.this, downloadingListBean.getPackageName());
        if (isBesTvInstalling) {
            ToastUtil.show(DownLoadManagerActivity.this, CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_installing));
        } else {
            // State 1141 only shows the install-finished toast; any other state starts the install
            // and logs the click event.
            if (String.valueOf(1141).equals(state)) {
                ToastUtil.show(DownLoadManagerActivity.this, CommonUtil.getStringById(DownLoadManagerActivity.this, R.string.egame_gm_toast_install_finish));
            } else {
                CommonUtil.installGames(downloadingListBean.getGameId(), this, "下载管理");
                CommonUtil.onEvent(DownLoadManagerActivity.this, "g_d_f_i_f_r", CommonUtil.buildMap(CommonUtil.getEventParmMap(DownLoadManagerActivity.this), "package_name", downloadingListBean.getPackageName()), "点击安装", "下载管理");
            }
        }
    }

    /**
     * 游戏item上查看游戏介绍
     */
    private void scanDetailDownLoad(DownloadingListBean downloadingListBean) {
        String gameId = downloadingListBean.getGameId();
        // An empty detail URL is passed, so the detail screen is found through the package name
        // and game id.
        String detailUrl = "";
        CommonUtil.openGameDetailActivity(this, detailUrl, downloadingListBean.getPackageName(), gameId, "游戏管理", "游戏管理>游戏详情", "下载管理");


    }

    /**
     * 启动一个线程来查询数据
     */
    public void loadGameDateTask(String gameId) {
        // A new task is made for each call, since an AsyncTask can run only once; the "" argument
        // to execute is not read by doInBackground.
        LoadGameDateTask loaddataTack = new LoadGameDateTask(gameId);
        loaddataTack.execute("");

    }

    private void notifyAdapterDate(int resultOut) {
        // Refreshes just the item at this index, without rebinding the whole list.
        downLoadAdapter.updateView(resultOut);
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            // Only code 44 is handled, setting the count text from the current size of mGameList;
            // other codes are ignored.
            switch (msg.what) {
                case 44:
                    mTvGameCount.setText(String.format(getResources().getString(R.string.egame_result_number), mGameList.size()));
                    break;
                default:
                    break;
            }
        }
    };

    private void setAdapter() {
        // The progress dialog is dismissed first, whether or not the load found any games.
        dissDIalog();
        if (mGameList.size() == 0) {
            mGridView.setVisibility(View.INVISIBLE);
            mLoadNoResultLayout.setVisibility(View.VISIBLE);

            // With no games, focus goes to the recommend button in the empty layout so the screen
            // keeps a focused view.
            recommendBtn.requestFocus();
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mGridView.requestFocus();
            mLoadNoResultLayout.setVisibility(View.GONE);
            // The whole list is handed to the adapter; single-item refreshes go through
            // notifyAdapterDate.
            downLoadAdapter.addData(mGameList);
        }
    }

    /**
     * Reloads the list off the UI thread. The result is -1 for a full rebind (empty or null id, a
     * null entry, or no match), or the index of the matching game. For example, ids
     * [7, 9] with gameId "9" give 1, and gameId "5" gives -1.
     */
    class LoadGameDateTask extends AsyncTask<String, String, Integer> {
        private String gameId;
        private List<DownloadingListBean> mLoaded;

        public LoadGameDateTask(String gameId) {
            this.gameId = gameId;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The database is read here on the background thread, so loading never waits on the UI
            // thread.
            List<DownloadingListBean> list = DBUtils.getDownloadingData(DownLoadManagerActivity.this);
            // The loaded list is kept here and copied into the shared list on the UI thread, where
            // count message 44 is sent right after.
            mLoaded = list;

            // "".equals(gameId) is false for a null gameId, so the null check after it is what
            // skips the search for null.
            if (!"".equals(gameId) && gameId != null) {
                for (int i = 0; i < list.size(); i++) {
                    DownloadingListBean downloadingListBean = list.get(i);
                    if (downloadingListBean == null) {
                        return -1;
                    }
                    // The first row whose id equals gameId wins, so with duplicate ids only the
                    // lower index is refreshed.
                    if (downloadingListBean.getGameId().equals(gameId)) {
                        return i;
                    }
                }
                return -1;
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The shared list is cleared and refilled on the UI thread, so the click listener and
            // the count text never see a half-loaded list.
            mGameList.clear();
            mGameList.addAll(mLoaded);
            HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 0);
            if (result == -1) {
                setAdapter();
            } else {
                notifyAdapterDate(result);
            }
        }


    }

    private class DownloadStatusHandler extends Handler {

        public void handleMessage(Message msg) {
            // The code is turned into a string and compared with string forms, so this matches
            // exactly like comparing integers; codes other than 1030, 1050 and 1000 are ignored.
            String state = msg.what + "";
            if (state.equals(String.valueOf(1030))) {
                // For 1030 the list reloads and refreshes only the game whose id is in msg.obj, or
                // rebinds the grid if that id is not found.
                loadGameDateTask((String) msg.obj);
            } else if (state.equals(String.valueOf(1050))) {
                loadGameDateTask("");
            } else if (state.equals(String.valueOf(1000))) {
                // For 1000 a free-install game id causes a full rebind, and any other id a
                // single-item refresh.
                if (CommonUtil.isFreeInstallAccoundGameId(DownLoadManagerActivity.this, (String) msg.obj)) {
                    loadGameDateTask("");
                } else {
                    loadGameDateTask((String) msg.obj);
                }
            }
        }
    }


    private class DownSizeChangeHandler extends Handler {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose code equals the download-size key itself are handled here.
            switch (msg.what) {
                case HandlerManager.HANDLER_DOWNSIZE_CHANGE:
                    CommonUtil.updateGameManagerNum(DownLoadManagerActivity.this);
                    List<DownItem> l = (List<DownItem>) msg.obj;
                    // msg.obj must be a list of DownItem; each item starts its own full load,
                    // keyed by its keyName.
                    for (DownItem d : l) {
                        loadGameDateTask(d.keyName);
                    }
                    break;

            }
        }
    }


    /**
     * 安装状态变化后重新加载数据
     */
    private class InstallStatusHandler extends Handler {

        public void handleMessage(Message msg) {
            // Any message, whatever its code, causes a full reload and grid rebind.
            loadGameDateTask("");
        }
    }


}
