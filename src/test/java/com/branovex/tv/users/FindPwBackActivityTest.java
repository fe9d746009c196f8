package com.branovex.tv.users;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.newuser.UserKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class FindPwBackActivityTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	private static void enter(Host host, int id, String text) {
		EditText field = (EditText) host.foreground().findViewById(id);
		field.requestFocus();
		field.setText(text);
		host.settle();
	}

	/** D7: the older find-password pair: code to the bound phone, verified, then the new password twice. */
	@Test
	public void findsPasswordByPhone() {
		UserRoutes.addAccount("13200000008", "111111", "13200000008");
		Host host = Host.launch();
		UserKit.expect(host, MainActivity.class, 15000);
		UserKit.signIn(host, "13200000008", "111111");
		host.start("com.branovex.tv.users.FindPwBackActivity", Collections.<String, String>emptyMap());
		host.waitMs(300);
		enter(host, R.id.find_pw_inputName_edit, "13200000008");
		UserKit.click(host, R.id.find_pw_authcode_btn);
		UserKit.expectText(host, "验证码已发送", 5000);
		enter(host, R.id.find_pw_authcode_edit, UserRoutes.lastCode("13200000008"));
		UserKit.click(host, R.id.find_pw_btn_sure);
		UserKit.expect(host, FindPwNextActivity.class, 5000);
		enter(host, R.id.find_pw_next_password_edit, "202020");
		enter(host, R.id.find_pw_next_password_sure_edit, "202020");
		UserKit.click(host, R.id.find_pw_next_btn_sure);
		UserKit.expectText(host, "找回密码成功", 5000);
		assertEquals("202020", UserRoutes.password("13200000008"));
	}
}
