package com.branovex.tv.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserChangePasswordActivityTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** D6: a wrong old password is refused; the right one changes the password. */
	@Test
	public void changesPasswordOnlyWithTheOldOne() {
		UserRoutes.addAccount("13500000006", "121212", "13500000006");
		Host host = Host.launch();
		UserKit.expect(host, MainActivity.class, 15000);
		UserKit.signIn(host, "13500000006", "121212");
		host.start("com.branovex.tv.newuser.UserChangePasswordActivity", Collections.<String, String>emptyMap());
		UserKit.click(host, R.id.old_pwd);
		UserKit.type(host, "999999");
		UserKit.click(host, R.id.new_pwd);
		UserKit.type(host, "343434");
		UserKit.click(host, R.id.change_confirm);
		UserKit.expectText(host, "原密码错误", 5000);
		assertEquals("121212", UserRoutes.password("13500000006"));

		UserKit.click(host, R.id.old_pwd);
		for (int i = 0; i < 6; i++) {
			UserKit.type(host, "删除");
		}
		UserKit.type(host, "121212");
		UserKit.click(host, R.id.change_confirm);
		UserKit.expectText(host, "修改密码成功", 5000);
		assertEquals("343434", UserRoutes.password("13500000006"));
		assertTrue(host.foreground() instanceof MainActivity);
	}
}
