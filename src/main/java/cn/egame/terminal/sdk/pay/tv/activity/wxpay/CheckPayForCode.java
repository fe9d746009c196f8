/*
 * Checks on a background thread whether a charge for a game, tool and transaction has succeeded.
 * It posts a signed parameter list to the check URL, and the response callback sets returnFlag.
 * With polling on, the request repeats every 3 seconds until success or the attempt budget runs
 * out; otherwise one request is made. onPostExecute turns returnFlag and isTimeUp into one
 * listener call.
 */
package cn.egame.terminal.sdk.pay.tv.activity.wxpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;
import cn.egame.terminal.sdk.pay.tv.task.TubeTask;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;
import cn.egame.terminal.sdk.pay.tv.utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CheckPayForCode extends AsyncTask<String, Void, Boolean> {
	private final static String TAG="CheckPayForCode";
	/**
	 * Attempts counted while polling; reset to 0 at the start of each doInBackground run.
	 */
	int invokeCounts=0;
	/**
	 * The loop stops once invokeCounts passes this value, so polling makes at most 201 requests.
	 */
	private int maxInvokeCounts=200;
	/**
	 * Pause in milliseconds after each request, before returnFlag is examined.
	 */
	private long time=3000;
	/**
	 * Written by the response callback, read by the loop and returned as the task result; starts
	 * false, so a run with no true answer reports failure.
	 */
	Boolean returnFlag=false;
	/**
	 * Set only when the polling budget is used up, so onPostExecute reports payTimeUp instead of
	 * payFail.
	 */
	private Boolean isTimeUp = false;
	private Context context;
	private String gameId;
	private String toolId;
	private String transactionId;
	private String cpCode;
	private String phone;
	private CheckPayForCodeListenter listenter;
	private boolean isNeedForeach;
	public interface CheckPayForCodeListenter{
		public void paySuccess();
		public void payFail();
		public void payTimeUp();
	}
	/**
	 * @param isNeedForeach 是否轮询
	 */
	public  CheckPayForCode(Context context,String gameId,String toolId,String transactionId,String cpCode,String phone,CheckPayForCodeListenter listenter,boolean isNeedForeach){
		this.context=context;
		this.gameId=gameId;
		this.toolId=toolId;
		this.transactionId=transactionId;
		this.cpCode=cpCode;
		this.phone=phone;
		this.listenter=listenter;
		this.isNeedForeach=isNeedForeach;
		
	}
	@Override
	protected Boolean doInBackground(String... params) {
		
		try {
			invokeCounts=0;
			// Channel code stored under CHANNEL in the log preferences, or 00000000 when none is
			// stored.
			SharedPreferences prefs = context.getSharedPreferences("log", Context.MODE_PRIVATE);
			String channellog = prefs.getString("CHANNEL", "00000000");
			String openudid = UUIDUtils.getGenerateOpenUDID(context);
			String ua = PreferenceUtil.getLastUa(context);
			 
			// Signature sent as validate_code: gameId, toolId, transactionId and the fromer value
			// are concatenated, DES-encrypted, then MD5-hashed.
			String validateCode = SecretUtilTools.encryptForMD5(SecretUtilTools.encryptForDES(gameId +toolId + transactionId +  "10000001", "YOUR_DES_KEY"));
			
			Logger.d(TAG, "--------MD5加密后字符串:" + validateCode);
			// Built once and reused, so every polling request sends identical parameters.
			final List<BasicNameValuePair> exparams = new ArrayList<BasicNameValuePair>();
			exparams.add(new BasicNameValuePair("game_id", gameId));
			exparams.add(new BasicNameValuePair("props_id", toolId));
			exparams.add(new BasicNameValuePair("equip_code", openudid));
			exparams.add(new BasicNameValuePair("phone", phone));
			exparams.add(new BasicNameValuePair("check_code", transactionId));
			exparams.add(new BasicNameValuePair("cp_code", cpCode));
			exparams.add(new BasicNameValuePair("fromer", "10000001"));
			exparams.add(new BasicNameValuePair("client_ua", ua));
			exparams.add(new BasicNameValuePair("channel_code", channellog));
			exparams.add(new BasicNameValuePair("validate_code", validateCode));		
			exparams.addAll(Urls.postChargeLogParams(context));
			final String url = Urls.getCheckIsSuccessUrl();
			while (true) {
				
				TubeTask tubeTask = new TubeTask(context, new IResponse() {

					@Override
					public void response(ArrayList result, int resultcode,
							Object... t) {
						if (resultcode == 0) {
							Logger.d(TAG,"returnFlag:" + String.valueOf(returnFlag)+" "+"invokeCounts"+invokeCounts);
							// Only the exact string true in the first extra value counts as
							// success; any other value, or a non-zero result code, resets
							// returnFlag to false.
							if(((String)t[0]).equals("true")){
								returnFlag=true;
							}else{
								returnFlag=false;
							}
						
						} else {
							returnFlag=false;
						}
					}
				}, 22, -1, false, "");
				HttpUtils.postString(context, false,url, tubeTask, exparams);
				Thread.sleep(time);
				if(isNeedForeach){
					// Example: after 200 failed attempts invokeCounts is 200, so the next attempt
					// sets isTimeUp and raises the count to 201, which ends the loop.
					if(invokeCounts==maxInvokeCounts){
						isTimeUp = true;
					}
					invokeCounts++;
				}
				// Repeats only when polling, within budget and not yet successful; without polling
				// the loop always exits after one request.
				if(isNeedForeach&&invokeCounts<=maxInvokeCounts&&!returnFlag)
					continue;
				break;
			}
		} catch (Exception e) {
			// On any exception, including an interrupted sleep, the current returnFlag is returned
			// and isTimeUp normally stays false, so the listener gets payFail.
			Logger.e(TAG,e.getMessage());
		}
		
		return returnFlag;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Logger.d(TAG, "计费返回结果："+result);
		// Runs on the main thread; success is checked before the time-up flag.
		if(result){
			listenter.paySuccess();
		}else{
			if(isTimeUp){
				listenter.payTimeUp();
			}else{
				listenter.payFail();
			}
		}
	}

}
