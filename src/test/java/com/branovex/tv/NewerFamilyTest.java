package com.branovex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.activitys.AboutActivity;
import com.branovex.tv.activitys.ClassifyActivity;
import com.branovex.tv.activitys.DeviceActivity;
import com.branovex.tv.activitys.DisplayImageActivity;
import com.branovex.tv.activitys.EgameAdActivity;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.activitys.GameManageActivity;
import com.branovex.tv.activitys.GameTrialEndActivity;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.activitys.MonthProductActivity;
import com.branovex.tv.activitys.RemoteControlActivity;
import com.branovex.tv.activitys.RoleManagerActivity;
import com.branovex.tv.activitys.SpecialActivity;
import com.branovex.tv.activitys.StartGameActivity;
import com.branovex.tv.activitys.VipPackageActivity;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.UpdateBean;
import com.branovex.tv.data.AppConfig;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.user.TVUserCenter2;
import com.branovex.tv.user.UserBindAccountActivity;
import com.branovex.tv.user.UserChangePasswordActivity;
import com.branovex.tv.user.UserLogin;
import com.branovex.tv.view.EgameUpdateDialog;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.DataCallback;
import com.branovex.tv.util.DeviceInfo;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.HallRoutes;
import standin.server.UserRoutes;
import standin.server.V6Routes;

/** The newer family's screens (jobs G1–G4), started as the host starts them, against the stand-in server. */
@RunWith(HostRunner.class)
public class NewerFamilyTest {

	private static final Map<String, String> NONE = Collections.emptyMap();

