/*
 * Binds game entries to grid rows for one of six list modes chosen at construction: downloads,
 * updates, uninstall, installed games, favorites and purchases. getView recycles rows through a
 * ViewHolder and hands each one to opratorLogic. There, returnDataAccoundType picks the bean from
 * the list that belongs to the mode and calls back into a mode-specific show method. Those methods
 * set the icon and name via initView. For download, update and favorite rows,
 * returnDownLoadUpdateStatus then classifies the game from the application's state map and an
 * install check, which picks the row layout. Callers fill data with the add methods and must call
 * setListView before the update methods, which redraw only visible rows.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.GameCollectBean;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.views.VerticalSmoothGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds a separate list for each kind of data, but only the list that matches managerType is
 * counted and drawn, so one instance serves a single mode for its lifetime.
 */
public class DownLoadManagerAdapter extends BaseAdapter {
    /**
     * Mode constants passed to the constructor; download and update modes share mGameList, while
     * uninstall and installed-games modes share mInstallList.
     */
    public static final int DOWN_MANAGER = 0;
    public static final int UPDATE_MANAGER = 1;
    public static final int UNINSTALL_MANAGER = 2;
    public static final int MYGAME_MANAGER = 3;
    public static final int COLLECT_MANAGER = 4;
    public static final int BUY_MANAGER = 5;

    /** 下载管理 */
    private int DOWN_NUM;
    /** 升级管理 */
    private int UPDATE_NUM;

    /** 下载或升级的数据 */
    private ArrayList<DownloadingListBean> mGameList = new ArrayList<DownloadingListBean>();
    /** 已安装的数据 */
    private ArrayList<DownloadingListBean> mInstallList = new ArrayList<DownloadingListBean>();
    /** 收藏的数据 */
    private ArrayList<GameCollectBean> mCollectList = new ArrayList<GameCollectBean>();

    /**
     * Purchased games; their rows check installation directly instead of going through the
     * download state map.
     */
    private ArrayList<GameGridBean> mBuyList = new ArrayList<GameGridBean>();

    /**
     * Shared image loader instance through which initView loads each row icon with the game-list
     * display options.
     */
    private ImageLoader imageLoader;

    private Context mContext;
    private EgameApplication egameApplication;

    /**
     * Map from game id string to state code string, refreshed from the application before each
     * lookup; a game with no key is handled the same as state code 1050.
     */
    private HashMap<String, String> mDownloadAppMap = new HashMap<String, String>();
    /**
     * State code of the game most recently looked up by returnDownLoadUpdateStatus;
     * showDownLoadUploadingView reads it afterwards to choose its label, so the lookup must run
     * first for the same row.
     */
    private String state = "";

    /**
     * Full progress bar width in pixels; static, so all adapter instances share it, and it is
     * filled from the dimension resource on first use.
     */
    public static int mProgressBgWidth = 0;

    /** 类型 */
    private int managerType;

    /**
     * 下载管理
     * 
     * @param context
     * @param managerType
     */
    public DownLoadManagerAdapter(Context context, int managerType) {
        imageLoader = ImageLoader.getInstance();
        mContext = context;
        this.managerType = managerType;
        // The cast requires the application object to be an EgameApplication; the state map is
        // read from it on every row bind.
        egameApplication = (EgameApplication) mContext.getApplicationContext();
    }

    /**
     * Replaces rather than appends the download list; DOWN_NUM keeps its size at this moment and
     * getCount uses that stored size in download mode, and a null list would throw on size().
     */
    public void addData(ArrayList<DownloadingListBean> list) {
        mGameList = list;
        DOWN_NUM = list.size();
        notifyDataSetChanged();
    }

    /**
     * Also replaces mGameList, so download and update data cannot be held at the same time;
     * UPDATE_NUM drives the count in update mode.
     */
    public void addUpdateDatas(ArrayList<DownloadingListBean> list) {
        mGameList = list;
        UPDATE_NUM = list.size();
        notifyDataSetChanged();
    }

    /**
     * Feeds both the uninstall and installed-games modes, which read the same list.
     */
    public void addInstallList(ArrayList<DownloadingListBean> list) {
        mInstallList = list;
        notifyDataSetChanged();
    }
    
