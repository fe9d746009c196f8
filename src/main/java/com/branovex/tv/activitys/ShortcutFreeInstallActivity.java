/*
 * Shows a loading image while a game is launched through GameSdk's virtual environment instead of
 * being installed, then reacts to the launch result. Callers build the start intent with
 * getFreeInstallIntent. onCreate reads its extras, registers mFreeHandler under
 * FREE_INSTALL_START_RESULT and schedules startGameFreeInstall. If the path cannot run in the
 * virtual environment, or a result message reports a broken or deleted package, a dialog offers a
 * redownload; on confirm it broadcasts delete and status messages and removes the database record.
 * serviceid and mPackageName are static so the static dialog code can read them. onDestroy undoes
 * the registration and the scheduled start.
 */
package com.branovex.tv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.egame.terminal.utils.ToastUtils;

import com.branovex.tv.R;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.galtenor.kxqp.GameSdk;

import java.util.HashMap;

/**
 * 类描述：用于显示免安装游戏加载时显示的页面
 */
public class ShortcutFreeInstallActivity extends Activity {

    /**
     * Static so the static pop dialog can reach it. It holds the value from the most recently
     * created instance and is parsed as an int when the delete message is sent.
     */
    private static String serviceid;

    private Context mContext;

    private ImageView mLoadingImg;

    private String mDetatilUrl;

    private int mGameId;

    private String mGameName;

    private static String mApkPath = "";

    /**
     * Package name of the game. It becomes the obj of the 1142 message and the key of the
     * free-install database row that is deleted on confirm.
     */
    private static String mPackageName;

    /**
     * File path handed to GameSdk, both for the runnability check and for the start.
     */
    private String path;

    private int mFromer;

    /**
     * Used only for the delayed start; onDestroy clears it.
     */
    private Handler mDelayedHandler;

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static void jumpToFreeInstall(Context context, String serviceid,
                                          String packageName, String path) {
        context.startActivity(getFreeInstallIntent(context, serviceid, packageName, path));
    }

