package com.branovex.tv.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.R;
import com.branovex.tv.user.TVUserCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserFindPwdTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** D3: account → code sent to its bound phone and verified → new password → signed in with it. */
	@Test
	public void findsPasswordInThreeSteps() {
		UserRoutes.addAccount("13700000004", "111111", "13700000004");
		Host host = UserKit.openPersonalInfo();
		UserKit.expect(host, UserLogin.class, 5000);
		UserKit.click(host, R.id.button_find_pwd);
		UserKit.expect(host, UserFindPwd.class, 5000);
		UserKit.click(host, R.id.input_account);
		UserKit.type(host, "13700000004");
		UserKit.click(host, R.id.button_first_next);
		UserKit.expectText(host, "获取验证码", 5000); // step 2 shows
		UserKit.click(host, R.id.button_get_code);
		UserKit.expectText(host, "验证码已发送", 5000);
		String code = UserRoutes.lastCode("13700000004");
		assertNotNull(code);
		UserKit.click(host, R.id.input_code);
		UserKit.type(host, code);
		UserKit.type(host, "完成"); // the keypad closes with the focus on step 2's button
		assertTrue(host.foreground().findViewById(R.id.button_next).isFocused());
		UserKit.click(host, R.id.button_next);
		UserKit.expectText(host, "确定", 5000); // step 3 shows
		UserKit.type(host, "135790");
		UserKit.click(host, R.id.button_confirm);
		UserKit.expectText(host, "密码重置成功", 5000);
		UserKit.expect(host, TVUserCenter.class, 8000);
		assertEquals("135790", UserRoutes.password("13700000004"));
	}
}
