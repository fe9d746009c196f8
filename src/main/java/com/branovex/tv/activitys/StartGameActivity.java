/*
 * Decides whether a game may be launched and, if so, runs it from a launch activity. The static
 * startGame checks the free-install flag, the account's open packages, the trial flags and the
 * per-device trial count. It then either starts this activity through launchActivity or shows a
 * purchase or login dialog. Once created, the activity reads the GameInfo extra and asks the game
 * SDK to cache the app; three seconds later prepareGame checks support, starts the game and, for
 * trials, starts a countdown that opens the trial-end screen. Results from that screen and
 * free-install events from the event bus decide when the activity finishes.
 */
package com.branovex.tv.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.sdk.core.account.AccountHelper;

import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.account.Account;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.FreeInstallMessage;
import com.branovex.tv.service.NeedleService;
import com.branovex.tv.service.TickerService;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.DeviceInfo;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.view.EgameConfirmDialog;
import com.branovex.tv.view.widget.DownloadProgressButton;
import com.galtenor.kxqp.GameSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：游戏启动
 */
public class StartGameActivity extends Activity {

    private static final String TAG = "egame_start";
    public static final int STATE_START_OK = 1;
    /**
     * Request code for the trial-end screen, which the countdown receiver starts; onActivityResult
     * matches on it.
     */
    public static final int REQUEST_TRIAL_END = 888;
    /**
     * Intent keys that launchActivity uses to pass the GameInfo and the time-limit flag, which
     * readIntentExtras reads back; the trial-end screen also receives the game under EXTRA_GAME.
     */
    public static final String EXTRA_GAME = "game";
    public static final String EXTRA_LIMIT_GAME_TIME = "limitGameTime";
    @Bind(R.id.activity_start_game_layout)
    RelativeLayout layout;

    /**
     * Set to this activity in onCreate; onMessageEvent uses it for toasts and for the install
     * callbacks.
     */
    private Context context;

    @Bind(R.id.activity_start_game_title)
    TextView tvTitle;
    @Bind(R.id.activity_start_game_progressbtn)
    DownloadProgressButton btnProgress;
    @Bind(R.id.activity_start_game_textview)
    TextView tvMsg;

    /**
     * Filled from the intent in readIntentExtras and replaced from saved state after re-creation;
     * prepareGame reads its path, package name and trial time.
     */
    private GameInfo gameInfo;
    /**
     * True only for a launch made through startTrialPlay; it makes prepareGame register the
     * receiver and start the countdown.
     */
    private boolean limitGameTime;

    /**
     * Created only when the game time is limited; onDestroy unregisters it only if it was set.
     */
    private BroadcastReceiver trialReceiver;

