/*
 * Polls a server for whether a user has finished Alipay authorisation, then reports the outcome to
 * a listener on the UI thread. doInBackground builds one signed GET URL and requests it every
 * three seconds, and the response callback sets returnFlag and alipayUserId. onPostExecute then
 * chooses success, timeout or failure from returnFlag and isTimeUp. Any params passed to execute
 * are ignored.
 */
package cn.egame.terminal.sdk.pay.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;
import cn.egame.terminal.sdk.pay.tv.utils.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckAlipayAuthPay extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = "CheckAlipayAuthPay";
	/**
	 * Counts polling passes; with the limit of 200 the loop makes at most 201 requests, about ten
	 * minutes at 3000 ms each.
	 */
	private int invokeCounts = 0;
	private int maxInvokeCounts = 200;
	private long time = 3000;

	Boolean returnFlag = false;
	private Context context;
	private CheckAlipayAuthListenter listenter;
	private String userId;
	private boolean isNeedForeach;
	/**
	 * Set only on the last allowed pass, so onPostExecute can tell a timeout from a failure caused
	 * by an exception.
	 */
	private Boolean isTimeUp = false;
	String alipayUserId;

	public CheckAlipayAuthPay(Context context,
			CheckAlipayAuthListenter listenter, String userId) {
		this.context = context;
		this.listenter = listenter;
		this.userId = userId;
		this.isNeedForeach = true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			this.invokeCounts = 0;
			String equipCode = UUIDUtils.getGenerateOpenUDID(context);
			Date currDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// This local string hides the long field time; the sleep below uses this.time, the
			// 3000 ms interval.
			String time = sdf.format(currDate);
			// The validate code is the MD5 hash of the DES-encrypted join of user id, device id,
			// the fixed source literal and this timestamp, so it changes with each run of the
			// task.
			String validateCode = SecretUtilTools
					.encryptForMD5(SecretUtilTools.encryptForDES(userId
							+ equipCode + "10000001" + time,
							"DES_KEY_PLACEHOLDER"));

			String checkTransactionUrl = Urls.getAlipayAuth(context, userId,
					equipCode, "10000001", time, validateCode);

			// poll the server until the user has authorised or the attempts run out
			while (true) {
				HttpUtils.getString(context, false, checkTransactionUrl,
						new TubeTask(context, new IResponse() {

							@Override
							public void response(ArrayList arr, int updateState,
									Object... msg) {
								if (updateState == 0) {
									alipayUserId = (String) msg[0];
									String flag = (String) msg[1];
									Logger.d(TAG, "检查是否授权：" + flag);
									if ("1".equals(flag)) {
										returnFlag = true;
									} else {
										returnFlag = false;
									}
								} else {
									returnFlag = false;
								}
							}
						}, 54, -1, false, ""));
				Thread.sleep(this.time);
				if (isNeedForeach) {
					// Trace: the pass where invokeCounts is 200 sets isTimeUp and increments the
					// count to 201, and the check below exits because 201 > 200.
					if (invokeCounts == maxInvokeCounts) {
						isTimeUp = true;
					}
					invokeCounts++;
				}
				if (!isNeedForeach || invokeCounts > maxInvokeCounts
						|| returnFlag) {
					break;
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return returnFlag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Logger.d(TAG, "授权返回结果："+result);
		if (result) {
			listenter.authSuccess(alipayUserId);
		} else {
			// A true result wins even if isTimeUp was set on the last pass, so a timeout is
			// reported only when the final poll still failed.
			if(isTimeUp){
				listenter.authTimeOut();
			}else{
				listenter.authFail();
			}
		}
	}

	public interface CheckAlipayAuthListenter {

		public void authSuccess(String alipayUserId);

		public void authFail();

		public void authTimeOut();
	}
}
