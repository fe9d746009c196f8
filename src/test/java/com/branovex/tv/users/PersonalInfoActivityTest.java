package com.branovex.tv.users;

import static org.junit.Assert.assertEquals;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.newuser.UserKit;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class PersonalInfoActivityTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** D7: the device's own account sets a password, changes it and adds a phone on the keypad screens. */
	@Test
	public void setsPasswordChangesItAndAddsPhone() {
		Host host = Host.launch();
		UserKit.expect(host, MainActivity.class, 15000);
		host.start("com.branovex.tv.users.PersonalInfoActivity", Collections.<String, String>emptyMap());
		for (int i = 0; i < 100 && android.text.TextUtils.isEmpty(AccountCache.getUserName(host.app)); i++) {
			host.waitMs(50);
		}
		String name = AccountCache.getUserName(host.app); // the device's own account, signed in by the screen
		UserKit.expectText(host, name, 5000);

		UserKit.click(host, R.id.perinfo_password_btn);
		UserKit.expect(host, CompletePWActivity.class, 5000);
		UserKit.type(host, "135246");
		UserKit.click(host, R.id.pw_keybord_key_next);
		UserKit.type(host, "135246");
		UserKit.click(host, R.id.pw_keybord_key_sure);
		UserKit.expectText(host, "完善密码成功", 5000);
		assertEquals("135246", UserRoutes.password(name));

		UserKit.expect(host, PersonalInfoActivity.class, 3000);
		UserKit.expectText(host, "已完善", 5000);
		UserKit.click(host, R.id.perinfo_password_btn_reset);
		UserKit.expect(host, AlertPwActivity.class, 5000);
		UserKit.type(host, "135246");
		UserKit.click(host, R.id.pw_keybord_key_next);
		UserKit.type(host, "864200");
		UserKit.click(host, R.id.pw_keybord_key_next);
		UserKit.type(host, "864200");
		UserKit.click(host, R.id.pw_keybord_key_sure);
		UserKit.expectText(host, "修改密码成功", 5000);
		assertEquals("864200", UserRoutes.password(name));

		UserKit.expect(host, PersonalInfoActivity.class, 3000);
		UserKit.click(host, R.id.perinfo_pw_protect_btn);
		UserKit.expect(host, CompletePhoneActivity.class, 5000);
		UserKit.type(host, "13300000007");
		UserKit.click(host, R.id.pw_keybord_key_sure);
		UserKit.expectText(host, "完善手机号码成功", 5000);
		assertEquals("13300000007", UserRoutes.phone(name));
	}
}
