/*
 * Shows the confirmation screen for a charge paid by phone call. initData reads game name, price,
 * description and transaction id from the launching intent and renders an HTML title. Pressing the
 * finish button starts PayTask with the transaction id and swaps in a progress view. PayTask then
 * calls paySuccess, which returns "isPay" true, or payError, which shows the error panel. Retry
 * restores the initial panels, and the back-to-game button returns "isPay" false.
 */
package com.branovex.tv.app.fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.task.PayTask;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.uis.gifview.GifView;

public class EgameVoiceFee extends BaseActivity implements View.OnClickListener {
	private LinearLayout payLayout;// 付费
	private LinearLayout finishPayLayout;// 进度条
	private LinearLayout errorLayout;// 错误
	// 显示标题
	private TextView titleText;
	// 显示流水号
	private TextView feeCodeText;
	// 显示提示信息
	private TextView tipsText;
	// 确定完成付费
	private TextView finishPayButton;

	// 重试按钮
	private Button retryButton;

	// 取消按钮
	private Button backGameButton;
	// 进度条
	private GifView loadingView;

	private String gameId;
	private String gameName;
	private String toolId;
	private String price;
	private String desc;
	private String transactionId;
	private String voiceFeeTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除头
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tv_voice_fee);

		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		finishPayLayout = (LinearLayout) this.findViewById(R.id.finish_pay);

		loadingView = (GifView) this.findViewById(R.id.egame_tv_loding);
		// Shows the animated loading drawable, which is in the progress layout that starts hidden
		// until a payment check begins.
		loadingView.setGifImage(R.drawable.loading);

		payLayout = (LinearLayout) this.findViewById(R.id.egame_tv_ll_pay);
		errorLayout = (LinearLayout) this.findViewById(R.id.egame_tv_ll_error);
		retryButton = (Button) this.findViewById(R.id.egame_tv_retry);
		backGameButton = (Button) this.findViewById(R.id.egame_tv_back_game);
		titleText = (TextView) this.findViewById(R.id.egame_tv_title);
		feeCodeText = (TextView) this.findViewById(R.id.feecode_text);
		finishPayButton = (TextView) this.findViewById(R.id.tv_finish_pay);
		finishPayButton.requestFocus();
		tipsText = (TextView) this.findViewById(R.id.egame_tv_tips);
		TextView feeNo = (TextView) findViewById(R.id.fee_no);
		String temp = "拨打声讯电话<font color=#ff642e>12345678</font>";
		// Html.fromHtml turns the font tag into a coloured span, so only the number is
		// highlighted.
		feeNo.setText(Html.fromHtml(temp));
	}

	@Override
	public void initEvent() {
		finishPayButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		backGameButton.setOnClickListener(this);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			gameId = intent.getStringExtra("gameId");
			gameName = intent.getStringExtra("gameName");
			toolId = intent.getStringExtra("toolId");
			price = intent.getStringExtra("price");
			intent.getStringExtra("cpCode");
			desc = intent.getStringExtra("desc");
			intent.getStringExtra("serialStr");
			intent.getStringExtra("userId");
			voiceFeeTitle = intent.getStringExtra("voiceFeeTitle");
			transactionId = intent.getStringExtra("transactionId");

			feeCodeText.setText(transactionId);
			// The default tip text stays unless a non-empty "voiceFeeTitle" extra is supplied.
			if (voiceFeeTitle != null && !"".equals(voiceFeeTitle)) {
				tipsText.setText(voiceFeeTitle);
			}
		}

		// Built even without an intent, in which case the null fields appear as the text "null".
		// For gameName "X", price "2" and desc "D" it renders 您将在"X"游戏中花费 2 元 D, with the 2
		// coloured.
		String temp = "您将在" + "\"" + gameName + "\"" + "游戏中花费   "
				+ "<font color=#eb6100>" + price + "</font>" + " 元" + "   "
				+ desc;
		titleText.setText(Html.fromHtml(temp));
	}

	@Override
	public void onClick(View v) {
		if(v == finishPayButton){
			// Without a transaction id no check starts and the user is told to try again later.
			if (null != transactionId && !"".equals(transactionId)) {
				new PayTask(this, gameId, toolId, transactionId).execute();
				// Hiding the button stops a second PayTask from being started while one is
				// running.
				finishPayButton.setVisibility(View.GONE);
				finishPayLayout.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.show(this, "正在获取验证码 请稍候再试！");
			}
		} else if (v == retryButton) {
			// Resets only the views to their initial state. The user must press the finish button
			// again to start another PayTask.
			payLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			finishPayButton.setVisibility(View.VISIBLE);
			finishPayLayout.setVisibility(View.GONE);
			finishPayButton.requestFocus();
		} else if (v == backGameButton) {
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			this.setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	public void showErrorView() {
		this.payLayout.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.VISIBLE);
		retryButton.requestFocus();
		retryButton.setFocusable(true);
	}

	public void onPaySuccess() {
		ToastUtil.show(this, "付费成功");
		Intent intent = new Intent();
		intent.putExtra("isPay", true);
		// 0 is the value of RESULT_CANCELED, so the caller has to read "isPay" to see that payment
		// succeeded.
		setResult(0, intent);
		finish();
	}

	/** Called by the pay check (task.PayTask) when the server reports the charge paid. */
	public void paySuccess() {
		onPaySuccess();
	}

	/** Called by the pay check (task.PayTask) when the charge is not paid. */
	public void payError() {
		showErrorView();
	}
}
