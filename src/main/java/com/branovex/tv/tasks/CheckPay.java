/*
 * Asks the server whether a charge for one game item succeeded and reports paySuccess or payFail
 * to a listener. doInBackground builds the POST parameters once, including a validation code and
 * the channel code stored under CHANNEL in the "log" preferences. It then repeats the request on a
 * widening schedule. The response callback updates the shared returnFlag, which both ends the loop
 * and becomes the task result read by onPostExecute. With isNeedForeach false only one request is
 * made.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.common.SecretUtilTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 计费请求，判断是否计费成功
 */
public class CheckPay extends AsyncTask<String, Integer, Boolean>{
	private CheckPayListenter listenter;
	private Context context;
	private String gameId;
	private String toolId;
	private String transactionId;
	private String cpCode;
	private String phone;
	private boolean isNeedForeach;
	private int invokeCounts = 0;
	/**
	 * The constructor replaces this default with its checkTimes argument.
	 */
	private int maxInvokeCounts = 10;
	private long maxTime = 10*1000;
	private long time = 2*1000;
	private Boolean returnFlag = false;
	
	public CheckPay(Context context, String gameId, String toolId,
			String transactionId, String cpCode, String phone,
			CheckPayListenter listenter,
			boolean isNeedForeach,int checkTimes) {
		super();
		this.context = context;
		this.gameId = gameId;
		this.toolId = toolId;
		this.transactionId = transactionId;
		this.cpCode = cpCode;
		this.phone = phone;
		this.listenter = listenter;
		this.isNeedForeach = isNeedForeach;
		this.maxInvokeCounts = checkTimes;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			invokeCounts = 0;
			SharedPreferences share = context.getSharedPreferences("log", Context.MODE_PRIVATE);
			// Falls back to eight zeros when no channel has been saved yet;
			// CheckUpdateAndUaTask.getChannel is what writes this key.
			String channel_code = share.getString("CHANNEL", "00000000");
			String equip_code = UUIDUtils.getGenerateOpenUDID(context);
			String fromer = "10000001";
			String client_ua = PreferenceUtil.getLastUa(context);
			//校验码：MD5(DES(游戏id+计费点id+渠道上传的交易号+fromer（10000001）))

			String secretString = new StringBuilder(String.valueOf(gameId)).append
					(toolId).append(transactionId).append(fromer).toString();
			String desKey = "YOUR_DES_KEY";
			String desString = SecretUtilTools.encryptForDES(secretString,desKey);
			String md5String = SecretUtilTools.encryptForMD5(desString);
			L.d("--------MD5加密后字符串:" + md5String);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("game_id", gameId));
			list.add(new BasicNameValuePair("props_id", toolId));
			list.add(new BasicNameValuePair("equip_code", equip_code));
			list.add(new BasicNameValuePair("phone", phone));
			// The same transactionId is part of the string hashed into validate_code, so the two
			// fields are derived from one value.
			list.add(new BasicNameValuePair("check_code", transactionId));
			list.add(new BasicNameValuePair("cp_code", cpCode));
			list.add(new BasicNameValuePair("fromer", fromer));
			list.add(new BasicNameValuePair("client_ua", client_ua));
			list.add(new BasicNameValuePair("channel_code", channel_code));
			list.add(new BasicNameValuePair("validate_code", md5String));
			list.addAll(Urls.postChargeLogParams(context));
			String url = Urls.getCheckIsSuccessUrl();


			do{
				HttpUtils.postString(context, false, url, new TubeTask(context, new IResponse() {
					
					@Override
					public void response(ArrayList<IData> resultList, int resultCode,
							Object... objects) throws Exception {
						// Only result code 0 with objects[0] equal to "true" marks the charge as
						// done; anything else resets returnFlag to false and the loop carries on.
						if(resultCode == 0){
							L.d("CheckPay" , "returnFlag:" + String.valueOf(returnFlag) + " invokeCounts" + invokeCounts);
							String return_string = (String) objects[0];
							if(return_string.equals("true")){
								returnFlag = true;
							}else{
								returnFlag = false;
							}
						}else{
							returnFlag = false;
						}
					}
				},22,-1,false,""), list);


				//第二次请求后不等待，前几次间隔较短，之后间隔较长
				if (invokeCounts == 1){

				}else if(invokeCounts <= 3){
					// Traced by invokeCounts: 0 waits 2 s, 1 does not wait, 2 and 3 wait 2 s each,
					// and 4 onward wait 10 s. For example, checkTimes 5 gives six requests with
					// waits of 2, 0, 2, 2, 10 and 10 s.
					Thread.sleep(time);
				}else{
					Thread.sleep(maxTime);
				}


				// Without isNeedForeach the count stays 0 and the loop condition fails after the
				// first request and its 2 s wait.
				if (isNeedForeach) {
					invokeCounts++;
				}
			}while(isNeedForeach && invokeCounts <= maxInvokeCounts && !returnFlag);

		} catch (Exception e) {
			L.e(e);
		}
		// An exception ends polling early and returns whatever the callback last stored.
		return returnFlag;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		L.d("计费返回结果：" + result);
		if(result){
			listenter.paySuccess();
		}else{
			listenter.payFail();
		}
	}
	
	public interface CheckPayListenter{
		void paySuccess();
		void payFail();
	}
}
