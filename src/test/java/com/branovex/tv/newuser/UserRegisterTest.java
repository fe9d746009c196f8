package com.branovex.tv.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.R;
import com.branovex.tv.user.TVUserCenter;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserRegisterTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	private static Host openRegister() {
		Host host = UserKit.openPersonalInfo();
		UserKit.expect(host, UserLogin.class, 5000);
		UserKit.click(host, R.id.button_register);
		UserKit.expect(host, UserRegister.class, 5000);
		return host;
	}

	/** D2 + D4: phone, code sent and verified, password set → registered and signed in. */
	@Test
	public void registersAndSignsIn() {
		Host host = openRegister();
		UserKit.click(host, R.id.register_account);
		UserKit.type(host, "13900000002");
		UserKit.click(host, R.id.get_valide_code);
		UserKit.expectText(host, "验证码已发送", 5000);
		String code = UserRoutes.lastCode("13900000002");
		assertNotNull(code);
		String countdown = ((android.widget.TextView) host.foreground().findViewById(R.id.get_valide_code)).getText().toString();
		assertTrue(countdown, countdown.matches("\\d+S")); // the 60 s countdown on the get-code button
		UserKit.click(host, R.id.login_valide_code);
		UserKit.type(host, code);
		UserKit.click(host, R.id.button_next);
		UserKit.expect(host, UserSetPassword.class, 5000);
		UserKit.click(host, R.id.set_password);
		UserKit.type(host, "246810");
		UserKit.click(host, R.id.complete_register);
		UserKit.expect(host, TVUserCenter.class, 8000);
		assertEquals("246810", UserRoutes.password("13900000002"));
		assertEquals("13900000002", AccountCache.getUserName(host.app));
	}

	/** Rules: a malformed or already registered phone gets no code, a wrong code is refused, a short password is refused. */
	@Test
	public void refusesBadPhoneWrongCodeAndBadPassword() {
		UserRoutes.addAccount("13900000004", "101010", "13900000004");
		Host host = openRegister();
		UserKit.click(host, R.id.register_account);
		UserKit.type(host, "2390000000");
		UserKit.click(host, R.id.get_valide_code);
		UserKit.expectText(host, "请输入正确的手机号码", 3000);
		assertEquals(null, UserRoutes.lastCode("2390000000"));

		for (int i = 0; i < 10; i++) {
			UserKit.type(host, "删除");
		}
		UserKit.type(host, "13900000004");
		UserKit.click(host, R.id.get_valide_code);
		UserKit.expectText(host, "该手机号已注册", 5000);
		assertEquals(null, UserRoutes.lastCode("13900000004"));

		for (int i = 0; i < 11; i++) {
			UserKit.type(host, "删除");
		}
		UserKit.type(host, "13900000003");
		UserKit.click(host, R.id.get_valide_code);
		UserKit.expectText(host, "验证码已发送", 5000);
		String code = UserRoutes.lastCode("13900000003");
		String wrong = code.equals("111111") ? "222222" : "111111";
		UserKit.click(host, R.id.login_valide_code);
		UserKit.type(host, wrong);
		UserKit.click(host, R.id.button_next);
		UserKit.expectText(host, "请输入正确的验证码", 5000);
		assertTrue(host.foreground() instanceof UserRegister);

		for (int i = 0; i < 6; i++) {
			UserKit.type(host, "删除");
		}
		UserKit.type(host, code);
		UserKit.click(host, R.id.button_next);
		UserKit.expect(host, UserSetPassword.class, 5000);
		UserKit.click(host, R.id.set_password);
		UserKit.type(host, "123");
		UserKit.click(host, R.id.complete_register);
		UserKit.expectText(host, "密码长度6-20位", 3000);
		assertEquals(null, UserRoutes.password("13900000003"));
	}
}
