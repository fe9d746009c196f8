/*
 * Runs an SMS-billed payment: a code is fetched, the user texts it back, then the payment is
 * checked. onCreate reads the Intent extras and starts RequestSmsCodeTask, whose showCode callback
 * stores validCode and transaction_id. The get-SMS button validates the phone number, starts a
 * 60-second countdown and runs SendSmsTask with those values. The check button runs
 * CheckSmsPayTask, which ends in paySuccess or payError. phone, validCode and transaction_id are
 * filled by earlier steps and read by later ones, so the steps only succeed in that order.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.task.CheckSmsPayTask;
import com.branovex.tv.task.RequestSmsCodeTask;
import com.branovex.tv.task.SendSmsTask;
import com.branovex.tv.uis.gifview.GifView;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;

/**
 * 
 * 短信付费页面
 * Class name: EgameSmsFee
 *
 */
public class EgameSmsFee extends Activity implements View.OnClickListener,RequestSmsCodeTask.SmsCodeResultListener,CheckSmsPayTask.PayResultListener,SendSmsTask.SendSmsResultListener {
    private LinearLayout finish_pay;
    private String gameId, toolId, price, cpCode,  userId,  serialStr,validCode;
	private Button egame_bt_getsms,egame_bt_check_pay,egame_tv_retry,egame_tv_back_game;
	private TextView egame_tv_sms_code,text_tip;
	private EditText egame_et_phone;
	private String phone;
	private LinearLayout egame_tv_ll_pay,egame_tv_ll_error;
	private GifView gf1; 
	private String transaction_id;
	/**
	 * In an update message arg1 carries the seconds left; the over message re-enables the send
	 * button.
	 */
	private int MESSAGE_UPDATE = 1;// 修改内容的Messgae
	private int MESSAGE_OVER = 0; // 结束Messag
	/**
	 * Created with the Activity on the main thread, so its handleMessage can change the button
	 * that the countdown thread may not touch.
	 */
	private UpdateHandler myHandler = new UpdateHandler();
	class UpdateHandler extends Handler {

		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_UPDATE) {
				egame_bt_getsms.setText((msg.arg1) + " 秒后可再次发送");
				egame_bt_getsms.setFocusable(false);
				egame_bt_getsms.setClickable(false);
				egame_bt_getsms.setBackgroundResource(R.drawable.simple_btn_hui);
			} else if (msg.what == MESSAGE_OVER) {// 结束消息
				egame_bt_getsms.setBackgroundResource(R.drawable.egame_send_sms_selector);
				egame_bt_getsms.setText("再次发送");
				egame_bt_getsms.setFocusable(true);
				egame_bt_getsms.setClickable(true);
			}
		}
	}

	/**
	 * Sends one update per second; count is decremented before sending, so the button shows 59
	 * down to 0 and then gets the over message. An interrupted sleep is logged and that second is
	 * retried, since count is not decremented.
	 */
	class UpdateThread implements Runnable {

		public void run() {
			int count = 60;
			while (count > 0) {
				try {
					Thread.sleep(1000);// 每隔一秒给myHandler发送一个MESSAGE_UPDATE消息
					count--;
					Message m = new Message();
					m.what = MESSAGE_UPDATE;
					m.arg1 = count;
					myHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Message m = new Message();
			m.what = MESSAGE_OVER;
			myHandler.sendMessage(m);
		}
	}
	private Thread threads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.egame_fee_sms);
		initView();
		initEvent();
		initData(getIntent());
		// Issued right after initData because the task takes the extras as arguments; the code and
		// transaction id come back in showCode.
		new RequestSmsCodeTask(this,this,cpCode, gameId, toolId, price,"",serialStr,userId).execute();
	}

	void initData(Intent intent) {
		gameId = intent.getStringExtra("gameId");
		toolId = intent.getStringExtra("toolId");
		price = intent.getStringExtra("price");
		cpCode = intent.getStringExtra("cpCode");
		serialStr = intent.getStringExtra("serialStr");
		userId = intent.getStringExtra("userId");
	}
    void initView(){
     	egame_bt_getsms=(Button) findViewById(R.id.egame_bt_getsms);
    	egame_bt_check_pay=(Button) findViewById(R.id.egame_bt_check_pay);
    	egame_tv_sms_code=(TextView) findViewById(R.id.egame_tv_sms_code);
    	// The orange placeholder stays until showCode swaps in the real code.
    	String code_title = "您本次付费验证码为：<font color=#eb6100>加载中</font>（验证码有效期1个小时），请输入验证码回复验证短信后<font color=#eb6100>点击下方按钮</font>完成付费。 ";
    	egame_tv_sms_code.setText(Html.fromHtml(code_title));
    	text_tip=(TextView) findViewById(R.id.text_tip);
		String tip1="温馨提示:<br>1.请确保您的手机余额充足，本次资费将在您的当月话费中扣除。<br>2.目前仅支持<font color=#eb6100>中国电信</font>手机号码付费<br>3.若您未收到验证短信，请尝试重新获取";
		text_tip.setText(Html.fromHtml(tip1));
    	egame_et_phone=(EditText) findViewById(R.id.egame_et_phone);
    	finish_pay=(LinearLayout) findViewById(R.id.finish_pay);
    	egame_tv_ll_pay=(LinearLayout) findViewById(R.id.egame_tv_ll_pay);
    	egame_tv_ll_error=(LinearLayout) findViewById(R.id.egame_tv_ll_error);
    	egame_tv_retry=(Button) findViewById(R.id.egame_tv_retry);
    	egame_tv_back_game=(Button) findViewById(R.id.egame_tv_back_game);
    	gf1  = (GifView) findViewById(R.id.egame_tv_loding);
    	gf1.setGifImage(R.drawable.loading);
    
    }
    void initEvent(){
    	egame_bt_getsms.setOnClickListener(this);
    	egame_bt_check_pay.setOnClickListener(this);
    	egame_tv_retry.setOnClickListener(this);
    	egame_tv_back_game.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		if (v==egame_bt_getsms) {  //获取手机短信验证码点击事件
			String phone_str = egame_et_phone.getText().toString().trim();
			if ((phone_str==null)||"".equals(phone_str)) {
				ToastUtil.showMyToast(this, "请先点击获取验证码");
			} else {
				// Only numbers accepted by CommonUtil.isCTMobileNO are kept in phone; the
				// countdown starts before the send task and greys out the button after its first
				// second.
				if (CommonUtil.isCTMobileNO(phone_str)) {
					phone=phone_str;
					UpdateThread m = new UpdateThread();
					threads = new Thread(m);
					threads.start();
					new SendSmsTask(this,this,cpCode, gameId, toolId, price,phone,validCode,transaction_id).execute();
				} else {
					ToastUtil.showMyToast(this, "请输入正确的电信手机号码");
				}
			}
		} else if(v==egame_bt_check_pay){ //完成付费点击事件
			// phone is only set by an accepted get-SMS tap and transaction_id only by showCode, so
			// both must have happened before CheckSmsPayTask runs; the progress view replaces the
			// check button until retry calls showPayButton.
			if ((phone==null)||"".equals(phone)) {
				ToastUtil.showMyToast(this, "请输入手机号码");
			}else{
		        ToastUtil.showMyToast(this, "请等待,正在核实信息...");
		    	if ((transaction_id==null)||"".equals(transaction_id)) {
		    		ToastUtil.showMyToast(this, "未获取到验证码");
				}else{
					showLoding();
					new CheckSmsPayTask(this, this, gameId, toolId,transaction_id, cpCode, phone, price).execute();
				}
			}
		}else if(v==egame_tv_retry){//重试 点击事件
			// Retry reuses the stored phone and transaction_id; no new code is requested.
			egame_tv_ll_pay.setVisibility(View.VISIBLE);
			egame_tv_ll_error.setVisibility(View.GONE);
			showPayButton();
		}else if (v==egame_tv_back_game) {//返回游戏 点击事件
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
	
	}
	/**
	 * 显示完成按钮
	 */
	public void showPayButton(){
		/**完成按钮**/
		egame_bt_check_pay.setVisibility(View.VISIBLE);
		/**进度条**/
		finish_pay.setVisibility(View.GONE);
		egame_bt_check_pay.requestFocus();
	}
	/**
	 * 显示进度条
	 */
	public void showLoding(){
		/**完成按钮**/
		egame_bt_check_pay.setVisibility(View.GONE);
		/**进度条**/
		finish_pay.setVisibility(View.VISIBLE);
	}
	@Override
	public void showCode(String validCode, String tips,String transaction_id) {
		this.validCode=validCode;
		this.transaction_id=transaction_id;
		String code_title = "您本次付费验证码为： <font color=#eb6100>"+validCode+"</font>（验证码有效期1个小时），请输入验证码回复验证短信后<font color=#eb6100>点击下方按钮</font>完成付费。 ";
		egame_tv_sms_code.setText(Html.fromHtml(code_title));
	}
	@Override
	public void requestCode() {
		new RequestSmsCodeTask(this,this,cpCode, gameId, toolId, price,"",serialStr,userId).execute();
	}
	@Override
	public void paySuccess() {
		Intent intent = new Intent();
		intent.putExtra("isPay", true);
		// Success travels in the isPay extra; the result code is RESULT_CANCELED as on every exit
		// from this screen.
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
	@Override
	public void payError() {
		ToastUtil.showMyToast(this, "付费失败");
		egame_tv_ll_pay.setVisibility(View.GONE);
		egame_tv_ll_error.setVisibility(View.VISIBLE);
		egame_tv_retry.requestFocus();
	}
	@Override
	public void showSendSms(String code) {
		// Only the code "0" counts as sent; null or any other value shows the failure toast, and
		// the countdown keeps running either way.
		if ((code==null)||!"0".equals(code)) {
			ToastUtil.showMyToast(this, "发送验证短信失败");
		} else {
			ToastUtil.showMyToast(this, "发送验证短信成功");
		}

	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports isPay false; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			return true;
		}

		return false;
	}
    
}
