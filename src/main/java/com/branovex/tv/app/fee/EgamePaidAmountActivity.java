/*
 * Runs a top-up screen for a count of 爱豆 passed in as the "aidouNum" extra, and reports the
 * outcome to the caller as an "isPay" boolean extra. onCreate hides the amount panel, shows a
 * loading dialog and starts UserInfoTask, whose callback onUserInfoLoaded picks one of three
 * paths: send users without a bound phone to the personal-data screen, show the quick-pay panel
 * for a positive count, or show the manual amount panel. Either confirm button calls startPay,
 * which sends a signed quick-pay request. A "correlator" from a returning activity makes onResume
 * send a signed payment-status query, and QuickPayCallback and PayQueryCallback receive those
 * responses.
 */
package com.branovex.tv.app.fee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import cn.egame.terminal.sdk.pay.tv.activity.alipay.AlipayMainActivity;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.net.ApiRequest;
import com.branovex.tv.task.UserInfoListener;
import com.branovex.tv.task.UserInfoTask;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.info.ClientInfo;
import com.branovex.tv.utils.LoadingDialog;

import cn.egame.terminal.net.api.ApiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 充值页面
 */
public class EgamePaidAmountActivity extends BaseActivity implements
		View.OnClickListener , UserInfoListener {

	/**
	 * 上下文
	 */
	private Context context = this;

	/**
	 * 显示用户名
	 */
	private TextView tvUserName;

	/**
	 * 显示手机号
	 */
	private TextView tvAccountName;

	/**
	 * 显示快速充值爱豆
	 */
	private TextView tvQuickPaidNumber;

	/**
	 * 显示快速充值元
	 */
	private TextView tvQuickShouldNumber;

	/**
	 * 取消按钮
	 */
	private Button btnCancel;

	/**
	 * 确定按钮
	 */
	private Button btnNext;

	/**
	 * 取消按钮
	 */
	private Button btnCancelWay;

	/**
	 * 确定按钮
	 */
	private Button btnNextWay;

	/**
	 * 输入充值金额界面
	 */
	private LinearLayout payLayout;

	/**
	 * 输入充值方式界面
	 */
	private LinearLayout payWayLayout;

	/**
	 * 进度条
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 输入框
	 */
	EditText inputAmount;
	/**
	 * 显示实际支付
	 */
	TextView tvPaidMoney;

	/**
	 * Text of tvPaidMoney and that text with its last character removed, read only by the btn_next
	 * branch of onClick.
	 */
	private String paidText;
	private String amountValue;
	/**
	 * Set from any activity result carrying data; a non-empty value makes onResume send the
	 * payment query.
	 */
	private String correlator;
	/**
	 * Kept as the raw extra string; onUserInfoLoaded parses it with Integer.valueOf, which throws
	 * NumberFormatException when it is missing or not a decimal integer.
	 */
	String aidouAmount; // 爱豆个数
	/**
	 * Null until onUserInfoLoaded runs; onClick checks for null before startPay, but startAlipay
	 * and onResume dereference it without a check.
	 */
	UserInfoBean userInfo;
	String aliPayId;

	/**
	 * 跳转支付宝支付
	 */
	static void startAlipay(EgamePaidAmountActivity activity, int payType) {
		// Reads userInfo, so it must run after onUserInfoLoaded. The result comes back through
		// onActivityResult with request code 67, where any "correlator" extra is stored for the
		// query in onResume.
		Intent intent = new Intent(activity, AlipayMainActivity.class);
		intent.putExtra("price", String.valueOf(activity.aidouAmount));
		intent.putExtra("gameId", "");
		intent.putExtra("toolId", "");
		intent.putExtra("cpCode", "");
		intent.putExtra("desc", "爱豆充值");
		intent.putExtra("serialStr", "");
		intent.putExtra("userId", String.valueOf(activity.userInfo.getUserId()));
		intent.putExtra("payType", payType);
		// The same aliPayId is attached for payType 1 and for payType 2; any other payType sends
		// no aliPayId extra.
		if (payType == 2) {
			intent.putExtra("aliPayId", activity.aliPayId);
		}
		if (payType == 1) {
			intent.putExtra("aliPayId", activity.aliPayId);
		}
		activity.startActivityForResult(intent, 67);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_paid_amount);
		// 显示用户名
		tvUserName = (TextView) findViewById(R.id.textView8);
		// 可供选择的输入框及输入事件
		inputAmount = (EditText) findViewById(R.id.edit_input_amount);
		// The watcher gets this activity as its constructor argument.
		inputAmount.addTextChangedListener(new AmountTextWatcher(this));
		// 显示实际支付
		tvPaidMoney = (TextView) findViewById(R.id.text_paid_money);
		// 取消按钮事件
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		// 确定按钮事件
		btnNext = (Button) findViewById(R.id.btn_next);

		payLayout = (LinearLayout) findViewById(R.id.egame_tv_ll_pay);// 充值方式
		payWayLayout = (LinearLayout) findViewById(R.id.egame_tv_ll_pay_way);// 选择充值方式
		// 显示用户名
		tvAccountName = (TextView) findViewById(R.id.textView82);
		// 取消选择充值方式
		btnCancelWay = (Button) findViewById(R.id.btn_cancel_way);
		// 确定选择充值方式提交
		btnNextWay = (Button) findViewById(R.id.btn_next_way);

		// 显示快速充值爱豆
		tvQuickPaidNumber = (TextView) findViewById(R.id.text_quick_paid_number);
		// 显示快速充值元
		tvQuickShouldNumber = (TextView) findViewById(R.id.text_quick_should_number);

		// 添加事件
		btnCancel.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnCancelWay.setOnClickListener(this);
		btnNextWay.setOnClickListener(this);

		Intent mIntent = getIntent();
		aidouAmount = mIntent.getStringExtra("aidouNum");
		LogUtil.debug("EPA...aidouNum = " + aidouAmount);

		// The amount panel stays hidden until onUserInfoLoaded chooses which panel to show.
		payLayout.setVisibility(View.INVISIBLE);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.showLoading();
		// Completes in onUserInfoLoaded, since this activity is passed as the UserInfoListener.
		new UserInfoTask(context,this).execute();

	}

	@Override
	public void onUserInfoLoaded(UserInfoBean userInfoBean) {
		userInfo = userInfoBean;
		// 根据用户信息来显示账号/邮箱
		tvUserName.setText(userInfo.getUserName());
		// A phone equal to the literal text "null" counts the same as an empty one. Any user type
		// other than 2 also takes this branch.
		if (userInfo.getUserType() != 2
				|| TextUtils.isEmpty(userInfo.getPhone())
				|| "null".equals(userInfo.getPhone())) {
			// 未绑定手机号
			loadingDialog.setLoadingVisibility(View.GONE);
			Intent intent = new Intent(this, EgameCompletePersonDataActivity.class);
			intent.putExtra("aidouNum", aidouAmount);
			// Launched with request code 0. onActivityResult does not look at the request code, so
			// a "correlator" from this screen would also be stored.
			startActivityForResult(intent, 0);
		} else {
			// 已绑定手机号
			if (TextUtils.isEmpty(userInfo.getPhone())
					|| userInfo.getUserType() != 2) {
				return;
			}
			// A positive count skips manual entry. The same number is shown as both 爱豆 and 元, so 5
			// reads "5爱豆" and "5元".
			if (Integer.valueOf(aidouAmount) > 0) {
				loadingDialog.setLoadingVisibility(View.GONE);
				payLayout.setVisibility(View.GONE);
				payWayLayout.setVisibility(View.VISIBLE);
				// 显示手机号
				tvAccountName.setText(userInfo.getUserName());
				// 显示快速充值爱豆和应付元
				tvQuickPaidNumber.setText(aidouAmount + "爱豆");
				tvQuickShouldNumber.setText(aidouAmount + "元");
				btnNextWay.requestFocus();
			} else {
				// 只能普通充值
				loadingDialog.setLoadingVisibility(View.GONE);
				// A count of zero or less leaves only the manual panel, where the amount is typed
				// into inputAmount.
				payLayout.setVisibility(View.VISIBLE);
				payWayLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * 显示获取支付宝参数失败
	 */
	public void showAlipayParamError() {
		ToastUtil.show(context, "获取支付宝参数失败！");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (null != data) {
			// onActivityResult runs before onResume when this activity returns to the front, so
			// the onResume that follows already sees the new value. Nothing here clears it, so
			// each later resume sends the query again.
			correlator = data.getStringExtra("correlator");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// 取消充值
			ToastUtil.show(this, "充值失败!");
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(RESULT_CANCELED, intent);
			this.finish();
			break;
		case R.id.btn_next:
			if (!TextUtils.isEmpty(inputAmount.getText().toString())) {
				paidText = (String) tvPaidMoney.getText();
				// Drops the last character of the displayed payment text, e.g. "12元" becomes "12".
				// Only an exact "0" is rejected below; an empty display would make substring
				// throw.
				amountValue = paidText.substring(0, paidText.length() - 1);

				if (amountValue.equals("0")) {
					ToastUtil.show(this, "请先输入大于 0 的整数金额!");
					inputAmount.setText("");
					inputAmount.requestFocus();
				} else {
					if (null == userInfo) {
						// 用户资料未获得
						ToastUtil.show(this, "用户资料获取无法获得，请检查网络!");
					} else
						startPay();
				}
			} else {
				ToastUtil.show(this, "请先输入爱豆的金额!");
			}

			break;
		case R.id.btn_next_way:
			if (null == userInfo) {
				// 用户资料未获得
				ToastUtil.show(this, "用户资料获取无法获得，请检查网络!");
			} else
				startPay();
			break;
		case R.id.btn_cancel_way:
			// 取消充值
			ToastUtil.show(this, "充值失败!");
			Intent intentWay = new Intent();
			intentWay.putExtra("isPay", false);
			setResult(RESULT_CANCELED, intentWay);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	private void startPay(){
		 try {
	            String uid = String.valueOf(userInfo.getUserId());
	            // The signed source is uid, equipment code, game id and a 14-digit local timestamp
	            // joined with no separators. The URL builder receives the same raw fields together
	            // with the encoded signature.
	            String imsi = ApiUtil.getEquipCode(context);
	            String gameId = "10000001";

	            Date d = new Date();
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	            String times = sdf.format(d);

	            // UID+IMSI+GAMEID+TIMES 与 KEY 做 Md5 加密
	            String srcMd5 = uid + imsi + gameId + times;
	            String md5Str = ApiUtil.sign(srcMd5,
	                    "YOUR_APP_KEY");
	    		md5Str = ApiUtil.encodeSign(md5Str);
	    		String url = ApiUtil.getQuickPayUrl(context, uid, imsi, gameId, times, md5Str);

	            // Request id 54. QuickPayCallback gets this activity, so it can call onPaySuccess
	            // or onPayFailed.
	            ApiRequest apiRequest = new ApiRequest(context,
	                    new QuickPayCallback(this), 54, -1,
	                    false, "");
	            ApiUtil.request(context, url, apiRequest);
	        } catch (Exception e) {
	            // Any exception while building or sending the request is logged and shown to the
	            // user as a failed top-up. The screen stays open.
	            LogUtil.error(e.getMessage());
	            ToastUtil.show(context, "充值失败!");
	        }
	}
	

	public void onPaySuccess() {
		
		LogUtil.debug("EgamePaidAmountActivity onActivityResult 充值成功");
		Intent intent = new Intent();
		intent.putExtra("isPay", true);
		// Result code 0 has the same value as RESULT_CANCELED, so callers can tell success only
		// from the "isPay" extra.
		setResult(0, intent);
		// 充值成功后，关闭界面
		this.finish();
		
	}

	
	
	
	public void onPayFailed() {
		LogUtil.debug("EgamePaidAmountActivity onActivityResult 充值失败!");
		ToastUtil.show(this, "充值失败!");
		Intent intent = new Intent();
		intent.putExtra("isPay", false);
		// Unlike onPaySuccess, this does not finish, so the screen stays open for another attempt.
		setResult(RESULT_CANCELED, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports a cancelled top-up and consumes the key. Every other key returns false
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.show(this, "充值失败!");
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(RESULT_CANCELED, intent);
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(correlator)) {
			try {
				SharedPreferences loadPerferencesEgame = context.getSharedPreferences("log", Context.MODE_PRIVATE);
				// If the "log" preferences have no CHANNEL entry, "00000000" is sent as the
				// channel code.
				String channelCode = loadPerferencesEgame.getString("CHANNEL", "00000000");
				String cpCode = "";
				String gameid = "-1";// 商品ID
				String propsid = "-1";
				String equipcode = ApiUtil.getEquipCode(context); // 手机IMSI
				String clientua = ClientInfo.getUserAgent(context); // UA信息
				String phone =userInfo.getPhone(); // 手机号
				String checkcode = correlator; // checkCode
				String fromer = "10000001"; // 来源字段
				String key = "YOUR_APP_KEY"; // appkey
				// The signed string is "-1" + "-1" + correlator + fromer. Equipment code, phone,
				// UA and channel are sent as parameters but are not part of the signature.
				String srcStr = gameid + propsid + checkcode + fromer;
				String md5Str = ApiUtil.sign(srcStr, key);
				md5Str = ApiUtil.encodeSign(md5Str);
				LogUtil.debug("--------MD5加密后字符串:" + md5Str);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("game_id", gameid));
				params.add(new BasicNameValuePair("props_id", propsid));
				params.add(new BasicNameValuePair("equip_code", equipcode));
				params.add(new BasicNameValuePair("phone", phone));
				params.add(new BasicNameValuePair("check_code", checkcode));
				// 清除cpcode
				params.add(new BasicNameValuePair("cp_code", cpCode));
				params.add(new BasicNameValuePair("fromer", fromer));
				params.add(new BasicNameValuePair("client_ua", clientua));
				params.add(new BasicNameValuePair("channel_code", channelCode));
				params.add(new BasicNameValuePair("validate_code", md5Str));
				// The common parameters are added after the request-specific ones.
				params.addAll(ApiUtil.getCommonParams(context));
				String url = ApiUtil.getPayQueryUrl();
				ApiRequest apiRequest = new ApiRequest(context,
						new PayQueryCallback(EgamePaidAmountActivity.this),
						22, -1, false, "");
				ApiUtil.requestWithParams(context, url, apiRequest, params);
			} catch (Exception e) {
				LogUtil.error(e.getMessage());
			}
		}
	}
}
