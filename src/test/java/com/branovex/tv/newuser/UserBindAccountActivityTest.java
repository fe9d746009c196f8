package com.branovex.tv.newuser;

import static org.junit.Assert.assertEquals;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.user.TVUserCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserBindAccountActivityTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** D5: a signed-in account without a phone finds its password → asked to bind → phone bound → new password. */
	@Test
	public void bindsPhoneFromFindPassword() {
		UserRoutes.addAccount("88880001", "112233", "");
		Host host = Host.launch();
		UserKit.expect(host, MainActivity.class, 15000);
		UserKit.signIn(host, "88880001", "112233");
		host.start("com.branovex.tv.newuser.UserFindPwd", Collections.<String, String>emptyMap());
		UserKit.expectText(host, "88880001", 3000); // the signed-in account is filled in
		UserKit.click(host, R.id.button_first_next);
		UserKit.expectText(host, "请先绑定手机", 5000);
		UserKit.clickText(host, "确定");
		UserKit.expect(host, UserBindAccountActivity.class, 5000);
		UserKit.click(host, R.id.register_account);
		UserKit.type(host, "13600000005");
		UserKit.click(host, R.id.get_valide_code);
		UserKit.expectText(host, "验证码已发送", 5000);
		UserKit.click(host, R.id.login_valide_code);
		UserKit.type(host, UserRoutes.lastCode("13600000005"));
		UserKit.click(host, R.id.button_bind);
		UserKit.expect(host, UserSetPassword.class, 5000);
		assertEquals("13600000005", UserRoutes.phone("88880001"));
		UserKit.click(host, R.id.set_password);
		UserKit.type(host, "998877");
		UserKit.click(host, R.id.complete_register);
		UserKit.expect(host, TVUserCenter.class, 8000);
		assertEquals("998877", UserRoutes.password("88880001"));
	}
}