    /**
     * Kept as a field so that onDestroy can remove the pending delayed call to prepareGame.
     */
    private Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            prepareGame();
        }
    };

    /**
     * Created together with the activity on the main thread, so the work it posts runs on the UI
     * thread.
     */
    public Handler handler = new Handler();

    /**
     * Returns false only when a blocking dialog is shown instead of a launch; both a launch and
     * the trial confirmation dialog leave it true. Games in the free-install pool (value 1) skip
     * every payment check. Otherwise, an open package for the fee code or a trial package launches
     * the game without a time limit. With neither, a positive trialTime allows trials while
     * remaining times last, and a trialTime of zero or less always shows the expired-membership or
     * login dialog.
     */
    public static boolean startGame(final Activity activity, final GameInfo info, boolean confirmTrial) {
        boolean canStartGame = true;
        if (1 == info.inFreeInstallPool) {
            launchActivity(activity, info, false);
        } else {
            LogUtil.log(activity + " is starting game:" + info);
            String feeCode = info.feeCode;
            //判断付费状态
            Account account = AccountManager.getAccount();
            boolean isVipPkgOpen = account.isPackageOpen(feeCode);

            if (isVipPkgOpen || info.trialPackage) {
                LogUtil.log(" isVipPkgOpen=" + isVipPkgOpen);
                launchActivity(activity, info, false);
            } else {// 没有付费，未开通任何包
                if (info.trialTime > 0) {//可试玩
                    // Count of trials already started for this package on this device;
                    // startTrialPlay raises it by one.
                    int times = DeviceInfo.getTrialTimes(activity, info.packageName);
                    // Example: 3 allowed and 1 used leaves 2. A stored count above the total gives
                    // a negative value, which is handled like zero.
                    int remainTimes = info.totalTrialTimes - times;
                    LogUtil.log("remain trial times is " + remainTimes);
                    if (remainTimes <= 0) {
                        final EgameConfirmDialog dialog = new EgameConfirmDialog(activity);
                        String errorContent = "";
                        String toastContent = "";

                        // Login is asked for only when the account requires it and no token is
                        // stored; otherwise the user is told to buy a membership. Whichever text
                        // is shown, the button opens the purchase flow.
                        if (account.isLoginRequired() && TextUtils.isEmpty(AccountHelper.getToken(activity))) {
                            errorContent = "亲，您尚未登录，请登录后再启动游戏或者订购！";
                            toastContent = "立即登录";
                        } else {
                            errorContent = "亲，您的试玩次数已用尽或者会员已过期，请订购之后重新开始游戏！";
                            toastContent = "立即订购会员包";
                        }

                        dialog.setMessageText(errorContent)
                                .setButtonOne(toastContent, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openVipPurchase(activity, info);
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        canStartGame = false;
                    } else {
                        // With confirmation, the count is written only when the user presses play,
                        // and the second button leads to purchase instead of a trial.
                        if (confirmTrial) {
                            // Copied to a final local so the click listener can capture it.
                            final int finalTimes = times;
                            final EgameConfirmDialog trialDialog = new EgameConfirmDialog(activity);
                            trialDialog.setMessageText("开始秒玩将减掉1次剩余试玩次数，剩余" + (remainTimes) + "次。")
                                    .setButtonOne("立即秒玩", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startTrialPlay(activity, info, finalTimes);
                                            trialDialog.dismiss();
                                        }
                                    })
                                    .setButtonTwo("订购会员包", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openVipPurchase(activity, info);
                                            trialDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            startTrialPlay(activity, info, times);
                        }
                    }
                } else {
                    // No trial time is configured, so without an open package the game cannot
                    // start and only the login or purchase dialog is offered.
                    final EgameConfirmDialog dialog = new EgameConfirmDialog(activity);
                    String errorContent = "";
                    String toastContent = "";

                    if (account.isLoginRequired() && TextUtils.isEmpty(AccountHelper.getToken(activity))) {
                        errorContent = "亲，您尚未登录，请登录后再启动游戏或者订购！";
                        toastContent = "立即登录";
                    } else {
                        errorContent = "亲，您的会员已过期，请重新订购！";
                        toastContent = "立即订购会员包";
                    }

                    dialog.setMessageText(errorContent)
                            .setButtonOne(toastContent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openVipPurchase(activity, info);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    canStartGame = false;
                }
            }
        }
        return canStartGame;
    }

    /**
     * Writes the increased trial count before launching, so the next startGame call sees one fewer
     * remaining trial. The launch is time-limited, and a tracking event records the trial click
     * with the game, the page source and the service id.
     */
    private static void startTrialPlay(Context context, GameInfo info, int times) {
        //写入当前试玩次数
        DeviceInfo.setTrialTimes(context, info.packageName, times + 1);
        launchActivity(context, info, true);
        EventTracker
                .create(context, "g_d_f_i_f_r")
                .setGame(info.packageName)
                .setSource(info.pageFrom, info.serviceId)
                .setItem("点击试玩按钮", info.serviceId);
    }

    /**
     * Starts this activity in a new task with the game and the limit flag as extras, then sets a
     * fade transition. The context must be an Activity because it is cast for the transition;
     * startTrialPlay passes on the activity it received from startGame.
     */
    private static void launchActivity(Context context, GameInfo info, boolean limitGameTime) {
        LogUtil.log("game is starting!limit game time " + limitGameTime);
        Intent intent = new Intent(context, StartGameActivity.class);
        intent.putExtra(EXTRA_GAME, info);
        intent.putExtra(EXTRA_LIMIT_GAME_TIME, limitGameTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out); // 实现每个activity跳转时实现淡入淡出的过渡
    }

    /**
     * Opens the membership purchase for the game's package and passes a DSFrom built from the page
     * source, service id and package name.
     */
    private static void openVipPurchase(Activity activity, GameInfo info) {
        //开通游戏包
        ActionUtil.openVipPackage(activity, info.vipPackageId, info.feeCode, info.vipPackage, info.packageName,
                new DSFrom(info.pageFrom, info.serviceId, info.packageName, ""));
    }

    //--------------------GameInfo----------------------------------------------------------------
    public static class GameInfo implements Parcelable {
        /**
         * Location handed to the game SDK for caching, the support check, starting and stopping.
         */
        public String path = "";
        public String packageName = "";
        public String feeCode = ""; //游戏所开通包的计费代码
        public String serviceId = ""; //游戏所开通包的服务ID
        public String vipPackage = "";
        public String vipPackageId = "";
        /**
         * Counted in seconds: prepareGame multiplies it by 1000 and uses 10 seconds when it is
         * zero or less.
         */
        public long trialTime = 0; //试玩时长，用于ticker service countdown.
        public int totalTrialTimes = 0; //总试玩次数
        public boolean trialPackage = false;//该游戏是否开通试玩包
        public String pageFrom = ""; //来自于哪个页面;

        /**
         * Reads fields in exactly the order writeToParcel writes them. vipPackageId comes after
         * pageFrom here, unlike the declaration order, so both methods must change together.
         */
        protected GameInfo(Parcel in) {
            path = in.readString();
            packageName = in.readString();
            feeCode = in.readString();
            serviceId = in.readString();
            vipPackage = in.readString();
            trialTime = in.readLong();
            totalTrialTimes = in.readInt();
            // The boolean travels as a single byte, and any non-zero value means true.
            trialPackage = in.readByte() != 0;
            pageFrom = in.readString();
            vipPackageId = in.readString();
            inFreeInstallPool = in.readInt();
        }

        public GameInfo() {

        }

        /**
         * Parcelable requires this factory so that intents and bundles can rebuild a GameInfo
         * through the parcel constructor.
         */
        public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
            @Override
            public GameInfo createFromParcel(Parcel in) {
                return new GameInfo(in);
            }

            @Override
            public GameInfo[] newArray(int size) {
                return new GameInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(packageName);
            dest.writeString(feeCode);
            dest.writeString(serviceId);
            dest.writeString(vipPackage);
            dest.writeLong(trialTime);
            dest.writeInt(totalTrialTimes);
            dest.writeByte((byte) (trialPackage ? 1 : 0));
            dest.writeString(pageFrom);
            dest.writeString(vipPackageId);
            dest.writeInt(inFreeInstallPool);
        }

        @Override
        public String toString() {
            return "GameInfo{" +
                    "path='" + path + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", feeCode='" + feeCode + '\'' +
                    ", serviceid='" + serviceId + '\'' +
                    ", vipPackage='" + vipPackage + '\'' +
                    ", trialTime=" + trialTime +
                    ", totalTrialTimes=" + totalTrialTimes +
                    ", isTrialPackage=" + trialPackage +
                    ", pageFrom='" + pageFrom + '\'' +
                    ", vipPackageId='" + vipPackageId + '\'' +
                    ", is_in_free_install_pool='" + inFreeInstallPool + '\'' +
                    '}';
        }

        /**
         * Written and read last in the parcel; startGame treats the value 1 as a bypass of all
         * payment checks.
         */
        public int inFreeInstallPool;//免安装池字段，免费安装池内为1
    }


    //--------------------GameInfo----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game);
        // The views must be bound before showLoadingState touches them.
        ButterKnife.bind(this);
        showLoadingState();

        // Reads the extras, then schedules the cache call and the delayed prepare on the handler.
        readIntentExtras();

        context = this;
        // Matched by the unregister in onDestroy; this lets onMessageEvent receive free-install
        // messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showLoadingState() {
        // Only the title shows while loading; the progress button and the message stay invisible
        // but keep their space in the layout.
        tvTitle.setText("游戏正在启动中，请稍候！");
        btnProgress.setVisibility(View.INVISIBLE);
        tvMsg.setVisibility(View.INVISIBLE);
    }

    private void readIntentExtras() {
        gameInfo = getIntent().getParcelableExtra(EXTRA_GAME);
        limitGameTime = getIntent().getBooleanExtra(EXTRA_LIMIT_GAME_TIME, false);

        // Posting moves the SDK cache call to after onCreate returns; prepareGame then runs three
        // seconds later through prepareRunnable, which onDestroy can cancel.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //预安装
                GameSdk.getInstance().makeAppCache(gameInfo.path);
                //延迟后准备启动游戏
                handler.postDelayed(prepareRunnable, 3 * 1000);
            }
        });

    }


    /**
     * 等待游戏安装完成后开始启动游戏
     */
    void prepareGame() {
        LogUtil.log("游戏SDK启动：" + gameInfo);
        String path = gameInfo.path;
        //检查游戏是否支持
        if (!GameSdk.getInstance().isVmRunnable(path)) {//不支持
            LogUtil.log("不支持的游戏...");
            final EgameConfirmDialog dialog = new EgameConfirmDialog(this);
            dialog.setMessageText("启动游戏失败，请稍后重试")
                    .setButtonOne("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.show();
        } else {//支持直接秒玩
            LogUtil.log("支持的游戏");
            // The start result is only logged; the watcher service is started with the package
            // name whatever the result is.
            LogUtil.log("startResult=" + GameSdk.getInstance().startApp(path));
            NeedleService.start(this, gameInfo.packageName);

            if (limitGameTime) {
                // Example: a trialTime of 300 gives a 300000 ms countdown, and 0 gives 10000 ms.
                long limitTime = gameInfo.trialTime <= 0 ? 10 * 1000 : gameInfo.trialTime * 1000;
                trialReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Each broadcast carries the remaining milliseconds under "time"; a
                        // missing extra defaults to 0 and is treated as the end of the trial.
                        long time = intent.getLongExtra("time", 0);
                        if (time > 0) {
                            LogUtil.log("trial time left " + time + "ms.");
                        } else {
                            LogUtil.log("aha,trial time is end!");
                            Intent intent1 = new Intent(StartGameActivity.this, GameTrialEndActivity.class);
                            intent1.putExtra(EXTRA_GAME, gameInfo);
                            // The trial-end screen receives the game and reports back to
                            // onActivityResult under REQUEST_TRIAL_END.
                            startActivityForResult(intent1, REQUEST_TRIAL_END);
                        }
                    }
                };
                // Registered only here, so trialReceiver stays null when the time is not limited
                // and onDestroy skips the unregister.
                registerReceiver(trialReceiver, new IntentFilter("com.branovex.tv.services.extra.time_over"));
                TickerService.startCountdown(this, limitTime);
            }

        }
    }


    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Starts as true, so the first onResume keeps the activity open; after that it is false, so
     * any later resume, such as returning from the game, finishes the activity.
     */
    private boolean started = true;

    @Override
    protected void onResume() {
        LogUtil.log("onResume");
        super.onResume();
        if (!started) {
            finish();
        }
        started = false;
        setResult(RESULT_OK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both the resume flag and the game, so a re-created activity still finishes on its
        // next resume and keeps its GameInfo.
        outState.putBoolean("started", started);
        outState.putParcelable("game", gameInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        started = savedInstanceState.getBoolean("started");
        //重建activity后恢复game信息
        gameInfo = savedInstanceState.getParcelable("game");
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("onDestroy");
        super.onDestroy();
        // Removes the pending prepareGame call so that the game does not start after the activity
        // is gone.
        if (prepareRunnable != null) {
            LogUtil.log("removeCallbacks prepareGame");
            handler.removeCallbacks(prepareRunnable);
        }
        if (trialReceiver != null) {
            // Wrapped because unregisterReceiver throws when the receiver is not registered.
            try {
                unregisterReceiver(trialReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The game is read again from the launching intent rather than from gameInfo.
        GameInfo game = getIntent().getParcelableExtra(EXTRA_GAME);
        Account account = AccountManager.getAccount();
        if (requestCode == REQUEST_TRIAL_END) {
            // The game is stopped and the activity closed unless the trial-end screen returned
            // RESULT_OK and the account now has the game's package open.
            if (resultCode != Activity.RESULT_OK || !account.isPackageOpen(game.feeCode)) {
                //试玩结束且未开通包，停止游戏
                GameSdk.getInstance().stopApp(game.path);
                finish();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 监听免安装消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreeInstallMessage re) {
        int state2 = re.state;
        int errCode = re.errCode;
        // Delivered on the main thread, so views can be updated here. State 2 finishes the
        // activity and still logs. State 1 dispatches on errCode: codes 1 and 4 go to the install
        // callbacks, codes 2 and 3 show the code in the title (2 also shows a toast), code 5 stops
        // the countdown service and finishes, and other codes are ignored.
        if (re.state == 2) {
            finish();
        }
        LogUtil.log("启动游戏返回的结果state2=" + state2 + ",error=" + errCode);
        if (state2 == 1) {
            switch (errCode) {
                case 1:
                    onInstallSuccess(context);
                    return;
                case 2:
                    Toast.makeText(context, "该游戏可能不适配您的电视", Toast.LENGTH_SHORT).show();
                    tvTitle.setText("游戏启动失败，errorCode " + errCode);
                    return;
                case 3:
                    LogUtil.log("apk error");
                    tvTitle.setText("游戏启动失败，errorCode " + errCode);
                    return;
                case 4:
                    onInstallRetry(context);
                    return;
                case 5:
                    // Stops TickerService, which runs the trial countdown, before the activity
                    // closes.
                    stopService(new Intent(this, TickerService.class));
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    private void onInstallSuccess(Context context1) {
    }

    private void onInstallRetry(Context context1) {
    }
}