	private static Host home() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		return host;
	}

	private static Map<String, String> extra(String key, String value) {
		Map<String, String> m = new HashMap<>();
		m.put(key, value);
		return m;
	}

	private static ChannelBean channel(int type, String value) {
		return new Gson().fromJson("{\"content_type\":" + type + ",\"content_value\":\"" + value + "\",\"content_title\":\"t\"}",
				ChannelBean.class);
	}

	/** G1: a signed-out user centre sends to the newer login (keyboard, WeChat QR); signing in (password, no captcha) opens the user centre, which loads the user's profile; the IPTV account page. */
	@Test
	public void accountScreensAndSignIn() {
		Host host = home();
		UserRoutes.addAccount("tvplayer", "123456", "13800000001");
		host.start("com.branovex.tv.user.TVUserCenter", NONE);
		assertTrue(host.waitFor(UserLogin.class, 3000));
		assertFalse(host.screen().contains("获取微信二维码失败"));
		((TextView) host.foreground().findViewById(R.id.login_account)).setText("tvplayer");
		((TextView) host.foreground().findViewById(R.id.login_password)).setText("123456");
		host.foreground().findViewById(R.id.button_login).performClick();
		assertTrue(host.waitForText("登录成功", 5000)); // the toast, told once
		assertTrue(host.foreground() instanceof TVUserCenter);
		assertTrue(host.screen(), host.waitForText("已绑定138****0001", 5000)); // the profile, loaded again after the sign-in
		String profile = host.screen();
		assertTrue(profile, host.foreground() instanceof TVUserCenter && profile.contains("tvplayer") && profile.contains("退出登录"));

		host.start("com.branovex.tv.user.TVUserCenter2", NONE);
		assertTrue(host.waitFor(TVUserCenter2.class, 3000));
		assertTrue(host.screen().contains("MAC地址"));
	}

	@After
	public void resetServer() {
		V6Routes.offerUpdate(-1, false);
		UserRoutes.reset();
	}

	/** G2: a category page lists the category tabs and the games of the asked category. */
	@Test
	public void classifyShowsTabsAndGames() {
		Host host = home();
		host.start("com.branovex.tv.activitys.ClassifyActivity", extra("id", "2162"));
		assertTrue(host.waitForText("极速赛车", 5000));
		String screen = host.screen();
		assertTrue(screen, screen.contains("全部游戏") && screen.contains("免费榜") && screen.contains("快乐钓鱼"));
		TextView title = (TextView) host.foreground().findViewById(R.id.tv_title);
		String shown = title.getText().toString();
		host.key("DPAD_RIGHT");
		host.key("DPAD_DOWN"); // in the content
		host.key("DPAD_LEFT"); // opens the tab column
		host.key("DPAD_DOWN"); // the next tab
		assertFalse(host.screen(), shown.equals(title.getText().toString()));
	}

	/** G2: a VIP topic with its games and the buy-device button; the package page and its month plans (unpaid). */
	@Test
	public void vipTopicPackageAndMonthPlans() {
		Host host = home();
		host.start("com.branovex.tv.activitys.SpecialActivity", extra("id", "2301"));
		assertTrue(host.waitForText("方块消消乐", 5000));
		assertTrue(host.screen().contains("购买外设"));
		host.start("com.branovex.tv.activitys.VipPackageActivity", extra("id", "3001"));
		assertTrue(host.waitForText("开通会员，畅玩会员包内全部游戏", 5000));
		Map<String, String> plan = extra("PACKAGE_ID", "3001");
		plan.put("productName", "畅玩会员包");
		host.start("com.branovex.tv.activitys.MonthProductActivity", plan);
		assertTrue(host.waitForText("季度优惠", 5000));
		assertTrue(host.screen().contains("10元"));
	}

	/** G2: game management opens on the asked tab among its four. */
	@Test
	public void gameManageHasFourTabs() {
		Host host = home();
		host.start("com.branovex.tv.activitys.GameManageActivity", extra("operateType", "1"));
		assertTrue(host.waitForText("没有下载任务", 5000));
		String screen = host.screen();
		assertTrue(screen, screen.contains("卸载管理") && screen.contains("游戏升级") && screen.contains("我的收藏"));
	}

	/** G2: with a download record the system has installed, the download tab shows it installed; OK starts no download. */
	@Test
	public void gameManageShowsAnInstalledDownload() {
		Host host = home();
		android.content.ContentValues row = new android.content.ContentValues();
		row.put("k_name", "1003");
		row.put("s_name", "星际守卫");
		row.put("state", 1141);
		host.app.getContentResolver().insert(cn.egame.terminal.download.provider.DownHelper.CONTENT_URI, row);
		try {
			host.start("com.branovex.tv.activitys.GameManageActivity", extra("operateType", "1"));
			assertTrue(host.screen(), host.waitForText("星际守卫 已安装", 5000));
			host.key("ENTER");
			assertEquals("游戏安装完成", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		} finally {
			host.app.getContentResolver().delete(cn.egame.terminal.download.provider.DownHelper.CONTENT_URI, "k_name=?", new String[] { "1003" });
		}
	}

	/** G2: the upgrade tab lists the device's older games; OK downloads and installs the served version. */
	@Test
	public void gameManageUpgradesAnOlderGame() {
		Host host = home();
		host.start("com.branovex.tv.activitys.GameManageActivity", extra("operateType", "3"));
		assertTrue(host.screen(), host.waitForText("> [LinearLayout] 方块消消乐 可升级至 2.0", 5000));
		host.key("ENTER");
		for (int i = 0; i < 100 && !host.systemLog.contains("installed com.standin.game.blocks"); i++) {
			host.waitMs(100);
		}
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.standin.game.blocks"));
		assertTrue(host.screen(), host.waitForText("> [LinearLayout] 星际守卫 可升级至 1.1", 3000)); // the updated row is gone
	}

	/** A role's tile in the role list, by its nick. */
	private static View roleTile(Host host, String nick) {
		ViewGroup list = (ViewGroup) host.foreground().findViewById(R.id.recyclerView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_nick);
			if (tv != null && nick.equals(tv.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no role " + nick + " in " + host.screen());
	}

	private static void addRole(Host host, int nickIndex) {
		host.key("ENTER"); // add tile → avatar step
		host.key("ENTER"); // avatar → nick step
		for (int i = 4; i > nickIndex; i--) { // the step opens on the fifth nick, 宝贝
			host.key("DPAD_LEFT");
		}
		host.key("ENTER"); // nick → role step
		host.key("ENTER"); // role → age step
		host.key("ENTER");
	}

	/** G2: family roles: add one in four steps (the first is shown as the current role), rename it, add a second, select it, delete the first. */
	@Test
	public void roleAddEditSelectDelete() {
		Host host = home();
		host.start("com.branovex.tv.activitys.RoleManagerActivity", NONE);
		assertTrue(host.waitFor(RoleManagerActivity.class, 3000));
		addRole(host, 1);
		String screen = host.screen(); // the toast is told once
		assertTrue(screen, screen.contains("角色创建成功") && screen.contains("当前角色"));
		AppConfig.RoleInfo first = AppConfig.getInstance().getRoles().get(0);
		assertEquals("妈妈", first.nick);

		roleTile(host, "妈妈").findViewById(R.id.tv_nick).performClick(); // edit: the first nick
		assertTrue(host.waitForText("选择昵称", 2000));
		for (int i = 0; i < 4; i++) { // from 宝贝 to the first
			host.key("DPAD_LEFT");
		}
		host.key("ENTER");
		assertEquals("爸爸", AppConfig.getInstance().getRoles().get(0).nick);

		host.key("DPAD_RIGHT");
		host.foreground().findViewById(R.id.layout_add_role).requestFocus();
		addRole(host, 2);
		assertEquals(2, AppConfig.getInstance().getRoles().size());
		AppConfig.RoleInfo second = AppConfig.getInstance().getRoles().get(1);
		assertEquals("爷爷", second.nick);

		roleTile(host, "爷爷").findViewById(R.id.btn_select_role).performClick();
		host.settle();
		assertEquals(second.id, DeviceInfo.getCurrentRoleId());

		roleTile(host, "爸爸").findViewById(R.id.btn_delete_role).performClick();
		assertTrue(host.waitForText("确认删除该角色？", 2000));
		host.key("ENTER");
		assertEquals(1, AppConfig.getInstance().getRoles().size());
		assertEquals(second.id, AppConfig.getInstance().getRoles().get(0).id);
	}

	/** G2: five roles (no add tile), the second made current, the third deleted by keys: the list shows the current role, not the deleted one, and the add tile again. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land") // the cards' 删除 within the list
	public void deletingOneOfFiveRoles() {
		Host host = home();
		for (AppConfig.RoleInfo left : AppConfig.getInstance().getRoles()) { // roles an earlier test stored
			AppConfig.getInstance().deleteRole(left.id);
		}
		for (String nick : new String[] {"爸爸", "妈妈", "爷爷", "奶奶", "宝贝"}) {
			AppConfig.RoleInfo role = new AppConfig.RoleInfo();
			role.nick = nick;
			AppConfig.getInstance().addRole(role);
		}
		host.start("com.branovex.tv.activitys.RoleManagerActivity", NONE);
		assertTrue(host.waitFor(RoleManagerActivity.class, 3000));
		assertFalse(host.screen().contains("添加角色"));
		// 妈妈's 切换 (avatar, nick, age, role, 切换); the focus goes back to the first card
		for (String key : new String[] {"DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "ENTER"}) {
			host.key(key);
		}
		// 爷爷's 删除, confirmed
		for (String key : new String[] {"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "ENTER"}) {
			host.key(key);
		}
		assertTrue(host.waitForText("确认删除该角色？", 2000));
		host.key("ENTER");
		assertEquals(4, AppConfig.getInstance().getRoles().size());
		String screen = host.screen();
		assertTrue(screen, screen.contains("妈妈\n  当前角色") && !screen.contains("爷爷") && screen.contains("添加角色"));
	}

	/** G2 trial limit: a trial plays for its time, then the trial-end page offers the package; used-up trials are refused. */
	@Test
	public void trialEndsAndIsCounted() {
		Host host = home();
		StartGameActivity.GameInfo info = new StartGameActivity.GameInfo();
		info.packageName = "com.standin.game.fishing";
		info.path = new File(System.getProperty("standin.data"), "apk/com.standin.game.fishing.apk").getAbsolutePath();
		info.feeCode = "90001";
		info.vipPackageId = "3001";
		info.trialTime = 1;
		info.totalTrialTimes = 1;
		Activity main = host.foreground();
		assertTrue(StartGameActivity.startGame(main, info, false));
		host.settle();
		assertTrue(host.waitFor(StartGameActivity.class, 2000));
		assertTrue(host.waitFor(GameTrialEndActivity.class, 8000));
		assertTrue(host.waitForText("开通会员，畅玩会员包内全部游戏", 5000));
		assertEquals(1, DeviceInfo.getTrialTimes(host.app, info.packageName));

		assertFalse(StartGameActivity.startGame(host.foreground(), info, false));
		host.settle();
		assertTrue(host.waitForText("请登录后再启动游戏或者订购", 2000)); // used up, not signed in
	}

	/** G3: the update dialog (check, download, hand to the installer) and the VIP package's introduction dialog. */
	@Test
	public void updateDialogAndIntroduction() {
		Host host = home();
		V6Routes.offerUpdate(62400, false);
		final Activity main = host.foreground();
		final EgameUpdateDialog[] shown = new EgameUpdateDialog[1];
		EgameUpdateDialog.checkUpdate(new DataCallback<UpdateBean>() {
			@Override
			public void onResult(UpdateBean bean) {
				shown[0] = EgameUpdateDialog.showUpdateDialog(main, bean);
			}
		});
		assertTrue(host.waitForText("修复已知问题", 5000));
		shown[0].findViewById(R.id.btn_install).performClick();
		assertTrue(host.waitForText("100%", 10000));
		shown[0].findViewById(R.id.btn_install).performClick();
		host.settle();
		File apk = new File(host.app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "egame_update.apk");
		assertEquals(new File(System.getProperty("standin.data"), "apk/hall.apk").length(), apk.length());
		// handed to the installer through the FileProvider (content:// address), which reads and installs it
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.branovex.tv"));
		shown[0].dismiss();

		host.start("com.branovex.tv.activitys.VipPackageActivity", extra("id", "3001"));
		assertTrue(host.waitForText("会员包介绍", 5000));
		host.foreground().findViewById(R.id.layout_introduce).performClick();
		host.settle(); // the click's post that lets ButterKnife take clicks again runs before the test ends
		assertTrue(host.waitForText("不限次数畅玩", 2000));
	}

	/** ActionUtil: each content type and action code opens its screen; an unknown one opens nothing. */
	@Test
	public void actionUtilDispatch() {
		Host host = home();
		assertTrue(ActionUtil.open(host.foreground(), channel(ActionUtil.TYPE_CLASSIFY, "2161"), null));
		host.settle();
		assertTrue(host.waitFor(ClassifyActivity.class, 2000));
		assertTrue(ActionUtil.open(host.foreground(), channel(ActionUtil.TYPE_SPECIAL, "2301"), null));
		host.settle();
		assertTrue(host.waitFor(SpecialActivity.class, 2000));
		assertTrue(ActionUtil.open(host.foreground(), channel(ActionUtil.TYPE_VIP_PACKAGE, "3001"), null));
		host.settle();
		assertTrue(host.waitFor(VipPackageActivity.class, 2000));
		ActionUtil.purchaseVip(host.foreground(), "3001", "90001", "畅玩会员包", "", null);
		host.settle();
		assertTrue(host.waitFor(MonthProductActivity.class, 2000));
		assertTrue(ActionUtil.openAction(host.foreground(), ActionUtil.ACTION_GAME_MANAGE, "3", "", null));
		host.settle();
		assertTrue(host.waitFor(GameManageActivity.class, 2000));
		assertTrue(ActionUtil.openAction(host.foreground(), ActionUtil.ACTION_ACCOUNT, "", "", null));
		host.settle();
		assertTrue(host.waitFor(UserLogin.class, 2000));
		Activity before = host.foreground();
		assertFalse(ActionUtil.open(before, channel(99, "x"), null));
		assertFalse(ActionUtil.openAction(before, 7, "", "", null));
		host.settle();
		assertEquals(before, host.foreground());
	}

	/** G1: the newer login's 下一项 (keypad's third row, right) moves from the account to the password, then to 登录. */
	@Test
	public void nextKeyFromPasswordReachesLogin() {
		Host host = home();
		host.start("com.branovex.tv.user.TVUserCenter", NONE);
		assertTrue(host.waitFor(UserLogin.class, 3000));
		for (int field = 0; field < 2; field++) {
			for (String key : new String[] {"DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "ENTER"}) {
				host.key(key);
			}
		}
		assertTrue(host.screen(), host.foreground().findViewById(R.id.button_login).isFocused());
	}

	/** G2: the topic's ad tile opens the ad; 关闭 is reached by UP and closes it. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land")
	public void adClosesByKeys() {
		Host host = home();
		host.start("com.branovex.tv.activitys.SpecialActivity", extra("id", "2301"));
		assertTrue(host.screen(), host.waitForText("星际守卫限时折扣", 5000));
		host.key("DPAD_UP");
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(EgameAdActivity.class, 3000));
		host.key("DPAD_UP");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(SpecialActivity.class, 3000));
	}

	/** G1: from the user centre, bind a phone with the code the user server texted; change the password (a wrong old one is refused). */
	@Test
	public void bindPhoneAndChangePassword() {
		Host host = home();
		UserRoutes.addAccount("tvplayer", "123456", "");
		host.start("com.branovex.tv.user.TVUserCenter", NONE);
		assertTrue(host.waitFor(UserLogin.class, 3000));
		((TextView) host.foreground().findViewById(R.id.login_account)).setText("tvplayer");
		((TextView) host.foreground().findViewById(R.id.login_password)).setText("123456");
		host.foreground().findViewById(R.id.button_login).performClick();
		assertTrue(host.waitFor(TVUserCenter.class, 5000));

		host.foreground().findViewById(R.id.tv_bind_account).performClick();
		assertTrue(host.waitFor(UserBindAccountActivity.class, 2000));
		Activity bind = host.foreground();
		((TextView) bind.findViewById(R.id.register_account)).setText("13800000002");
		bind.findViewById(R.id.get_valide_code).performClick();
		assertTrue(host.waitForText("验证码已发送", 3000));
		((TextView) bind.findViewById(R.id.login_valide_code)).setText(UserRoutes.lastCode("13800000002"));
		bind.findViewById(R.id.button_bind).performClick();
		assertTrue(host.waitForText("绑定成功", 3000));
		assertEquals("13800000002", UserRoutes.phone("tvplayer"));
		assertTrue(host.screen(), host.waitForText("已绑定138****0002", 3000)); // back in the user centre, profile loaded again

		host.foreground().findViewById(R.id.btn_change_password_bind).performClick(); // the bound layout's button
		assertTrue(host.waitFor(UserChangePasswordActivity.class, 2000));
		Activity change = host.foreground();
		((TextView) change.findViewById(R.id.old_pwd)).setText("111111");
		((TextView) change.findViewById(R.id.new_pwd)).setText("654321");
		change.findViewById(R.id.change_confirm).performClick();
		assertTrue(host.waitForText("原密码错误", 3000));
		((TextView) change.findViewById(R.id.old_pwd)).setText("123456");
		change.findViewById(R.id.change_confirm).performClick();
		assertTrue(host.waitForText("修改密码成功", 3000));
		assertEquals("654321", UserRoutes.password("tvplayer"));
		assertTrue(host.foreground() instanceof TVUserCenter);
	}

	/** Waits (up to ms) until the view shows a fetched picture (placeholders are 32 px, served pictures 48 px or fitted to the view). */
	private static boolean pictureShown(Host host, ImageView view, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			Drawable d = view.getDrawable();
			if (d instanceof TransitionDrawable) { // Glide fades from the placeholder into the picture
				d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
			}
			if (d != null && d.getIntrinsicWidth() > 32) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			host.waitMs(50);
		}
	}

	/** G2: About shows the version and the device; the remote-control page shows a QR code of its address. */
	@Test
	public void aboutAndRemoteControl() throws Exception {
		Host host = home();
		host.start("com.branovex.tv.activitys.AboutActivity", NONE);
		assertTrue(host.waitFor(AboutActivity.class, 2000));
		String about = host.screen();
		assertTrue(about, about.contains("6.2.3_0341109") && about.contains(android.os.Build.BRAND));

		host.start("com.branovex.tv.activitys.RemoteControlActivity", NONE);
		assertTrue(host.waitFor(RemoteControlActivity.class, 2000));
		Bitmap qr = ((BitmapDrawable) ((ImageView) host.foreground().findViewById(R.id.iv_barcode)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String address = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(address, address.matches("http://[0-9.]+:9527"));
	}

	/** G2: the topic's buy-device button shows the device's pictures (the next one on RIGHT); the peripheral pager pages;
	 *  an ad tile shows its picture, then the game it advertises (not the ad again). */
	@Test
	public void devicePicturesAndAd() {
		Host host = home();
		host.start("com.branovex.tv.activitys.SpecialActivity", extra("id", "2301"));
		assertTrue(host.waitForText("购买外设", 5000));
		host.foreground().findViewById(R.id.btnBuyDevice).performClick();
		assertTrue(host.waitFor(DisplayImageActivity.class, 2000));
		ViewPager pager = (ViewPager) host.foreground().findViewById(R.id.activity_display_image_vp);
		assertTrue(pictureShown(host, (ImageView) pager.getChildAt(0), 3000));
		host.key("DPAD_RIGHT");
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pictureShown(host, (ImageView) pager.getChildAt(1), 3000));

		ArrayList<String> urls = new ArrayList<>();
		urls.add(HallRoutes.IMAGES + "/icons/1001.png");
		urls.add(HallRoutes.IMAGES + "/icons/1002.png");
		DeviceActivity.start(host.foreground(), urls);
		assertTrue(host.waitFor(DeviceActivity.class, 2000));
		pager = (ViewPager) host.foreground().findViewById(R.id.viewpager);
		assertTrue(pictureShown(host, (ImageView) pager.getChildAt(0), 3000) && pictureShown(host, (ImageView) pager.getChildAt(1), 3000));
		assertTrue(host.screen().contains("下一张"));
		host.key("DPAD_RIGHT");
		assertEquals(1, pager.getCurrentItem());
		String last = host.screen();
		assertTrue(last, last.contains("上一张") && !last.contains("下一张"));

		ChannelBean ad = channel(ActionUtil.TYPE_AD, "1001");
		ad.setIcon(HallRoutes.IMAGES + "/icons/1003.png");
		assertTrue(ActionUtil.open(host.foreground(), ad, null));
		assertTrue(host.waitFor(EgameAdActivity.class, 2000));
		assertTrue(pictureShown(host, (ImageView) host.foreground().findViewById(R.id.bg_img), 3000));
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 3000));
		assertTrue(host.waitForText("极速赛车", 5000));
	}
}
