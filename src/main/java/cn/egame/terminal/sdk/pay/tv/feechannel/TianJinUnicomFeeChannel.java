/*
 * Wraps the Commplatform SDK for three jobs: initializing it, starting a monthly subscription
 * payment, and checking a member's authorization. A single shared instance holds the init state
 * and the retry counter. init builds an AppInfo and calls the SDK, retrying after a delay when it
 * reports -1. payMonth builds a CyclePayment and maps the SDK result onto a PayListener. auth
 * signs a request and loads it from a server, then passes the returned trade number to the SDK's
 * authPermission. Each SDK callback is posted to the main looper before listeners or fields are
 * touched.
 */
package cn.egame.terminal.sdk.pay.tv.feechannel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.egame.terminal.sdk.pay.tv.EgameTvAuthListener;
import cn.egame.terminal.sdk.pay.tv.listener.PayListener;
import cn.egame.terminal.sdk.pay.tv.listener.ResultItem;
import cn.egame.terminal.sdk.pay.tv.listener.ResultListener;
import cn.egame.terminal.sdk.pay.tv.request.RequestTask;
import cn.egame.terminal.sdk.pay.tv.support.NonceGenerator;
import cn.egame.terminal.sdk.pay.tv.support.Signer;
import cn.egame.terminal.sdk.pay.tv.support.UrlBuilder;
import cn.egame.terminal.sdk.pay.tv.support.UrlLoader;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.AuthResult;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.listener.CallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TianJinUnicomFeeChannel {
	private static final String appid = "YOUR_APP_ID";
	private static final String appkey = "YOUR_APP_KEY";	
	/**
	 * Created on the first getInstance call and reused afterwards; creation has no locking.
	 */
	private static TianJinUnicomFeeChannel feeChannel;
	
	/**
	 * Set to true on the main thread once the SDK init callback reports code 0.
	 */
	boolean hasInit = false;
	
	public static TianJinUnicomFeeChannel getInstance(){
		if(feeChannel == null){
			feeChannel = new TianJinUnicomFeeChannel();
		}
		
		return feeChannel;
	}
	
	/**
	 * Passes the class constants as id and key, the activity as context, and 0 as the version
	 * check status. callSdkInit then does the actual SDK call and any retries.
	 */
	public void init(final Activity activity, final InitListener listener){
		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(appid);
		appInfo.setAppKey(appkey);
		appInfo.setCtx(activity);
		appInfo.setVersionCheckStatus(0);
		callSdkInit(activity, appInfo, listener);
	}
	
	
	/**
	 * Counts retries and is never reset, so the limit applies across the singleton's whole
	 * lifetime. It is incremented on the Timer thread after callSdkInit has been called again.
	 */
	int initRetryCount = 0;
	// Retries the SDK init after one second, at most three times, while it returns -1
	private void callSdkInit(final Activity activity, final AppInfo appInfo, final InitListener listener){
		Commplatform.getInstance().Init(0, appInfo, new MyCallbackListener<Object>() {
			
			@Override
			public void callback(final int code, Object object) {
				
				Logger.lazy("TianJin init resultcode=" + code);
				// Posts to the main looper, so hasInit and the retry check are read and written
				// there, whatever thread delivered the callback.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(code == 0){
							Logger.lazy("TianJin init success");
							hasInit = true;
						}else{
							// Only -1 schedules a retry; any other nonzero code ends the attempt
							// here. For example, with initRetryCount already at 3, a further -1
							// schedules nothing.
							if(initRetryCount < 3 && code == -1){
								// Each retry creates its own Timer, whose thread runs callSdkInit
								// after 1000 ms.
								Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									
									@Override
									public void run() {
										Logger.lazy("timer work");
										callSdkInit(activity, appInfo, listener);
										++initRetryCount;
									}
								}, 1000);
							}
						}
					}
				});
			}
		});
	}
	
	 /**
	  * subsPay both returns a code at once and later reports through the callback. Only the
	  * callback reaches payListener; a nonzero return code is just logged.
	  */
	 private void payMonthInSdk(Activity activity, String tradeNo, String productId, String notifyUrl, String unsubNotifyUrl, PayListener payListener){
		 
		 Logger.lazy("tianjin payMonthInSdk");
		 
		CyclePayment mPayment = new CyclePayment();
		mPayment.setTradeNo(tradeNo);	
		mPayment.setProductId(productId);
		
		mPayment.setNotifyURL(notifyUrl);
		mPayment.setUnsubNotifyURL(unsubNotifyUrl);
		
		Logger.lazy("tradeNo=" + tradeNo + ",productId=" + productId + ",notifyURL=" + notifyUrl + ",unsubNotifyURL=" + unsubNotifyUrl);
		
		int resultcode = Commplatform.getInstance().subsPay(mPayment, activity, new MyCallbackListener<Object>() {
			
			@Override
			public void callback(final int code, Object object) {
			
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						// 0 means success and -18004 is treated as a cancel. Any other code shows
						// a toast and is passed unchanged to onFailed.
						if(code == 0){
							Logger.lazy("pay success");
							payListener.onSuccess();
							
						}else if(code == -18004){
							Logger.lazy("pay cancel");
							payListener.onCancel();							
						}else{
							Logger.lazy("Purchase failed. Error code:" + code);
							Toast.makeText(activity, "Purchase failed. Error code:" + code, Toast.LENGTH_SHORT).show();
							payListener.onFailed(code);
						}
					}
				});
			}
			
		});
		
		if(resultcode != 0){
			Logger.lazy("Purchase failed. Error code:" + resultcode);
		}
	}
	 
	 /**
	  * Public entry point; it forwards every argument to payMonthInSdk.
	  */
	 public void payMonth(final Activity activity, final String tradeNo, final String productId, final String notifyUrl, final String unsubNotifyUrl, final PayListener payListener){
				
			payMonthInSdk(activity, tradeNo, productId, notifyUrl, unsubNotifyUrl, payListener);
			
		}
	 
	 /**
	  * Reports to the listener with 0 when the SDK grants permission and 1 with "error:" plus the
	  * code when it refuses. It reports -1 when the server result code is nonzero or when an
	  * exception is thrown while building or starting the request.
	  */
	 public void auth(final Context context, final String toolId, final EgameTvAuthListener listener){
		 String mUserId = "";
			String mSdkChannel = "10000001";

			try {
				if (StroageManager.ShareInstance().userInfoBean != null) {
					mUserId = String.valueOf(StroageManager.ShareInstance().userInfoBean.getId());
				}

				String mToolId = toolId;
				// The login uin, or its fallback, is used as virtualOperSpName in both the
				// signature and the URL.
				String virtualOperSpName = getUserId();
				String mRandomString = NonceGenerator.generate("");
				Date dNow = new Date();
				// Gives a 14-digit timestamp in the device's default time zone, running from year
				// to seconds.
				SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
				String virtualOperTimestamp = ft.format(dNow);
				// The signed string joins "8", the nonce, the timestamp and the sp name in that
				// order. The same nonce, timestamp and name go into buildAuthUrl, so both must
				// come from this one call.
				String mSignString = Signer.digest(Signer.sign("8" + mRandomString + virtualOperTimestamp + virtualOperSpName,
						"YOUR_EOP_CONSUMER_KEY"));
				String tianJinAuthUrl = UrlBuilder.buildAuthUrl(context, mSdkChannel, mToolId, "8", mSignString,
						mRandomString, virtualOperSpName, virtualOperTimestamp);

				Logger.lazy("#tianjinMemberAuth url = " + tianJinAuthUrl);

				ResultListener resultListener = new ResultListener(){

					@Override
					public void onResult(ArrayList<ResultItem> result, int code,
							Object... obj) throws Exception {

						Logger.lazy("tianjin auth code = " + code + " szie = " + result.size());
						
						if (code == 0) {

							// On code 0 the first extra argument is cast to String and used as the
							// trade number for authPermission.
							String virtualOutTradeNo = (String)obj[0];

							Logger.lazy("productId = " + virtualOutTradeNo);
							Commplatform.getInstance().authPermission(virtualOutTradeNo, "2",  new MyCallbackListener<AuthResult>() {

                                    @Override
                                    public void callback(final int i, AuthResult authResult) {
                                        Logger.lazy("Auth | callback, code = " + i + ","+"result="+authResult);
                                        // Posted to the main looper so the auth listener always
                                        // runs on the main thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
											
											@Override
											public void run() {
												if (i == 0) {
	                                                Logger.lazy("auth sucess");
													listener.onResult(0, "");
                                                }
                                                else {
                                                    Logger.lazy("auth failed");																									
													listener.onResult(1, "error:" + i);									
                                                }
											}
										});
                                       
                                    }

                                });
						} else {
							listener.onResult(-1, "");
						}
						
					}
					
				};
				final String[] result = {""};
				// The task carries resultListener, and UrlLoader.load sends the URL with it. The
				// outcome arrives later through onResult, outside this try block.
				RequestTask requestTask = new RequestTask(context, resultListener, 81, -1, false);
				UrlLoader.load(context, tianJinAuthUrl, requestTask);
				
			} catch (Exception e) {
				
				Logger.lazy(e);
				listener.onResult(-1, "");
			}
	 
	 }
	 
	 /**
	  * TextUtils.isEmpty treats both null and "" as empty, so either case returns "666666".
	  */
	 public String getUserId(){		 
		 String uin = Commplatform.getInstance().getLoginUin(); 
		 if(TextUtils.isEmpty(uin)){
			 uin = "666666";
		 }
		 
		return uin;	 
	 }
	 
	    /**
	     * Adapter with an empty callback. Each instance created in this file overrides callback
	     * with its own handling.
	     */
	    public class MyCallbackListener<T> extends CallbackListener<T>{
	        @Override
	        public void callback(int arg0, T arg1) {

	            
	        }
	        
	    }

		public interface InitListener{
			public void onSuccess();
			public void onFailed();
		}
}
