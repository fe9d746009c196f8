package com.branovex.tv.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.R;
import com.branovex.tv.activitys.AboutEgameActivity;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.app.fee.EgameCompletePersonDataActivity;
import com.branovex.tv.newuser.UserKit;
import com.branovex.tv.users.CustomeMoneyActivity;
import com.branovex.tv.users.RechargeAidouActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserCenterCHTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** D8: home page 5's tiles: 关于, and 爱豆充值 with a custom amount typed on the keypad (D7 CustomeMoney). */
	@Test
	public void aboutOpensAndRechargeTakesACustomAmount() {
		Host host = Host.launch();
		UserKit.expect(host, MainActivity.class, 15000);
		host.waitMs(300);
		UserKit.toUserCentre(host);
		String home = host.screen(); // the user centre's and the manager's tiles show their words
		assertTrue(home, home.contains("> [userself_info] 个人信息") && home.contains("团队介绍") && home.contains("下载管理") && home.contains("已购游戏"));
		UserKit.click(host, R.id.about_egametv);
		UserKit.expect(host, AboutEgameActivity.class, 5000);
		host.key("BACK");
		UserKit.expect(host, MainActivity.class, 3000);

		UserKit.click(host, R.id.recharge_aidou);
		UserKit.expect(host, RechargeAidouActivity.class, 5000);
		UserKit.expectText(host, "充值账号：tv", 8000); // the device's own account
		UserKit.click(host, R.id.recharge_aidou_custom);
		UserKit.expect(host, CustomeMoneyActivity.class, 5000);
		UserKit.type(host, "30");
		UserKit.click(host, R.id.pw_keybord_key_sure);
		// the amount goes on to the top-up screens (pay area); the device's account, without a password,
		// is first asked to complete its profile, carrying the amount along
		UserKit.expect(host, EgameCompletePersonDataActivity.class, 5000);
		assertEquals("30", host.foreground().getIntent().getStringExtra("aidouNum"));
	}
}
