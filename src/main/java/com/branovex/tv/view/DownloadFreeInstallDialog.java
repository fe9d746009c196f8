/*
 * Activity that shows download progress for one game, identified by the "id" extra, until it can
 * be launched or the screen closes. It listens on the default EventBus only between onStart and
 * onStop. Download size events move the progress button, state events mark completion or show a
 * failure message, and a FreeInstallMessage with state 3 closes it. A game-list refresh starts the
 * game once AppConfig knows it. On destroy it notifies UserHelper and sends a tracking event with
 * the "pkg" extra.
 */
package com.branovex.tv.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.R;
import com.branovex.tv.bean.MyGameBean;
import com.branovex.tv.data.AppConfig;
import com.branovex.tv.common.UserHelper;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.DownloadSizeMessage;
import com.branovex.tv.event.DownloadStateMessage;
import com.branovex.tv.event.FreeInstallMessage;
import com.branovex.tv.event.UpdateGameEvent;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.util.ProgressUtils;
import com.branovex.tv.view.widget.DownloadProgressButton;

import org.greenrobot.eventbus.ThreadMode;

public class DownloadFreeInstallDialog extends Activity {
  private DownloadProgressButton progressButton;
  private TextView messageView;
  private String gameId;
  private String packageName;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_game);
    // gameId is the key matched against every download event; packageName is used only for
    // tracking in onDestroy.
    gameId = getIntent().getStringExtra("id");
    packageName = getIntent().getStringExtra("pkg");
    progressButton = (DownloadProgressButton) this.findViewById(R.id.activity_start_game_progressbtn);
    messageView = (TextView) this.findViewById(R.id.activity_start_game_textview);
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(FreeInstallMessage event) {
    // Only state 3 closes the screen; every other state is ignored.
    if (event.state == 3) {
      finish();
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Each start resets the text to the loading string, including after a return from the
    // background.
    messageView.setText(R.string.loading);
    // Registration is paired with onStop, so events posted while the activity is stopped are not
    // delivered to it.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  /**
   * mIsGotoGame is not used.
   */
  public void updateProgress(int progress, boolean mIsGotoGame) {
    progressButton.setProgress(progress, true);
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(DownloadStateMessage event) {
    // Only events for this game count. 1000 fills the bar to 100, 1040 shows the failure text, and
    // other states change nothing.
    if (TextUtils.equals(event.gameId, gameId)) {
      switch (event.state) {
        case 1000:
          updateProgress(100, true);
          break;
        case 1040:
          messageView.setText("加载失败，请稍后退出重试");
          break;
        default:
          break;
      }
    }
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(DownloadSizeMessage event) {
    for (DownItem item : event.items) {
      // Takes the first item whose keyName equals gameId and then breaks, so at most one item
      // updates the bar per event.
      if (!TextUtils.equals(gameId, item.keyName)) continue;
      LogUtil.log("dev", "mGameId =" + gameId + " mDownItem.state = " + item.state);
      // 1020: item is installing, progress stays as it is
      if (item.state != 1020) {

        // The progress value comes from the downloaded and total sizes of the matching item.
        int progress = ProgressUtils.getProgress(item.downSize, item.totalSize);
        LogUtil.log("onMessageEvent DownloadSizeMessage progress = " + progress);

        updateProgress(progress, true);
      }
      break;
    }
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN) public void onGameRefresh(UpdateGameEvent event) {
    final MyGameBean bean = AppConfig.getInstance().getGame(gameId);
    // Any refresh triggers this check. The screen launches the game and closes only once AppConfig
    // returns a bean for gameId; otherwise it stays open.
    if (bean != null) {//更新游戏列表完成
      ProgressUtils.startGame(this, bean, "游戏详情弹窗", false);
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LogUtil.log("mFreeDownloadDialog onDismiss");
    // onDestroy runs on every close path, including after the game was launched, so UserHelper and
    // the tracking event see each of those closes.
    UserHelper.onFreeInstallDialogClosed(this, gameId);
    EventTracker.with(this, "g_d_f_i_f_r").setPackageName(packageName).setSource("游戏详情", gameId).sendAction("暂停", gameId);
  }
}
