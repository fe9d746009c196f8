package cn.egame.terminal.sdk.pay.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;

import com.branovex.tv.activitys.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.host.Host;

/** The rules the pay core's user-info step checks before it pays (params missing, price range, alias, repeated pay). */
@RunWith(standin.host.HostRunner.class)
public class PayRulesTest {

	private final List<Integer> codes = new ArrayList<>();

	@After
	public void reset() {
		EgameTvPayCore.gameType = 0;
		EgameTvPayCore.lastPayTime = 0;
		EgameTvPayCore.errorCode = 0;
	}

	private void pay(Host host, String alias, String price) {
		EgameTvPayCore.lastPayTime = 0;
		new PayUserInfoCallback(new HashMap<String, String>(), alias, price, "c1", host.app).onUserInfo(new UserInfoBean());
	}

	@Test
	public void payRulesRefuseBeforePaying() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		EgameTvPayCore.errorCode = 0;
		EgameTvPayCore.storageManager.feeInfo = new FeeInfo("C503", "cp", 1003L, "星际守卫", "S1003", 0,
				Arrays.asList(new FeePoint(1L, 6, 1L, "关卡包", "pack")), new long[0], new ArrayList<String>());
		EgameTvPayCore.storageManager.listener = new EgameTvPayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				codes.add(0);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				codes.add(errorCode);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				codes.add(999);
			}
		};
		// by price: missing, out of range (0, 10001), not a number → -106; a valid price goes on and billing answers unpaid
		for (String price : new String[] { "", "0", "10001", "six", "6" }) {
			pay(host, null, price);
		}
		assertEquals(Arrays.asList(-106, -106, -106, -106, EgameTvPayCore.ERROR_NO_BILLING), codes);
		// repeated within a second → -206
		codes.clear();
		new PayUserInfoCallback(new HashMap<String, String>(), null, "6", "c2", host.app).onUserInfo(new UserInfoBean());
		assertEquals(Arrays.asList(-206), codes);
		// by alias: missing → -105, unknown → -202, known → unpaid
		codes.clear();
		EgameTvPayCore.gameType = 11;
		for (String alias : new String[] { "", "nosuch", "pack" }) {
			pay(host, alias, null);
		}
		assertEquals(Arrays.asList(-105, -202, EgameTvPayCore.ERROR_NO_BILLING), codes);
	}
}