    /**
     * The extra keys here must match the ones onCreate reads. FLAG_ACTIVITY_NEW_TASK is needed
     * when context is not an Activity, such as an application or service context.
     */
    public static  Intent getFreeInstallIntent(Context context, String serviceid,
                                               String packageName, String path) {
        Intent intent = new Intent(context, ShortcutFreeInstallActivity.class);
        intent.putExtra("serviceid", serviceid);
        intent.putExtra("packageName", packageName);
        intent.putExtra("path", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return  intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("ShortcutFreeInstallActivity", "onCreate");
        setContentView(R.layout.activity_free_install_loading);
        mLoadingImg = (ImageView) findViewById(R.id.start_load_bg);
        mContext = this;
        // This is the same view that is hidden when a start result reports error 0.
        mLoadingImg.setImageBitmap(CommonUtil.readBitMap(mContext,
                        R.drawable.bg_loading));
        // Written to the static field, so a second instance replaces the value that the first
        // instance's dialog would use.
        serviceid = getIntent().getStringExtra("serviceid");
        path = getIntent().getStringExtra("path");
        
        mPackageName=getIntent().getStringExtra("packageName");
        
        // Results posted under this key reach mFreeHandler until onDestroy unregisters it.
        HandlerManager.registerHandler(HandlerManager.FREE_INSTALL_START_RESULT,
                mFreeHandler);
        // 延迟启动免安装游戏
        mDelayedHandler=new Handler();
        Runnable runnable=new Runnable() {
			
			@Override
			public void run() {
				// mContext is this Activity, and startGameFreeInstall relies on that when it casts
				// the context for the dialog.
				startGameFreeInstall(mContext, path);
			}
		};
        // The game starts 3000 ms after onCreate, so the loading image stays on screen for at
        // least that long; leaving the page before then cancels the start (onDestroy).
        mDelayedHandler.postDelayed(runnable, 3000);
    }

    /**
     *@Description 描述：在虚拟环境中启动免安装游戏，不支持时提示重新下载
     *@Parameters 参数
     	String path:文件路径
     */
    private static void startGameFreeInstall(final Context context,String path) {
        L.d("", "startGameFreeInstall启动了");
        // The same path decides both outcomes: a runnable path is started, and any other path gets
        // the redownload dialog instead of a start.
        if (GameSdk.getInstance().isVmRunnable(path)) {
            GameSdk.getInstance().startApp(path);
            L.d("已经startApp了");
        } else {
            // The cast holds because the only caller passes this Activity; any other Context type
            // would throw ClassCastException.
            pop((Activity) context);
            L.d("不支持的游戏...");
        }
    }

    private static void pop(final Activity context) {

        DialogUtil.showUserDialog(context, "温馨提示",
                DialogUtil.getCommonText("该游戏包已删除，是否需要重新下载？"),
                new DialogUtil.DialogOnclick() {

                    @Override
                    public void sureOnlick() {
                        try {
                           
                        	// parseInt throws for a null or non-numeric serviceid. The catch only
                        	// logs it, so the status, quick-start and database steps below still
                        	// run.
                        	HandlerManager.notifyEmptyMessage(HandlerManager.HANDLET_DELETE_FILE,
                                    Integer.parseInt(serviceid));
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    	
                        // Sends status code 1050 on HANDLER_DOWNLOAD_STATUS; both result dialogs
                        // below send the same code.
                        HandlerManager
                                .notifyEmptyMessage(
                                        HandlerManager.HANDLER_DOWNLOAD_STATUS,
                                        1050);

                        L.d("发送删除handlerpop");

                        // A new Message carries what 1142 and the package name, read from the
                        // static field, to HANDLER_CHANGE_QUICK_START.
                        Message msg2 = new Message();
                        msg2.what = 1142;
                        msg2.obj = mPackageName;
                        HandlerManager.notifyMessage(
                                HandlerManager.HANDLER_CHANGE_QUICK_START, msg2);

                        DBService dbService = new DBService(context);
                        dbService.open();

                        // msg2.obj + "" turns a null package name into the string "null". The page
                        // closes only when the row is deleted; if the delete fails, a toast shows
                        // and the loading page stays open.
                        boolean isDelete = dbService
                                .deletFreeInstall(msg2.obj + "");
                        if (!isDelete) {
                            ToastUtil.showMyToast(context, "删除失败");
                        }else{
                        	context.finish();
                        }
                    }

                    @Override
                    public void disActivity() {

                    }

                    // Cancel and disActivity do nothing here, so declining does not finish this
                    // activity.
                    @Override
                    public void cancelOnclick() {
                    }
                }, 2, "重新下载", "取消", "");
    }

    @Override
    protected void onResume() {
        L.d("ShortcutFreeInstallActivity", "onResume");
        super.onResume();
        // The first resume after onCreate passes. Any later resume, for example after another
        // screen has covered this page, closes it.
        if (!mIsFirst) {
            finish();
        }
        mIsFirst = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("started", mIsFirst);
    }

    /**
     * Field initialisers run before the constructor body, so this is already true when onCreate
     * and the first onResume run.
     */
    private boolean mIsFirst = true;

    /**
     * Reads the launch state from what and the error code from arg1. Every message is logged as an
     * event before any branch is taken.
     */
    public Handler mFreeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
        	int state=msg.what;
        	int error=msg.arg1;
            // Nested buildMap calls add package_name, state and error to the common event map,
            // with the two ints turned into strings; for example state 1 with error 4 adds "1" and
            // "4".
            HashMap<String, String> parmMap=CommonUtil.buildMap(CommonUtil.buildMap(CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", mPackageName), "state", state+""), "error", error+"");
            CommonUtil.onEvent(mContext, "g_non_install_start_code", parmMap, "主界面");
            
        	L.d("启动游戏返回的结果state2=" + state+",error="+error);
             // Only state 1 leads to an action; any other state is only logged. Error 3 and any
             // unlisted code fall through with no effect.
             if(state==1){
            	if(error==1){
            		/**
            		 * 游戏包数据出错，通知删除此数据，提示用户重新下载
            		 */
            		DialogUtil.showUserDialog(ShortcutFreeInstallActivity.this, "温馨提示", DialogUtil.getCommonText("该游戏包有错误，是否需要重新下载？"), new DialogUtil.DialogOnclick() {
						
						public void sureOnlick() {
							// Same confirm sequence as pop, plus a HANDLER_GAME_MANAGER_NUM_CHANGE
							// notice. The activity is not finished in this branch, so the loading
							// page stays open after the row is deleted.
							HandlerManager
	                        .notifyEmptyMessage(
	                                HandlerManager.HANDLET_DELETE_FILE,
	                                Integer.parseInt(serviceid));
		                                HandlerManager
		                                        .notifyEmptyMessage(
		                                                HandlerManager.HANDLER_DOWNLOAD_STATUS,
		                                                1050);

		                                L.d("发送删除handlerFREE_OPEN_NOT_SUPPORT");

		                                Message msg1 = new Message();
		                                msg1.what = 1142;
		                                msg1.obj = mPackageName;
		                                HandlerManager.notifyMessage(
		                                        HandlerManager.HANDLER_CHANGE_QUICK_START, msg1);

		                                HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 0);
                                        DBService dbService = new DBService(mContext);
                                        dbService.open();

                                        boolean isDelete = dbService
                                                .deletFreeInstall(msg1.obj + "");
                                        if (!isDelete) {
                                            ToastUtil.showMyToast(mContext, "删除失败");
                                        }
						}
						
						public void disActivity() {
							
						}

						@Override
						public void cancelOnclick() {
							
						}
					}, 2, "重新下载", "取消", "");
            	}else if(error==2){
            		// Shows only a toast; the activity stays on the loading page.
            		ToastUtils.showToast(mContext, "该游戏可能不适配您的电视");
            	}else if(error==3){
            		
            	}else if(error==4){
            		/**
            		 * apk文件已删除，本地删除并提示下载
            		 */
            		DialogUtil.showUserDialog(ShortcutFreeInstallActivity.this, "温馨提示", DialogUtil.getCommonText("该游戏包已删除，是否需要重新下载？"), new DialogUtil.DialogOnclick() {
						
						public void sureOnlick() {
                            HandlerManager
                                    .notifyEmptyMessage(
                                            HandlerManager.HANDLET_DELETE_FILE,
                                            Integer.parseInt(serviceid));
                            
	                                        HandlerManager
	                                                .notifyEmptyMessage(
	                                                        HandlerManager.HANDLER_DOWNLOAD_STATUS,
	                                                        1050);
	
	                                        L.d("发送删除handlerFREE_OPEN_APK_DELETE");
	
	                                        Message msg1 = new Message();
	                                        msg1.what = 1142;
	                                        msg1.obj = mPackageName;
	                                        HandlerManager.notifyMessage(
	                                                HandlerManager.HANDLER_CHANGE_QUICK_START, msg1);
	
	                                        // finish only schedules the close, so the database
	                                        // delete below still runs in this call.
	                                        finish();
                                        DBService dbService = new DBService(mContext);
                                        dbService.open();

                                        boolean isDelete = dbService
                                                .deletFreeInstall(msg1.obj + "");
                                        if (!isDelete) {
                                            ToastUtil.showMyToast(mContext, "删除失败");
                                        }
						}
						
						public void disActivity() {
							
						}

						@Override
						public void cancelOnclick() {
							
						}
					}, 2, "重新下载", "取消", "");
            	}else if(error==0){
            		//启动成功，关闭加载页面
            		View loadview = findViewById(R.id.start_load_bg);
            		// Hides the loading image (the same view as mLoadingImg) once the game has
            		// started. The activity itself stays open until a later onResume or error 5
            		// closes it.
            		loadview.setVisibility(View.GONE);
            	}else if(error==5){
            		// Error 5 closes the page without showing a dialog.
            		finish();
            	}
            }
        };
    };

    private static void makeFreeOpen(Context context, String pName) {
    }

	public void setFreeLoadingTxt(String str) {
	}

	/**
	 * Picks a tip for the loading page when a message with what -1 arrives, using the Integer in
	 * obj.
	 */
	public Handler mLoadingHandler = new Handler() {
		public void handleMessage(Message msg) {
			L.d("msg.what="+msg.what+",msg.obj="+msg.obj);
			if (msg.what == -1) {

				// obj must be an Integer: any other type throws ClassCastException, and null
				// throws on unboxing.
				int id = (Integer) (msg.obj);
				// For example, obj 7 gives 7 % 5 = 2, which selects the second tip. A multiple of
				// 5 gives 0, and a negative obj gives a negative remainder; neither matches a
				// branch.
				id = id % 5;
				if (id == 1) {
					setFreeLoadingTxt("免安装打开，是指下载完成无需安装即可运行游戏");
				} else if (id == 2) {
					setFreeLoadingTxt("免安装打开，可为您节省更多手机存储空间");
				} else if (id == 3) {
					setFreeLoadingTxt("第一次打开大型游戏，加载时间可能较长，请耐心等待");
				} else if (id == 4) {
					setFreeLoadingTxt("个人中心将展示免安装游戏，同时为您生成桌面快捷方式");
				} else if (id == 5) {
					setFreeLoadingTxt("删除游戏安装包，将无法使用免安装打开功能");
				}

			}
		};
	};

	@Override
	protected void onDestroy() {
		L.d("ShortcutFreeInstallActivity", "onDestroy");
		super.onDestroy();
		// Pairs with the registration in onCreate, so later results no longer reach this destroyed
		// instance or open dialogs on it.
		HandlerManager.unRegisterHandler(HandlerManager.FREE_INSTALL_START_RESULT,
				mFreeHandler);
		mDelayedHandler.removeCallbacksAndMessages(null);

	}

}
