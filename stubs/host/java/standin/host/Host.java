// Stand-in for the Android device: does the host's part under Robolectric and no more. It starts the launcher
// activity, carries out started activities (with results and finish()), started services, alarms when their time
// comes and the intents the system itself answers (package installer and uninstaller, screens of their own; others
// are noted), reports the running task, draws its shown windows after the looper has run (as a device does every
// frame), dispatches remote-control keys to the focused window and tells the foreground activity and the visible
// text of its window.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Host {

	private static final class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Entry caller;
		int requestCode = -1;
		boolean resumed;
	}

	public final Application app;
	private final List<Entry> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** What the host did that the system answers without an activity of this app (installer, browser …). */
	public final List<String> systemLog = new ArrayList<>();
	private int toastsShown;
	/** The time passClock let pass at once, beyond the wall clock. */
	private long clockPassed;

	private Host() {
		app = RuntimeEnvironment.getApplication();
		// the device's storage: 8 GB, half of it free
		for (java.io.File root : new java.io.File[] { new java.io.File("/"), android.os.Environment.getDataDirectory(),
				android.os.Environment.getExternalStorageDirectory(), app.getFilesDir() }) {
			org.robolectric.shadows.ShadowStatFs.registerStats(root, 2000000, 1000000, 1000000);
		}
		// its shared storage is mounted (the app downloads games there when it has room)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.os.Environment.getExternalStorageDirectory().mkdirs();
		// its memory: 2 GB, a quarter of it in use
		android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
		memory.totalMem = 2048L * 1024 * 1024;
		memory.availMem = 1536L * 1024 * 1024;
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// the apps it starts with: "device" › "installed" of stubs/data/catalog.json
		try {
			org.json.JSONArray apps = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(
					standin.server.StandInServer.dataDir(), "catalog.json").toPath()), java.nio.charset.StandardCharsets.UTF_8))
					.getJSONObject("device").getJSONArray("installed");
			for (int i = 0; i < apps.length(); i++) {
				org.json.JSONObject a = apps.getJSONObject(i);
				installApp(a.getString("package_name"), a.getInt("version_code"), a.getString("label"));
			}
		} catch (java.io.IOException | org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		// the download screen's demo game (a fixed IP address in its code) comes from the stand-in server
		app.getSharedPreferences("down_demo", 0).edit()
				.putString("apk_url", standin.server.HallRoutes.HALL + "/files/apk/com.standin.game.guard.apk").commit();
	}

	/** An app the system has installed at the given version, with a launcher entry; label null: its package name. */
	public static void installApp(String pkg, int versionCode, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = String.valueOf(versionCode);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		install(info);
	}

	/** Installs the package with its launcher entry (a MAIN/LAUNCHER activity), as a game's APK has one. */
	private static void install(PackageInfo info) {
		String pkg = info.packageName;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** Starts the app as the launcher does: the activity with the MAIN/LAUNCHER filter. */
	public static Host launch() {
		Host host = new Host();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(host.app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ResolveInfo info = host.app.getPackageManager().resolveActivity(main, 0);
		main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		host.startActivity(main, null, -1);
		host.settle();
		return host;
	}

	public Activity foreground() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/**
	 * Starts an activity by intent with extras, as the host does for an exported screen (for result, as another app).
	 * An extra is a string; a key "name:int", "name:bool" or "name:file" makes it an int, a boolean or the bytes of
	 * the file the value names.
	 */
	public void start(String className, Map<String, String> extras) {
		Intent intent = new Intent().setClassName(app, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (Map.Entry<String, String> e : extras.entrySet()) {
			putExtra(intent, e.getKey(), e.getValue());
		}
		startActivity(intent, null, 0);
		settle();
	}

	/** Sends a broadcast, as the system or another app does (extras as for start). */
	public void broadcast(String action, Map<String, String> extras) {
		Intent intent = new Intent(action);
		for (Map.Entry<String, String> e : extras.entrySet()) {
			putExtra(intent, e.getKey(), e.getValue());
		}
		app.sendBroadcast(intent);
		settle();
	}

	private static void putExtra(Intent intent, String key, String value) {
		String name = key.substring(0, Math.max(0, key.lastIndexOf(':')));
		if (key.endsWith(":int")) {
			intent.putExtra(name, Integer.parseInt(value));
		} else if (key.endsWith(":bool")) {
			intent.putExtra(name, Boolean.parseBoolean(value));
		} else if (key.endsWith(":file")) {
			try {
				intent.putExtra(name, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(value)));
			} catch (java.io.IOException e) {
				throw new IllegalArgumentException("no file " + value, e);
			}
		} else {
			intent.putExtra(key, value);
		}
	}

	/** A key by its KeyEvent name without KEYCODE_ (DPAD_DOWN, ENTER, BACK, 5, A …), down and up. */
	public void key(String name) {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
		if (code == KeyEvent.KEYCODE_UNKNOWN) {
			throw new IllegalArgumentException("no such key: " + name);
		}
		View root = topWindow();
		Activity top = foreground();
		if (top != null) {
			// Robolectric's Activity.getCurrentFocus() only returns what was set on its shadow: tell it the focused view
			shadowOf(top).setCurrentFocus(top.getWindow().getDecorView().findFocus());
		}
		if (root != null) {
			long now = SystemClock.uptimeMillis();
			KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
			if (!root.dispatchKeyEvent(down) && down.getAction() == KeyEvent.ACTION_DOWN) {
				moveFocus(root, code);
			}
			settle();
			root.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
		}
		settle();
	}

	/** Keys the window did not take move the focus, as the view system does; a move that goes nowhere goes to the root's dispatchUnhandledMove. */
	private static void moveFocus(View root, int code) {
		int direction;
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP:
			direction = View.FOCUS_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			direction = View.FOCUS_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			direction = View.FOCUS_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			direction = View.FOCUS_RIGHT;
			break;
		default:
			return;
		}
		View focused = root.findFocus();
		if (focused == null) {
			root.restoreDefaultFocus();
			return;
		}
		View next = focused.focusSearch(direction);
		if (next == null || next == focused || !next.requestFocus(direction)) {
			root.dispatchUnhandledMove(focused, direction);
		}
	}

	/** Lets the main looper and the background work run for about ms milliseconds. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			settle();
		} while (System.currentTimeMillis() < end);
	}

	/** Waits (up to ms) until the foreground activity is of the given class. */
	public boolean waitFor(Class<? extends Activity> cls, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cls.isInstance(foreground()) && System.currentTimeMillis() < end) {
			waitMs(50);
		}
		return cls.isInstance(foreground());
	}

	/** Waits (up to ms) until the visible text of the top window holds the given text. */
	public boolean waitForText(String text, long ms) {
		long end = System.currentTimeMillis() + ms;
		String shown;
		while (!(shown = screen()).contains(text) && System.currentTimeMillis() < end) {
			waitMs(50);
		}
		return shown.contains(text);
	}

	/** Runs what is due on the main looper and carries out what the app asked of the system, until nothing is left. */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			drawWindows();
			shadowOf(Looper.getMainLooper()).idle();
			boolean acted = false;
			Intent started;
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
				int requestCode = -1;
				if (forResult != null && forResult.intent == started) {
					shadowOf(app).getNextStartedActivityForResult();
					requestCode = forResult.requestCode;
				}
				startActivity(started, stack.isEmpty() ? null : stack.get(stack.size() - 1), requestCode);
				acted = true;
			}
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				startService(service);
				acted = true;
			}
			acted |= reapFinished();
			acted |= fireDueAlarms();
			if (!acted) {
				tasks();
				return;
			}
		}
	}

	/** The running task as ActivityManager.getRunningTasks tells it: this app's stack, the foreground activity on top. */
	private void tasks() {
		List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (!stack.isEmpty()) {
			android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).activity.getComponentName();
			task.topActivity = foreground().getComponentName();
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/** Fires the AlarmManager alarms whose time has come. */
	private boolean fireDueAlarms() {
		boolean fired = false;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (untilAlarm(alarm) <= 0) {
				systemLog.add("alarm " + (alarm.operation == null ? "listener" : shadowOf(alarm.operation).getSavedIntent()));
				alarms().fireAlarm(alarm);
				fired = true;
			}
		}
		return fired;
	}

	private org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
	}

	/**
	 * Milliseconds until the alarm is due: an RTC alarm by the wall clock (the JVM's, which the app reads, plus the
	 * time passClock let pass), the others by the time since boot.
	 */
	private long untilAlarm(org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm) {
		boolean rtc = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
		return alarm.triggerAtTime - (rtc ? System.currentTimeMillis() + clockPassed : SystemClock.elapsedRealtime());
	}

	/** Lets the device's clock pass by ms at once: the main looper's delayed work runs, each alarm fires at its time. */
	public void passClock(long ms) {
		while (ms > 0) {
			long step = ms;
			for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
				step = Math.max(0, Math.min(step, untilAlarm(alarm)));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			clockPassed += step;
			settle();
			ms -= step;
		}
	}

	private void startActivity(Intent intent, Entry caller, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		if (component == null || !app.getPackageName().equals(component.getPackageName())) {
			answerAsSystem(intent, caller, requestCode);
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			systemLog.add("no activity " + component.getClassName());
			return;
		}
		intent.setComponent(component);
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).activity.getClass() == cls) {
					while (stack.size() > i) {
						stack.get(stack.size() - 1).activity.finish();
						reapFinished();
					}
					break;
				}
			}
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (Entry e : stack) {
				e.activity.finish();
			}
			reapFinished();
		}
		Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && top.resumed) {
			top.controller.pause();
			top.resumed = false;
		}
		Entry entry = new Entry();
		entry.caller = requestCode >= 0 ? caller : null;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(cls, intent);
		entry.activity = entry.controller.get();
		stack.add(entry);
		entry.controller.setup();
		entry.resumed = true;
		if (!entry.activity.isFinishing()) {
			entry.controller.windowFocusChanged(true);
			View decor = entry.activity.getWindow().getDecorView();
			if (decor.findFocus() == null) {
				decor.restoreDefaultFocus();
			}
		}
		if (top != null && stack.contains(top)) {
			top.controller.stop();
		}
	}

	/** Destroys finished activities, hands results to their callers and resumes the new top. */
	private boolean reapFinished() {
		boolean acted = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (!e.activity.isFinishing()) {
				continue;
			}
			acted = true;
			stack.remove(i);
			if (e.resumed) {
				e.controller.pause();
			}
			e.controller.stop().destroy();
			ShadowActivity shadow = shadowOf(e.activity);
			if (e.requestCode >= 0) { // started for result (by the app, or by the host's start as another app)
				Intent data = shadow.getResultIntent();
				systemLog.add("result " + shadow.getResultCode() + " of " + e.activity.getClass().getName()
						+ (data == null ? "" : " " + data.getExtras()));
			}
			if (e.caller != null && stack.contains(e.caller)) {
				shadowOf(e.caller.activity).callOnActivityResult(e.requestCode, shadow.getResultCode(),
						shadow.getResultIntent());
			}
			if (i == stack.size() && !stack.isEmpty()) {
				Entry top = stack.get(stack.size() - 1);
				if (!top.resumed && !top.activity.isFinishing()) {
					top.controller.restart().resume();
					top.resumed = true;
					top.controller.windowFocusChanged(true);
				}
			}
		}
		return acted;
	}

	private void startService(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || !app.getPackageName().equals(component.getPackageName())) {
			systemLog.add("service " + intent);
			return;
		}
		try {
			ServiceController<? extends Service> controller = services.get(component.getClassName());
			if (controller == null) {
				controller = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent);
				controller.create();
				services.put(component.getClassName(), controller);
			}
			controller.withIntent(intent).startCommand(0, services.size());
		} catch (ClassNotFoundException e) {
			systemLog.add("no service " + component.getClassName());
		}
	}

	/**
	 * The package installer and uninstaller and installed apps' launch, as the system answers them; others are noted.
	 * The installer and uninstaller are screens: the foreground activity is paused while they show and resumed after,
	 * and a caller that started them for result gets it (RESULT_OK, or RESULT_FIRST_USER when it failed, if it asked
	 * for one with EXTRA_RETURN_RESULT; else RESULT_CANCELED, as they finish without setting one).
	 */
	private void answerAsSystem(Intent intent, Entry caller, int requestCode) {
		String action = intent.getAction();
		Uri data = intent.getData();
		PackageManager pm = app.getPackageManager();
		ComponentName component = intent.getComponent();
		Intent launch = component == null ? null : pm.getLaunchIntentForPackage(component.getPackageName());
		boolean install = (Intent.ACTION_VIEW.equals(action) && "application/vnd.android.package-archive".equals(intent.getType()))
				|| Intent.ACTION_INSTALL_PACKAGE.equals(action);
		if (install || ((Intent.ACTION_DELETE.equals(action) || Intent.ACTION_UNINSTALL_PACKAGE.equals(action)) && data != null)) {
			Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (top != null && top.resumed) {
				top.controller.pause();
				top.resumed = false;
			}
			boolean done = install ? installApk(data) : uninstall(data.getSchemeSpecificPart());
			shadowOf(Looper.getMainLooper()).idle();
			if (caller != null && requestCode >= 0 && stack.contains(caller)) {
				int result = !intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false) ? Activity.RESULT_CANCELED
						: done ? Activity.RESULT_OK : Activity.RESULT_FIRST_USER;
				shadowOf(caller.activity).callOnActivityResult(requestCode, result, null);
			}
			if (top != null && stack.contains(top) && !top.activity.isFinishing()) {
				top.controller.resume();
				top.resumed = true;
			}
		} else if (launch != null && launch.getComponent().equals(component)) {
			// an installed app's launcher activity: the system starts that app
			systemLog.add("started " + pm.resolveActivity(intent, 0).loadLabel(pm) + " (" + component.getPackageName() + ")");
		} else {
			systemLog.add("system " + intent);
		}
	}

	private boolean installApk(Uri data) {
		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apkPath(data), 0);
		if (info == null) {
			systemLog.add("install failed " + data);
			return false;
		}
		install(info);
		systemLog.add("installed " + info.packageName);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
		return true;
	}

	private boolean uninstall(String pkg) {
		shadowOf(app.getPackageManager()).removePackage(pkg);
		systemLog.add("uninstalled " + pkg);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		return true;
	}

	/** A file: address as it is; a content: address (a FileProvider's) copied out through the resolver. */
	private String apkPath(Uri data) {
		String own = "/data/data/" + app.getPackageName() + "/";
		if (!"content".equals(data.getScheme())) {
			// the app's own data folder as the device names it
			return data.getPath().startsWith(own) ? app.getFilesDir().getParent() + data.getPath().substring(own.length() - 1)
					: data.getPath();
		}
		try (java.io.InputStream in = app.getContentResolver().openInputStream(data)) {
			java.io.File copy = java.io.File.createTempFile("install", ".apk", app.getCacheDir());
			java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return copy.getPath();
		} catch (java.io.IOException | RuntimeException e) {
			return data.getPath();
		}
	}

	/** The topmost shown window: a dialog or popup over the activity, else the activity's own. */
	public View topWindow() {
		List<View> roots = windows("mViews");
		List<WindowManager.LayoutParams> lps = windows("mParams");
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i);
			if (v.isShown() && v.getWindowToken() != null) {
				if (lps.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
					// a dialog an activity showed before its own window came stays above that window, as on a device
					for (int j = i - 1; j >= 0; j--) {
						if (roots.get(j).isShown() && roots.get(j).getWindowToken() != null && lps.get(j).token == lps.get(i).token
								&& lps.get(j).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
							return roots.get(j);
						}
					}
				}
				return v;
			}
		}
		Activity top = foreground();
		return top == null ? null : top.getWindow().getDecorView();
	}

	/** A list the window manager keeps, one entry a window in the order they were added: mViews (roots) or mParams. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> windows(String field) {
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Field list = global.getDeclaredField(field);
			list.setAccessible(true);
			return new ArrayList<>((List<T>) list.get(global.getMethod("getInstance").invoke(null)));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Draws each shown window into a software canvas, as a device does every frame: View.computeScroll runs only
	 * from drawing, so scrollers (pager page changes, arrow scrolls) move on as the clock passes and finish.
	 */
	private static void drawWindows() {
		for (View root : Host.<View>windows("mViews")) {
			if (root.isShown() && root.getWindowToken() != null && root.getWidth() > 0 && root.getHeight() > 0) {
				root.draw(new Canvas());
			}
		}
	}

	/**
	 * The foreground activity's class and the visible text of the top window; '>' marks the focused view, '>>' the
	 * selected item of a focused list.
	 */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity top = foreground();
		out.append("[").append(top == null ? "no activity" : top.getClass().getName()).append("]");
		View root = topWindow();
		if (top != null && root != null && root != top.getWindow().getDecorView()) {
			out.append(" (").append(root.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog").append(")");
		}
		out.append('\n');
		if (root != null) {
			describe(root, out);
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			String text = ShadowToast.getTextOfLatestToast();
			if (text == null) { // a toast of its own view: the texts it shows
				StringBuilder inner = new StringBuilder();
				texts(ShadowToast.getLatestToast().getView(), inner);
				text = inner.toString().trim();
			}
			out.append("toast: ").append(text).append('\n');
		}
		toastsShown = ShadowToast.shownToastCount();
		return out.toString();
	}

	private void describe(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v.isFocused() && !(v instanceof TextView)) {
			StringBuilder inner = new StringBuilder();
			texts(v, inner);
			out.append("> [").append(idName(v)).append("]").append(inner).append('\n');
			View selected = v instanceof AdapterView ? ((AdapterView<?>) v).getSelectedView() : null;
			if (selected != null && selected.isShown()) { // a focused list's selected item, as the TV highlights it
				StringBuilder item = new StringBuilder();
				texts(selected, item);
				out.append(">> [").append(idName(selected)).append("]").append(item).append('\n');
			}
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(v.isFocused() ? "> " : "  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
			} else if (v.isFocused()) {
				out.append("> [").append(idName(v)).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), out);
			}
		}
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) { // as shown, in a shown window; a toast's view is in none
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			out.append(' ').append(((TextView) v).getText().toString().trim().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID) {
			return v.getClass().getSimpleName();
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return v.getClass().getSimpleName();
		}
	}
}
