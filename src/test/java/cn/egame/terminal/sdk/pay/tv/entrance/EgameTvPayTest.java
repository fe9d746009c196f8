package cn.egame.terminal.sdk.pay.tv.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import com.branovex.tv.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.host.Host;

/** Jobs E1 and E2: the pay entrance from the app's start, and the pay bridge other games start for result. */
@RunWith(standin.host.HostRunner.class)
public class EgameTvPayTest {

	/** Records what a caller's listener is told. */
	static class Outcome implements EgameTvPayListener {
		final List<String> told = new ArrayList<>();

		@Override
		public void paySuccess(Map<String, String> params) {
			told.add("paid");
		}

		@Override
		public void payFailed(Map<String, String> params, int errorCode) {
			told.add("failed " + errorCode);
		}

		@Override
		public void payCancel(Map<String, String> params) {
			told.add("cancelled");
		}
	}

	private static Map<String, String> params(String price) {
		Map<String, String> p = new HashMap<>();
		p.put(EgameTvPay.PAY_PARAMS_KEY_TOOLS_PRICE, price);
		p.put(EgameTvPay.PAY_PARAMS_KEY_GAME_NAME, "星际守卫");
		return p;
	}

	/** E1 + licence refusal: the app's start ran init, which ships no signed feeInfo.dat (-101); every pay ends there. */
	@Test
	public void payAfterAppStartEndsInLicenceError() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Outcome outcome = new Outcome();
		EgameTvPay.pay(host.foreground(), params("6"), outcome);
		host.settle();
		assertEquals(Collections.singletonList("failed -101"), outcome.told);
		assertTrue(host.foreground() instanceof MainActivity);
		assertTrue(PayConfig.getInstance().packageNames.isEmpty());
	}

	/** Rules of EgameTvPay.pay before anything else: no context (-100) and no listener (-201) reach the last listener. */
	@Test
	public void payWithoutContextOrListenerFails() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Outcome outcome = new Outcome();
		EgameTvPay.pay(host.foreground(), params("6"), outcome);
		EgameTvPay.pay(null, params("6"), outcome);
		EgameTvPay.pay(host.foreground(), params("6"), null);
		assertEquals("[failed -101, failed -100, failed -201]", outcome.told.toString());
	}

	/**
	 * E1 + E2: a game's pay view hands the pay to the client's EgameFeePay by component name, for result. Before any
	 * game sent INIT_SDK it answers -200; after the broadcast (feeInfo saved, channel stored) the billing stand-in
	 * answers unpaid, and each failure reaches the game's listener.
	 */
	@Test
	public void payBridgeAnswersUnpaid() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Outcome outcome = new Outcome();
		PayConfig.getInstance().payListener = outcome;
		PayConfig.getInstance().payParams = params("6");
		Activity game = host.foreground();
		game.startActivity(new Intent(game, EgamePayView.class).putExtra("isInClient", true));
		host.settle();
		assertEquals("[failed -200]", outcome.told.toString());
		String screen = host.screen();
		assertTrue(screen, screen.contains("toast: 付费失败"));
		assertFalse(new File(host.app.getFilesDir(), "feeInfo.dat").exists());

		host.app.sendBroadcast(new Intent("cn.egame.terminal.sdk.pay.tv.INIT_SDK").putExtra("feeInfo", new byte[] { 1, 2, 3 })
				.putExtra("channel", "10000001"));
		host.settle();
		assertTrue(new File(host.app.getFilesDir(), "feeInfo.dat").exists());
		assertEquals("10000001", PreferenceManager.getDefaultSharedPreferences(host.app).getString("feeSdkInit_Channel", ""));

		game.startActivity(new Intent(game, EgamePayView.class).putExtra("isInClient", true));
		host.settle();
		assertEquals("[failed -200, failed -18]", outcome.told.toString());
		assertTrue(host.foreground() instanceof MainActivity);
	}
}