    public void addBuyList(ArrayList<GameGridBean> list) {
        mBuyList = list;
        notifyDataSetChanged();
    }

    public void addCollectList(ArrayList<GameCollectBean> list) {
        mCollectList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Chooses the count for the current mode only; for example in favorites mode with three
        // favorites it returns 3 whatever the other lists hold, and an unknown mode falls back to
        // mGameList's size.
        return managerType == DOWN_MANAGER ? DOWN_NUM : managerType == UPDATE_MANAGER ? UPDATE_NUM : managerType == UNINSTALL_MANAGER ? mInstallList.size() : managerType == MYGAME_MANAGER ? mInstallList.size() : managerType == COLLECT_MANAGER ? mCollectList.size() : managerType == BUY_MANAGER ? mBuyList.size() : mGameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row and caches its child views once, storing the holder as the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gm_list_item, null);
            holder = new ViewHolder();
            initAdapterView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All mode-specific binding happens here; a position beyond the mode's list leaves the
        // recycled row as it was.
        opratorLogic(holder, position);
        return convertView;
    }

    /**
     * Grid that hosts this adapter; updateView needs it to reach visible rows, so setListView must
     * be called before any update method.
     */
    private VerticalSmoothGridView mGridView;

    public void setListView(VerticalSmoothGridView gridView) {
        this.mGridView = gridView;
    }

    /**
     * Caches the child views of one gm_list_item row; initAdapterView fills every field.
     */
    class ViewHolder {
        private ImageView poster;
        private ImageView ivInstallInfo;
        private ImageView progeess;
        private ImageView progeessBg;
        private TextView tvProgress;
        private TextView appName;
        private RelativeLayout rlExtrasInfo;
        private ImageView ivExtarasInfo;
        private TextView gameExtrasInfo;
    }

    /**
     * The view passed in must come from the gm_list_item layout, or the lookups return null and
     * later visibility calls fail.
     */
    private void initAdapterView(View view, ViewHolder holder) {
        holder.poster = (ImageView) view.findViewById(R.id.egame_game_logo);
        holder.ivInstallInfo = (ImageView) view.findViewById(R.id.egame_install_info_iv);
        holder.progeess = (ImageView) view.findViewById(R.id.iv_progress);
        holder.progeessBg = (ImageView) view.findViewById(R.id.iv_progress_bg);
        holder.tvProgress = (TextView) view.findViewById(R.id.egame_text_download);
        holder.appName = (TextView) view.findViewById(R.id.egame_game_name);
        holder.rlExtrasInfo = (RelativeLayout) view.findViewById(R.id.egame_rl_extras_info);
        holder.ivExtarasInfo = (ImageView) view.findViewById(R.id.egame_iv_extras_info);
        holder.gameExtrasInfo = (TextView) view.findViewById(R.id.egame_game_extras_info);
    }

    /**
     * Binds one row: returnDataAccoundType picks the bean for the mode and calls the matching
     * callback, which draws into this holder.
     */
    private void opratorLogic(final ViewHolder holder, int position) {
        returnDataAccoundType(position, new ManagerType() {
            @Override
            public void updataManager(DownloadingListBean updateGameBean) {
                showUploadManagerView(holder, updateGameBean);
            }

            @Override
            public void myGameList(DownloadingListBean gameBean) {
                showMyGameManagerView(holder, gameBean);
            }

            @Override
            public void uninstallManager(DownloadingListBean gameBean) {
                showUninstallManagerView(holder, gameBean);
            }

            @Override
            public void dowmanager(DownloadingListBean gameBean) {
                showDownloadManagerView(holder, gameBean);
            }

            @Override
            public void collectGameList(GameCollectBean collectGame) {
                showCollectManagerView(holder, collectGame);
            }

            @Override
            public void buyGameList(GameGridBean gameBean) {
                showBuyManagerView(holder, gameBean);
             
            }
        });

    }

    /**
     * One callback per mode; returnDataAccoundType calls at most one of them per row.
     */
    public interface ManagerType {
        public void updataManager(DownloadingListBean updateGameBean);

        public void uninstallManager(DownloadingListBean gameBean);

        public void myGameList(DownloadingListBean gameBean);

        public void dowmanager(DownloadingListBean gameBean);

        public void collectGameList(GameCollectBean collectGame);
        public void buyGameList(GameGridBean gameBean);
    }

    /**
     * 根据不同的类型 返回不同的数据
     * 
     * @param position
     * @param managerType
     * 
     */
    private void returnDataAccoundType(int position, ManagerType managerType) {
        // The parameter named managerType is the callback and shadows the field, which is why the
        // mode is read as this.managerType; each branch checks the index against its own list and
        // calls nothing when out of range.
        if (this.managerType == DOWN_MANAGER) {
            if (mGameList.size() > position) {
                DownloadingListBean downloading_list_bean = mGameList.get(position);
                managerType.dowmanager(downloading_list_bean);
            }
        } else if (this.managerType == UNINSTALL_MANAGER) {
            if (mInstallList.size() > position) {
                DownloadingListBean downloading_list_bean = mInstallList.get(position);
                managerType.uninstallManager(downloading_list_bean);
            }
        } else if (this.managerType == MYGAME_MANAGER) {
            if (mInstallList.size() > position) {
                DownloadingListBean downloading_list_bean = mInstallList.get(position);
                managerType.myGameList(downloading_list_bean);
            }
        } else if (this.managerType == UPDATE_MANAGER) {
            if (mGameList.size() > position) {
                DownloadingListBean updateGame = mGameList.get(position);
                managerType.updataManager(updateGame);
            }

        } else if (this.managerType == COLLECT_MANAGER) {
            if (mCollectList.size() > position) {
                GameCollectBean collectGame = mCollectList.get(position);
                managerType.collectGameList(collectGame);
            }

        }  else if (this.managerType == BUY_MANAGER) {
            if (mBuyList.size() > position) {
                GameGridBean buyGame = mBuyList.get(position);
                managerType.buyGameList(buyGame);
            }

        }
        
    }

    /**
     * Outcome callbacks for returnDownLoadUpdateStatus; each show method maps them to a row
     * layout, and some implementations leave an outcome empty.
     */
    public interface DownLoadUpdateStatus {
        public void unfinish(DownItem downItem);

        public void finish(DownItem downItem);

        public void preDown(DownItem downItem);

        public void installFinish(DownItem downItem);

        public void install(DownItem downItem);
    }

    /**
     * 返回下载 升级状态
     * 
     * @param gameId
     * @param packageName
     * @param versionCode
     * @param downUpdate
     * 
     */
    private void returnDownLoadUpdateStatus(final String gameId, final String packageName, final String versionCode, final DownLoadUpdateStatus downUpdate) {
        egameApplication.getGameState();
        // If the application returns a null map, no callback fires and the row keeps what initView
        // set.
        mDownloadAppMap = egameApplication.getGame_map();
        if (mDownloadAppMap != null) {
            // The DownItem may be null when no download record exists for the id;
            // showDownLoadUploadingView checks for that before computing progress.
            final DownItem downItem = DownloadOperateHelper.getDownItemByGameId(mContext, String.valueOf(gameId));
            state = mDownloadAppMap.get(String.valueOf(gameId));
            if (state == null || state.equals(String.valueOf(1050))) {// 未下载
                downUpdate.preDown(downItem);
            } else if (state.equals(String.valueOf(1000)) || state.equals(String.valueOf(1141))) {// 下载完成||未安装
                // For these two codes the outcome depends on whether the package is installed,
                // which CommonUtil reports through checkTrue or checkFalse.
                CommonUtil.isInstalledFreeInstall(mContext, packageName, new GameDetailActivity.CheckIsFreeInstall() {

                    @Override
                    public void checkTrue(String version_code, String serviceversion_code) {// 已安装
                        // In update mode an installed game counts as done only when the row's
                        // version code equals the second reported value; for example a row code of
                        // 12 against a reported 11 goes to preDown and is shown as upgradable.
                        if (managerType == UPDATE_MANAGER) {
                            if (versionCode.equals(serviceversion_code)) {
                                downUpdate.installFinish(downItem);
                            } else {
                                downUpdate.preDown(downItem);
                            }
                        } else {
                            downUpdate.installFinish(downItem);
                        }

                    }

                    @Override
                    public void checkFalse() {// 未安装
                        // Favorites split the two codes the outer branch admitted: 1000 goes to
                        // finish and 1141 to install.
                        if (managerType == COLLECT_MANAGER) {
                            if (state.equals(String.valueOf(1000))) {
                                downUpdate.finish(downItem);
                            } else if (state.equals(String.valueOf(1141))) {
                                downUpdate.install(downItem);
                            }
                        } else if (CommonUtil.isInstall(mContext, packageName)) {
                            if (managerType == UPDATE_MANAGER) {
                                if (state.equals(String.valueOf(1000))) {
                                    downUpdate.finish(downItem);
                                } else {
                                    downUpdate.preDown(downItem);
                                }
                            } else {
                                downUpdate.finish(downItem);
                            }
                        } else {
                            downUpdate.finish(downItem);
                        }
                    }
                });
            } else if (state.equals(String.valueOf(1030)) || state.equals(String.valueOf(1020)) || state.equals(String.valueOf(1040)) || state.equals(String.valueOf(1010))) {// 下载未完成
                downUpdate.unfinish(downItem);
            } else if (state.equals(String.valueOf(1142))) {
                downUpdate.preDown(downItem);
            }
        }
    }

    /**
     * 展示下载管理view
     * 
     * @param holder
     * @param downloading_list_bean
     * 
     */
    private void showDownloadManagerView(final ViewHolder holder, DownloadingListBean downloading_list_bean) {
        // The version code is passed empty because only update mode compares it.
        initView(downloading_list_bean.getIconurl(), downloading_list_bean.getGameName(), String.valueOf(downloading_list_bean.getGameId()), holder);
        returnDownLoadUpdateStatus(String.valueOf(downloading_list_bean.getGameId()), downloading_list_bean.getPackageName(), "", new DownLoadUpdateStatus() {
            @Override
            public void unfinish(DownItem downItem) {
                showDownLoadUploadingView(holder, downItem);
            }

            @Override
            public void preDown(DownItem downItem) {
                showPreDown(holder, downItem);
            }

            // In download mode the installed and install outcomes draw nothing, so the row keeps
            // the hidden status views from initView.
            @Override
            public void installFinish(DownItem downItem) {

            }

            @Override
            public void finish(DownItem downItem) {
                showDownManagerFinish(holder);
            }

            @Override
            public void install(DownItem downItem) {
                
            }
        });

    }

    /**
     * 展示升级管理view
     * 
     * @param holder
     * @param updateGameBean
     * 
     */
    private void showUploadManagerView(final ViewHolder holder, final DownloadingListBean updateGameBean) {
        // Update rows take their picture from getGameIcon rather than getIconurl.
        initView(updateGameBean.getGameIcon(), updateGameBean.getGameName(), String.valueOf(updateGameBean.getGameId()), holder);

        returnDownLoadUpdateStatus(String.valueOf(updateGameBean.getGameId()), updateGameBean.getPackageName(), updateGameBean.getVersion_code(), new DownLoadUpdateStatus() {

            @Override
            public void unfinish(DownItem downItem) {
                showDownLoadUploadingView(holder, downItem);
            }

            @Override
            public void preDown(DownItem downItem) {
                // In update mode the pre-download outcome means an update is offered, so the
                // extras line shows the target version name instead of being hidden.
                showWaitForUpdate(holder, updateGameBean.getVersion());
            }

            @Override
            public void installFinish(DownItem downItem) {
                showFreeInstallFinish(holder);
            }

            @Override
            public void finish(DownItem downItem) {
                showDownManagerFinish(holder);
            }

            @Override
            public void install(DownItem downItem) {
                
            }
        });

    }

    /**
     * 展示收藏管理view
     * 
     * @param holder
     * @param collectGame
     * 
     */
    private void showCollectManagerView(final ViewHolder holder, GameCollectBean collectGame) {
        // Favorites use the same state lookup, but finished and install outcomes show corner
        // badges instead of the progress bar.
        initView(collectGame.getIconUrl(), collectGame.getGameName(), String.valueOf(collectGame.getGameId()), holder);
        returnDownLoadUpdateStatus(String.valueOf(collectGame.getGameId()), collectGame.getPackageName(), "", new DownLoadUpdateStatus() {

            @Override
            public void unfinish(DownItem downItem) {
                showDownLoadUploadingView(holder, downItem);
            }

            @Override
            public void preDown(DownItem downItem) {
                showPreDown(holder, downItem);
            }

            @Override
            public void installFinish(DownItem downItem) {

            }

            @Override
            public void finish(DownItem downItem) {
                showCollectDownFinish(holder);
            }

            @Override
            public void install(DownItem downItem) {
                showCollectInstallView(holder);
            }
        });

    }
    
    
    /**
     * 展示购买管理view
     * 
     * @param holder
     * @param gameBean
     * 
     */
    private void showBuyManagerView(final ViewHolder holder,final GameGridBean gameBean) {
   
        initView(gameBean.getIconurl(), gameBean.getGameName(), String.valueOf(gameBean.getGameId()), holder);
        // Purchases skip the state map and only ask whether the package is installed.
        CommonUtil.isInstalledFreeInstall(mContext, gameBean.getPackageName(), new GameDetailActivity.CheckIsFreeInstall() {

            @Override
            public void checkTrue(String version_code, String serviceversion_code) {

                // Compares the second reported version with the bean's version code as integers,
                // and non-numeric text throws NumberFormatException; for example 12 against 10
                // gives the run badge, 9 against 10 the upgrade badge, and a null value also gives
                // the upgrade badge.
                if (serviceversion_code != null && Integer.parseInt(serviceversion_code) >= Integer.parseInt(gameBean.getVersionCode())) {
                    showBuyFinish(holder, gameBean, false);
                } else {
                    showBuyFinish(holder, gameBean, true);
                }

            }

            @Override
            public void checkFalse() {
                // When the package is not installed, every status view is hidden.
                showBuyFinish(holder, gameBean);
            }
        });
    }

    /**
     * 展示我的游戏管理view
     * 
     * @param holder
     * @param gameBean
     * 
     */
    private void showMyGameManagerView(ViewHolder holder, DownloadingListBean gameBean) {
        // Installed-games rows need no state lookup, and every status view is hidden.
        initView(gameBean.getIconurl(), gameBean.getGameName(), String.valueOf(gameBean.getGameId()), holder);
        showInstallFinish(holder);
    }

    /**
     * 展示卸载管理view
     * 
     * @param holder
     * @param gameBean
     * 
     */
    private void showUninstallManagerView(ViewHolder holder, DownloadingListBean gameBean) {
        initView(gameBean.getIconurl(), gameBean.getGameName(), String.valueOf(gameBean.getGameId()), holder);
        // Uninstall rows show the game size with an uninstall icon in the extras line.
        showUnInstallFinish(holder, gameBean);
    }

    private void showCollectInstallView(ViewHolder holder) {
        // Drawn for favorites that reach the install outcome (state 1141 with the package not
        // installed): the progress views are hidden and the run corner badge is shown.
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.VISIBLE);

        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_run);

    }

    /**
     * 初始化各项View
     * 
     * @param iconurl
     * @param gameName
     * @param gameId
     * @param holder
     * 
     */
    private void initView(String iconurl, String gameName, String gameId, ViewHolder holder) {
        // Resets the status views of a possibly recycled row before the show method decides which
        // to reveal; the extras line is not reset here, so each show method sets it itself.
        imageLoader.displayImage(iconurl, holder.poster, ImageOptionUtils.GAMELIST_OPTION);
        holder.appName.setText(gameName);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        mDownloadAppMap = egameApplication.getGame_map();
    }

    /**
     * 待下载状态
     * 
     * @param holder
     * 
     */
    private void showPreDown(ViewHolder holder, DownItem downItem) {
        // Only hides the extras line; the progress views stay as initView left them.
        holder.rlExtrasInfo.setVisibility(View.GONE);
    }

    /**
     * 待升级状态
     * 
     * @param holder
     * 
     */
    private void showWaitForUpdate(ViewHolder holder, String gameVersionName) {
        holder.rlExtrasInfo.setVisibility(View.VISIBLE);
        holder.ivExtarasInfo.setImageResource(R.drawable.tv5_icon_update);
        holder.gameExtrasInfo.setText("可升级至 " + gameVersionName);
    }

    /**
     * 下载管理 已下载完成显示
     * 
     * @param holder
     * 
     */
    private void showDownManagerFinish(ViewHolder holder) {
        holder.progeess.setVisibility(View.VISIBLE);
        holder.progeessBg.setVisibility(View.VISIBLE);
        holder.tvProgress.setVisibility(View.VISIBLE);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);
        holder.tvProgress.setText("点击安装");
        // The bar is drawn at full width with the tap-to-install label; storing the width here
        // also sets the value that showDownLoadUploadingView scales against.
        mProgressBgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dx_168);
        holder.progeess.getLayoutParams().width = mProgressBgWidth;
        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);

    }

    /**
     * 收藏管理 已下载完成显示
     * 
     * @param holder
     * 
     */
    private void showCollectDownFinish(ViewHolder holder) {
        // Favorites show a download corner badge in place of the progress bar.
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.VISIBLE);

        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_download);

    }

    /**
     * 已安装的游戏
     * 
     * @param holder
     * 
     */
    private void showInstallFinish(ViewHolder holder) {
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);

        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 待卸载的游戏
     * 
     * @param holder
     * 
     */
    private void showUnInstallFinish(ViewHolder holder, DownloadingListBean downloading_list_bean) {
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);

        holder.rlExtrasInfo.setVisibility(View.VISIBLE);
        // The size text is the bean's getGameSizeM value with B appended.
        holder.gameExtrasInfo.setText(downloading_list_bean.getGameSizeM() + "B");
        holder.ivExtarasInfo.setImageResource(R.drawable.tv5_icon_uninstall);
    }

    /**
     * 已购买的游戏
     * 
     * @param holder
     * 
     */
    private void showBuyFinish(ViewHolder holder, GameGridBean gameBean) {
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);
        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 已购买的游戏
     * 
     * @param holder
     * 
     */
    private void showBuyFinish(ViewHolder holder, GameGridBean gameBean,boolean isUpdate) {
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.VISIBLE);
        // isUpdate selects the upgrade badge over the run badge.
        if(isUpdate){
            holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_upgrade);
        }else{
            holder.ivInstallInfo.setBackgroundResource(R.drawable.tv5_subscript_run);
        }
        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 升级管理已安装完成
     * 
     * @param holder
     * 
     */
    private void showFreeInstallFinish(ViewHolder holder) {
        // Same layout as installed games: all status views hidden once the update is in place.
        holder.progeess.setVisibility(View.INVISIBLE);
        holder.progeessBg.setVisibility(View.INVISIBLE);
        holder.tvProgress.setVisibility(View.INVISIBLE);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);
        holder.rlExtrasInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示正在下载中的view 处理暂停的状态
     * 
     * @param holder
     * @param downItem
     * 
     */
    private void showDownLoadUploadingView(ViewHolder holder, DownItem downItem) {
        // The percentage comes from the DownItem; a null item or a zero total size leaves it at 0,
        // which also avoids dividing by zero.
        holder.rlExtrasInfo.setVisibility(View.GONE);
        int downSize = 0;
        if (downItem != null) {
            if (downItem.totalSize != 0) {
                // Example: downSize 30 and totalSize 120 give 30 * 100 / 120 = 25.
                downSize = (int) (downItem.downSize * 100 / downItem.totalSize);
            }
        }
        holder.progeess.setVisibility(View.VISIBLE);
        holder.progeessBg.setVisibility(View.VISIBLE);
        if (mProgressBgWidth <= 0) {
            mProgressBgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dx_168);
        }
        // Scales the bar by the percentage with a 20 px floor, so a started download stays
        // visible; with a 168 px width, 25% gives 42 px and 5% gives 8, which is raised to 20.
        int bg_width = mProgressBgWidth * downSize / 100;
        if (bg_width < 20) {
            bg_width = 20;
        }
        holder.progeess.getLayoutParams().width = bg_width;
        holder.tvProgress.setVisibility(View.VISIBLE);
        holder.ivInstallInfo.setVisibility(View.INVISIBLE);

        // The label depends on the mode and on the state from the preceding lookup: 1030 shows
        // paused with the percentage, 1040 shows failure, and anything else shows progress; other
        // modes leave the label text unchanged.
        if (managerType == DOWN_MANAGER || managerType == COLLECT_MANAGER) {
            if (state.equals(String.valueOf(1030))) {
                holder.tvProgress.setText("已暂停," + downSize + "%");
            } else if (state.equals(String.valueOf(1040))) {
                holder.tvProgress.setText("下载失败");
            } else {
                holder.tvProgress.setText("下载中," + downSize + "%");
            }
        } else if (managerType == UPDATE_MANAGER) {
            if (state.equals(String.valueOf(1030))) {
                holder.tvProgress.setText("已暂停," + downSize + "%");
            } else if (state.equals(String.valueOf(1040))) {
                holder.tvProgress.setText("升级失败");
            } else {
                holder.tvProgress.setText("升级中," + downSize + "%");
            }

        }
    }

    /**
     * Refreshes the single row that getPosition finds; when no id matches, getPosition returns 0
     * and the first row is refreshed.
     */
    public void updateT(String gameId) {
        if (mGameList != null && mGameList.size() > 0) {
            updateView(getPosition(gameId, mGameList));
        }
    }

    /**
     * Refreshes every row in mGameList whose id string equals gameId; an exception on one row is
     * logged and the loop continues.
     */
    public void update(String gameId) {
        if (mGameList != null && mGameList.size() > 0) {
            for (int i = 0; i <mGameList.size(); i++) {
                try {
                    DownloadingListBean ggb = mGameList.get(i);
                    if (String.valueOf(ggb.getGameId()).equals(gameId)) {
                        updateView(i);
                    }
                } catch (Exception e) {
                    L.e("" + e.getMessage());
                }
            }
        }
    }

    /**
     * Same as update, but matches against the favorites list, whose positions line up with rows
     * only in favorites mode.
     */
    public void updateCollect(String gameId) {
        if (mCollectList != null && mCollectList.size() > 0) {
            for (int i = 0; i < mCollectList.size(); i++) {
                try {
                    GameCollectBean ggb = mCollectList.get(i);
                    if (String.valueOf(ggb.getGameId()).equals(gameId)) {
                        updateView(i);
                    }
                } catch (Exception e) {
                    L.e("" + e.getMessage());
                }
            }
        }
    }

    public void updateView(int position) {
        // getChildAt indexes only the visible children, so the offset from the first visible
        // position is used; rows off screen give null and are bound later by getView.
        int visiblePosition = mGridView.getFirstVisiblePosition();
        // 只有在可见区域才更新
        View view = mGridView.getChildAt(position - visiblePosition);
        if (view != null) {
            // Builds a new holder from the existing row view instead of reading its tag, then
            // reruns the full bind for that position.
            ViewHolder holder = new ViewHolder();
            initAdapterView(view, holder);
            opratorLogic(holder, position);
        }
    }

    /**
     * 根据游戏id得到集合里的位置
     * 
     * @param gameId
     * @param mDownList
     * @return int
     */
    public int getPosition(String gameId, ArrayList<DownloadingListBean> mDownList) {
        // Linear scan that compares gameId with each bean's getGameId through String.equals and
        // returns the first match; otherwise it returns 0, which cannot be told apart from a match
        // at index 0.
        if (mDownList != null && mDownList.size() > 0) {
            for (int i = 0; i < mDownList.size(); i++) {
                if (gameId.equals(mDownList.get(i).getGameId())) {
                    return i;
                }
            }
        }
        return 0;
    }
}
