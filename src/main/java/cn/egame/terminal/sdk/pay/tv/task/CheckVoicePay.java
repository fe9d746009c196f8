/*
 * Checks whether a voice-fee payment has gone through, up to six times at three-second intervals,
 * then calls back into the EgameVoiceFee activity it was given. doInBackground signs the game id,
 * tool code and check code into one GET URL. The response callback sets is_charge when the server
 * answers true, and the loop stops once it is set. The outcome reaches onPostExecute as the string
 * true or false.
 */
package cn.egame.terminal.sdk.pay.tv.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

import cn.egame.terminal.sdk.pay.tv.activity.EgameVoiceFee;
import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.utils.DialogUtil;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import com.branovex.tv.utils.common.SecretUtilTools;
import cn.egame.terminal.sdk.pay.tv.utils.Urls;

import java.util.ArrayList;

public class CheckVoicePay extends AsyncTask<String, Void, String> {

	private static final String TAG = "CheckVoicePay";
	private int invokeCounts = 0;
	/**
	 * Requests stop once invokeCounts exceeds this limit, so five allows six requests and about 18
	 * s of waiting.
	 */
	private int maxInvokeCounts = 5;
	private long time = 3000;
	boolean is_charge = false;
	private String resultmsg = "";
	private String gameId;
	private String toolCode;
	private String checkCode;
	private String validateCode;
	EgameVoiceFee activity;

	public CheckVoicePay(EgameVoiceFee context, String gameId,
			String toolCode, String checkCode) {
		this.activity = context;
		this.gameId = gameId;
		this.toolCode = toolCode;
		this.checkCode = checkCode;
	}

	@Override
	protected String doInBackground(String... params) {
		String flag = "false";
		try {
			// The signed string is game id, tool code, check code and the fixed source literal;
			// its DES output is hashed with MD5 to form validateCode.
			String temp = gameId + toolCode + checkCode + "10000001";
			Logger.lazy("--------加密字符串:" + temp);
			String secertKey = "DES_KEY_PLACEHOLDER";
			String str = SecretUtilTools.encryptForDES(temp, secertKey);
			Logger.lazy("--------DES加密后的字符串:" + str);
			String md5str = SecretUtilTools.encryptForMD5(str);
			Logger.lazy("--------MD5加密后字符串:" + md5str);
			validateCode = md5str;

			String makeSureChargeUrl = Urls.getCheckPayUrl(activity, gameId,
					toolCode, checkCode, "10000001", validateCode);
			while (true) {
				HttpUtils.getString(activity, false, makeSureChargeUrl,
						new TubeTask(activity, new IResponse() {

							@Override
							public void response(ArrayList arr, int updateState,
									Object... msg) {

								if (updateState == 0) {
									String flag = (String) msg[0];
									Logger.d(TAG, "检查是否支付：" + flag);
									if ("true".equals(flag)) {
										is_charge = true;
									} else {
										is_charge = false;
									}

								} else {
									is_charge = false;
								}
							}
						}, 59, -1, false, ""));
				// The sleep comes after each request, so even an immediate true answer costs 3000
				// ms before the loop can exit.
				Thread.sleep(this.time);
				Logger.d(TAG, "检查是否支付 num =" + invokeCounts);
				invokeCounts++;
				if (invokeCounts > maxInvokeCounts || is_charge) {
					break;
				}
			}
			if (is_charge) {
				flag = "true";
			}
			return flag;
		} catch (Exception e) {
			flag = "false";
			Logger.e(TAG, e.getMessage());
			return flag;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Logger.lazy("计费返回结果：" + result);
		if ("true".equals(result)) {
			Logger.lazy("计费成功");
			activity.paySuccess();
		} else if ("false".equals(result)) {
			activity.payError();
		} else {
			// Any result other than the two literals shows a network-error dialog whose click
			// handler finishes the activity.
			DialogUtil.showDialog(activity, "网络连接异常,请检查网络并重新登录.",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}

					});
		}
	}
}
