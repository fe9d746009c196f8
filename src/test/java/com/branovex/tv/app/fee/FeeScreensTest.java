package com.branovex.tv.app.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.newuser.UserKit;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.host.Host;
import standin.server.UserRoutes;

/** Job E5: the app's pay screens started by the host with the extras they read; billing answers unpaid. */
@RunWith(standin.host.HostRunner.class)
public class FeeScreensTest {

	private static Map<String, String> payExtras() {
		Map<String, String> m = new HashMap<>();
		m.put("gameId", "1003");
		m.put("gameName", "星际守卫");
		m.put("toolId", "T1003");
		m.put("price", "6");
		m.put("cpCode", "C503");
		m.put("serialStr", "s1");
		m.put("userId", "1");
		m.put("transactionId", "tx1");
		return m;
	}

	private static Host launch() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		return host;
	}

	private static String waitForToast(Host host, String text, long ms) {
		long end = System.currentTimeMillis() + ms;
		StringBuilder seen = new StringBuilder();
		do {
			host.waitMs(100);
			seen.append(host.screen());
		} while (!seen.toString().contains("toast: " + text) && System.currentTimeMillis() < end);
		return seen.toString();
	}

	/** E5 SMS pay: the code is requested and shown, the SMS is sent for a China Telecom number, the check ends unpaid; 重试 shows 完成付费 again. */
	@Test
	public void smsPayEndsUnpaid() {
		Host host = launch();
		host.start("com.branovex.tv.app.fee.EgameSmsFee", payExtras());
		android.widget.TextView code = (android.widget.TextView) host.foreground().findViewById(R.id.egame_tv_sms_code);
		for (int i = 0; i < 50 && code.getText().toString().contains("加载中"); i++) {
			host.waitMs(100);
		}
		assertTrue(code.getText().toString(), code.getText().toString().matches("您本次付费验证码为：\\s*\\d{4}（.*"));
		EditText phone = (EditText) host.foreground().findViewById(R.id.egame_et_phone);
		phone.setText("13300000001");
		UserKit.click(host, R.id.egame_bt_getsms);
		String seen = waitForToast(host, "发送验证短信成功", 5000);
		assertTrue(seen, seen.contains("toast: 发送验证短信成功"));
		UserKit.click(host, R.id.egame_bt_check_pay);
		seen = waitForToast(host, "付费失败", 20000);
		assertTrue(seen, seen.contains("toast: 付费失败"));
		assertTrue(host.foreground().findViewById(R.id.egame_tv_ll_error).getVisibility() == View.VISIBLE);
		UserKit.click(host, R.id.egame_tv_retry);
		assertTrue(host.screen(), host.foreground().findViewById(R.id.egame_bt_check_pay).isShown());
		host.key("BACK");
		assertTrue(host.foreground() instanceof MainActivity);
	}

	/** E5 voice pay: the number and serial are shown; 完成付费 polls the pay result, which stays unpaid; 重试 shows 完成付费 again. */
	@Test
	public void voicePayEndsUnpaid() {
		Host host = launch();
		host.start("com.branovex.tv.app.fee.EgameVoiceFee", payExtras());
		String screen = host.screen();
		assertTrue(screen, screen.contains("星际守卫") && screen.contains("tx1") && screen.contains("拨打声讯电话"));
		UserKit.click(host, R.id.tv_finish_pay);
		long end = System.currentTimeMillis() + 20000;
		View error = host.foreground().findViewById(R.id.egame_tv_ll_error);
		while (error.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			host.waitMs(200);
		}
		assertTrue(host.screen(), error.getVisibility() == View.VISIBLE);
		UserKit.click(host, R.id.egame_tv_retry);
		assertTrue(host.screen(), host.foreground().findViewById(R.id.tv_finish_pay).isShown());
	}

	/** E5 old-SDK pay (EgameFee): the pay core answers unpaid and the screen closes at once. */
	@Test
	public void oldSdkPayEndsUnpaid() {
		Host host = launch();
		host.start("com.branovex.tv.app.fee.EgameFee", payExtras());
		assertTrue(host.foreground() instanceof MainActivity);
	}

	/** E5 broadband pay: 确认付费 asks billing, which answers unpaid; the failure is shown with the way to other pay types. */
	@Test
	public void broadbandPayEndsUnpaid() {
		Host host = launch();
		host.start("com.branovex.tv.app.fee.EgameBroadBandActivity", payExtras());
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("对不起，付费失败", 5000));
		assertTrue(host.screen().contains("其他方式付费"));
	}

	/** E5 爱豆: balance and top-up screens send an account without a bound phone to complete its data first. */
	@Test
	public void aidouScreensAskToCompleteData() {
		Host host = launch();
		Map<String, String> extras = new HashMap<>();
		extras.put("aidouNum", "10");
		host.start("com.branovex.tv.app.fee.EgamePaidAmountActivity", extras);
		assertTrue(host.screen(), host.waitFor(EgameCompletePersonDataActivity.class, 5000));
		host.key("BACK");
		host.start("com.branovex.tv.app.fee.EgamePaidEnoughActivity", payExtras());
		assertTrue(host.screen(), host.waitFor(EgameCompletePersonDataActivity.class, 5000));
	}

	/** E5 爱豆 top-up with a complete account: Alipay quick pay is not authorised, so the Alipay screen runs and ends unpaid. */
	@Test
	public void aidouTopUpGoesToAlipayUnpaid() {
		UserRoutes.addAccount("13200000021", "111111", "13200000021");
		Host host = launch();
		UserKit.signIn(host, "13200000021", "111111");
		Map<String, String> extras = new HashMap<>();
		extras.put("aidouNum", "10");
		host.start("com.branovex.tv.app.fee.EgamePaidAmountActivity", extras);
		UserKit.expectText(host, "10元", 5000);
		UserKit.click(host, R.id.btn_next_way);
		String alipay = "result 0 of cn.egame.terminal.sdk.pay.tv.activity.alipay.AlipayMainActivity";
		for (int i = 0; i < 50 && !host.systemLog.contains(alipay); i++) {
			host.waitMs(100);
		}
		assertTrue(host.systemLog + "\n" + host.screen(), host.systemLog.contains(alipay));
		assertTrue(host.foreground() instanceof EgamePaidAmountActivity);
	}

	/** E7 爱豆 pay, complete account, price 0 (the stand-in's balance is 0): 确认付费 asks billing, which answers unpaid. */
	@Test
	public void aidouPayEndsUnpaid() {
		Host host = launch();
		olderHallWithPhone(host, "135246", "13300000011");
		Map<String, String> extras = payExtras();
		extras.put("price", "0");
		L.setDEBUG(true); // AidouPaidTask logs billing's answer
		try {
			host.start("com.branovex.tv.app.fee.EgamePaidEnoughActivity", extras);
			pressWhenShown(host, R.id.btn_ensure);
			UserKit.expectText(host, "付费失败!", 5000);
		} finally {
			L.setDEBUG(false);
		}
		String logs = ShadowLog.getLogsForTag("DEBUG").toString();
		assertTrue(logs, logs.contains("\"resultCode\":-1")); // billing's answer, not an HTTP error
		String system = host.systemLog.toString();
		assertTrue(system, system.contains("EgamePaidEnoughActivity Bundle[{isPay=false}]"));
	}

	@After
	public void resetAccounts() {
		UserRoutes.reset();
	}

	/** Opens the older hall (as its splash does) and gives the device's own account, shown in the header, this password and phone. */
	private static String olderHallWithPhone(Host host, String password, String phone) {
		host.start("com.branovex.tv.app.FlashScreenActivity", new HashMap<String, String>());
		UserKit.expect(host, com.branovex.tv.uis.FirstRunTipsActivity.class, 10000);
		host.key("ENTER");
		UserKit.expect(host, com.branovex.tv.uis.MainActivity.class, 5000);
		android.widget.TextView header = (android.widget.TextView) host.foreground().findViewById(R.id.text_userName_title);
		for (int i = 0; i < 50 && header.getText().length() == 0; i++) {
			host.waitMs(100);
		}
		String name = header.getText().toString();
		UserRoutes.addAccount(name, password, phone);
		return name;
	}

	/** Opens 个人中心 of the older hall and presses the button once the page has loaded the account. */
	private static void personPageButton(Host host, int id) {
		UserKit.click(host, R.id.person);
		pressWhenShown(host, id);
	}

	/** Presses the button once the screen shows it (the screen shows it when its data has loaded). */
	private static void pressWhenShown(Host host, int id) {
		View button = host.foreground().findViewById(id);
		for (int i = 0; i < 50 && !button.isShown(); i++) {
			host.waitMs(100);
		}
		UserKit.click(host, id);
	}

	/** EgameAlertPasswordActivity: the old password, the new one twice, then 确认修改. */
	private static void changePassword(Host host, String oldPassword, String newPassword) {
		((EditText) host.foreground().findViewById(R.id.edit_oldPassword)).setText(oldPassword);
		((EditText) host.foreground().findViewById(R.id.edit_newPassword)).setText(newPassword);
		((EditText) host.foreground().findViewById(R.id.edit_newPassword_again)).setText(newPassword);
		pressWhenLoaded(host, R.id.btn_sure_change);
	}

	/**
	 * Presses the button until the screen has loaded the account (before that it tells the account is not loaded).
	 * The toast is read from the toasts shown, not from the screen, which tells each toast once: what the press
	 * brought, if it came at once, is left for the caller's expectText.
	 */
	private static void pressWhenLoaded(Host host, int id) {
		for (int i = 0; i < 50; i++) {
			int toasts = ShadowToast.shownToastCount();
			UserKit.click(host, id);
			if (ShadowToast.shownToastCount() == toasts || !ShadowToast.getTextOfLatestToast().contains("用户资料获取")) {
				return;
			}
			host.waitMs(100);
		}
	}

	/** E5 charge prompt (nothing in the program starts it): the sum shown; 支付宝 keeps the prompt (the simulated top-up pays nothing); BACK closes it. */
	@Test
	public void chargePromptShowsTheSumAndCloses() {
		Host host = launch();
		Map<String, String> extras = new HashMap<>();
		extras.put("aidouNum", "10");
		host.start("com.branovex.tv.app.fee.EgameChargePromptActivity", extras);
		assertTrue(host.screen(), host.screen().contains("你将花费10元,充值10个爱豆!"));
		UserKit.click(host, R.id.alipay_pay);
		host.waitMs(300);
		assertTrue(host.foreground() instanceof EgameChargePromptActivity);
		host.key("BACK");
		UserKit.expect(host, MainActivity.class, 3000);
	}

	/** E5 change password from the older person page: the old and new passwords go to the server, which keeps the new one. */
	@Test
	public void olderPersonPageChangesPassword() {
		Host host = launch();
		String name = olderHallWithPhone(host, "135246", "13300000011");
		personPageButton(host, R.id.btn_changePassword);
		UserKit.expect(host, EgameAlertPasswordActivity.class, 3000);
		changePassword(host, "135246", "864200");
		UserKit.expectText(host, "修改密码成功!", 5000);
		assertEquals(CommonUtil.encryptMD5("864200"), UserRoutes.password(name)); // the older screens send MD5
		assertTrue(host.foreground() instanceof com.branovex.tv.uis.MainActivity);
	}

	/** E5 older person page with a password and no phone: 修改密码 is offered, and a wrong old password is told as such. */
	@Test
	public void olderPersonPageTellsWrongOldPassword() {
		Host host = launch();
		olderHallWithPhone(host, "135246", "");
		UserKit.click(host, R.id.person);
		UserKit.expectText(host, "50%", 5000); // the account loaded: a password, no phone
		UserKit.clickText(host, "修改密码");
		UserKit.expect(host, EgameAlertPasswordActivity.class, 3000);
		changePassword(host, "111111", "864200");
		UserKit.expectText(host, "您的原密码有误", 5000);
	}

	/** E5 rebind phone from the older person page: a code is asked for the new phone and, typed in, the phone changes. */
	@Test
	public void olderPersonPageRebindsPhone() {
		Host host = launch();
		String name = olderHallWithPhone(host, null, "13300000011");
		personPageButton(host, R.id.btn_bound_again);
		UserKit.expect(host, EgameAlertPhoneNumActivity.class, 3000);
		((EditText) host.foreground().findViewById(R.id.text_number)).setText("13300000012");
		pressWhenLoaded(host, R.id.btn_get_authcode);
		UserKit.expectText(host, "验证码已发送，请查收!", 5000);
		((EditText) host.foreground().findViewById(R.id.edit_yanzhenma)).setText(UserRoutes.lastCode("13300000012"));
		UserKit.click(host, R.id.btn_ensure_bound);
		UserKit.expectText(host, "绑定成功!", 5000);
		assertEquals("13300000012", UserRoutes.phone(name));
	}

	/** E5 older person page: the new account sets its password, then binds the phone typed once (kept while the code is asked). */
	@Test
	public void olderPersonPageSetsPasswordAndBindsPhone() {
		Host host = launch();
		String name = olderHallWithPhone(host, null, "");
		UserKit.click(host, R.id.person);
		((EditText) host.foreground().findViewById(R.id.edit_password)).setText("135246");
		((EditText) host.foreground().findViewById(R.id.edit_surepassword)).setText("135246");
		pressWhenLoaded(host, R.id.btn_ensure);
		UserKit.expectText(host, "设置密码成功!", 5000);
		UserKit.expectText(host, "50%", 5000);
		((EditText) host.foreground().findViewById(R.id.edit_phoneNum)).setText("13300000013");
		UserKit.click(host, R.id.btn_auth_code);
		UserKit.expectText(host, "75%", 5000);
		((EditText) host.foreground().findViewById(R.id.edit_auth_code)).setText(UserRoutes.lastCode("13300000013"));
		UserKit.click(host, R.id.btn_sure_auth);
		UserKit.expectText(host, "绑定成功!", 5000);
		assertEquals("13300000013", UserRoutes.phone(name));
		assertEquals(CommonUtil.encryptMD5("135246"), UserRoutes.password(name));
	}
}
