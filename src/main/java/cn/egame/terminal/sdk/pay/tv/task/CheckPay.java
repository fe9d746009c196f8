/*
 * Polls the charge-result endpoint after a purchase until it reports success, the attempt limit is
 * passed or polling is disabled, then calls paySuccess or payFail on a listener. doInBackground
 * signs the game, prop and transaction ids and builds one list of POST parameters that every
 * request reuses. The response callback overwrites returnFlag with whether the server answered the
 * string true. The wait between requests grows from 2 s to 10 s after the first few attempts, and
 * onPostExecute acts only on the value the loop returns.
 */
package cn.egame.terminal.sdk.pay.tv.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;
import cn.egame.terminal.sdk.pay.tv.utils.Urls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckPay extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = "CheckPay";
	/**
	 * Package-private so the anonymous callback can log it; it counts completed polling passes.
	 */
	int invokeCounts = 0;
	/**
	 * The constructor always replaces this default with the caller's limit.
	 */
	private int maxInvokeCounts = 10;
	private long maxTime = 10000;
	private long time = 2000;
	private String gameId;
	private String toolId;
	private String transactionId;
	private String cpCode;
	private String phone;
	Boolean returnFlag = false;
	private Context context;
	private CheckPayListenter listenter;
	private boolean isNeedForeach;

	/**
	 * @param isNeedForeach
	 *            whether to keep polling until success or the attempts run out
	 * @param maxInvokeCounts
	 *            maximum number of extra polling requests
	 */
	public CheckPay(Context context, String gameId, String toolId,
			String transactionId, String cpCode, String phone,
			CheckPayListenter listenter, boolean isNeedForeach,
			int maxInvokeCounts) {
		this.context = context;
		this.gameId = gameId;
		this.toolId = toolId;
		this.transactionId = transactionId;
		this.cpCode = cpCode;
		this.phone = phone;
		this.listenter = listenter;
		this.isNeedForeach = isNeedForeach;
		this.maxInvokeCounts = maxInvokeCounts;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			this.invokeCounts = 0;
			SharedPreferences prefs = context.getSharedPreferences("log",
					Context.MODE_PRIVATE);
			// The channel code comes from the "log" preferences file and falls back to the
			// eight-zero default when it is unset.
			String path = prefs.getString("CHANNEL", "00000000");// 渠道号
			String equipCode = UUIDUtils.getGenerateOpenUDID(context);
			String clientua = PreferenceUtil.getLastUa(context);
			// The signed string holds no device id or timestamp, so every poll for one transaction
			// sends the same validate code.
			String sb = gameId + toolId + transactionId + "10000001";
			String validateCode = SecretUtilTools
					.encryptForMD5(SecretUtilTools.encryptForDES(sb,
							"DES_KEY_PLACEHOLDER"));
			Logger.d(TAG, "--------MD5加密后字符串:" + validateCode);

			String checkIsSuccessUrl = Urls.getCheckIsSuccessUrl();
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("game_id", gameId));
			postParams.add(new BasicNameValuePair("props_id", toolId));
			postParams.add(new BasicNameValuePair("equip_code", equipCode));
			postParams.add(new BasicNameValuePair("phone", phone));
			postParams.add(new BasicNameValuePair("check_code", transactionId));
			postParams.add(new BasicNameValuePair("cp_code", cpCode));
			postParams.add(new BasicNameValuePair("fromer",
					"10000001"));
			postParams.add(new BasicNameValuePair("client_ua", clientua));
			postParams.add(new BasicNameValuePair("channel_code", path));
			postParams.add(new BasicNameValuePair("validate_code", validateCode));
			
			// The extra log parameters are appended once, after the fixed ones and before polling
			// starts.
			postParams.addAll(Urls.postChargeLogParams(context));
			while (true) {
				HttpUtils.postString(context, false, checkIsSuccessUrl,
						new TubeTask(context, new IResponse() {

							@Override
							public void response(ArrayList arr, int updateState,
									Object... msg) {

								if (updateState == 0) {
									Logger.d(TAG, "returnFlag:"
											+ returnFlag+" invokeCounts"+invokeCounts);
									String result = (String) msg[0];
									if (result.equals("true")) {
										returnFlag = true;
									} else {
										returnFlag = false;
									}

								} else {
									returnFlag = false;
								}
							}
						}, 22, -1, false, ""), postParams);
				// no wait after the second request
				if (this.invokeCounts != 1) {
					// Trace with maxInvokeCounts 10: counts 0, 2 and 3 wait 2000 ms, count 1 waits
					// none, and counts 4 to 10 wait 10000 ms, giving 11 requests and about 76 s of
					// sleep before the count reaches 11 and the loop exits.
					if (this.invokeCounts <= 3) {
						Thread.sleep(this.time);
					} else {
						Thread.sleep(maxTime);
					}
				}
				if (isNeedForeach) {

					// Without isNeedForeach the counter does not move, and the break below fires
					// after the single request and its 2000 ms wait.
					this.invokeCounts++;
				}
				if (!isNeedForeach || invokeCounts > maxInvokeCounts
						|| returnFlag) {
					break;
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		// If an exception ends the loop, the last value the callback set is returned, and it is
		// false if no answer arrived.
		return returnFlag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Logger.d(TAG, "计费返回结果：" + result);
		if (result) {
			listenter.paySuccess();
		} else {
			listenter.payFail();
		}
	}

	public interface CheckPayListenter {

		public void paySuccess();

		public void payFail();
	}
}
