/*
 * Polls the server for the result of an Alipay authorization for one user and reports success,
 * failure or timeout to a listener. doInBackground builds a signed request URL once. It then
 * repeats the GET every three seconds while the response callback updates the shared returnFlag
 * and alipayUserId fields. Polling stops once returnFlag is true or the request count runs out.
 * onPostExecute then reads returnFlag, isTimeUp and alipayUserId to pick exactly one listener
 * method.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.SecretUtilTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 轮询检查支付宝授权结果，授权成功时返回支付宝用户ID
 */
public class CheckAlipayAuthPay extends AsyncTask<String, Integer, Boolean>{
	
	private Context context;
	private String userId;
	private String alipayUserId;
	private CheckAlipayAuthListenter listenter;
	private boolean isNeedForeach;
	private int invokeCounts = 0;
	/**
	 * The loop increments invokeCounts after each request and continues while it is at most 200,
	 * so up to 201 requests are made, with 201 × 3000 ms ≈ 603 s of sleeping in the worst case.
	 */
	private int maxInvokeCounts = 200;
	private long time = 3000;
	private Boolean returnFlag = false;
	private Boolean isTimeUp = false;
	
	public CheckAlipayAuthPay(Context context, CheckAlipayAuthListenter listenter, String userId) {
		super();
		this.context = context;
		this.listenter = listenter;
		this.userId = userId;
		this.isNeedForeach = true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			invokeCounts = 0;
			String equip_code = UUIDUtils.getGenerateOpenUDID(context);
			String fromer = "10000001";
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat
					("yyyyMMddHHmmss", Locale.getDefault());
			// The pattern yields 14 digits in local time: four for the year, then two each for
			// month, day, hour, minute and second.
			String timestamp = formatter.format(currentTime);
			//校验码：MD5(DES(userid+equip_code+fromer+timestamp))
			String secretString = new StringBuilder(String.valueOf(userId)).append
					(equip_code).append(fromer).append(timestamp).toString();
			String desKey = "YOUR_DES_KEY";
			String desString = SecretUtilTools.encryptForDES(secretString,desKey);
			String md5String = SecretUtilTools.encryptForMD5(desString);
			String url = Urls.getAlipayAuth(context, userId, equip_code, fromer, timestamp, md5String);
			
			do{
				HttpUtils.getString(context, false, url, new TubeTask(context, 
						new IResponse() {

					@Override
					public void response(ArrayList<IData> resultList, int resultCode,
							Object... objects) throws Exception {
						// Result code 0 carries the Alipay user id in objects[0] and the
						// authorization state in objects[1]; only "1" counts as authorized, and
						// any other state or code clears returnFlag so polling continues.
						if(resultCode == 0){
							alipayUserId = (String) objects[0];
							String authResult = (String) objects[1];
							L.d("CheckAlipayAuthPay", "检查是否授权：" + authResult);
							if("1".equals(authResult)){
								returnFlag = true;
							}else{
								returnFlag = false;
							}
						}else{
							returnFlag = false;
						}
					}
				}, 54, -1, false, ""));
			
				Thread.sleep(time);
				
				if (isNeedForeach) {
					// isTimeUp is set on the pass where invokeCounts is 200; the increment after
					// it makes 201, which fails the loop condition, so the timeout is flagged only
					// when the last allowed request has not succeeded.
					if (invokeCounts == maxInvokeCounts) {
						isTimeUp = true;
					}
					invokeCounts++;
				}
			}while(isNeedForeach && invokeCounts <= maxInvokeCounts && !returnFlag);
			
		} catch (Exception e) {
			L.e(e);
		}
		// An exception abandons the loop and returns whatever returnFlag last held, so the
		// listener gets authFail unless isTimeUp was already set.
		return returnFlag;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		L.d("授权返回结果：" + result);
		// Unboxing is fine here because returnFlag starts as false and is only ever assigned true
		// or false.
		if(result){
			listenter.authSuccess(alipayUserId);
		}else{
			if(isTimeUp){
				listenter.authTimeOut();
			}else{
				listenter.authFail();
			}
		}
	}
	
	public interface CheckAlipayAuthListenter{
		void authSuccess(String alipayUserId);
		void authFail();
		void authTimeOut();
	}
}
