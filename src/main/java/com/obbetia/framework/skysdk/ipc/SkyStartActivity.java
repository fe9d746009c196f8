/*
 * Tracks page navigation and page timing for analytics. startActivity tags an outgoing Intent with
 * the parent page's class name and the chain's root class, each with a JSON extras string.
 * onCreate in the launched activity reads those tags and stores them in a SharedPreferences file
 * named after its own class, and also records itself as the most recently created activity in a
 * shared file. The open and close methods queue runnables on one single-thread executor; these
 * store a start time, read back the stored root and parent data, and submit start or end records,
 * with the duration in milliseconds, through SkyServerLogger. onCreate must have run before any
 * open or close call, because only it creates the executor, and an open should precede its close
 * so that a start time exists.
 */
package com.obbetia.framework.skysdk.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkyStartActivity {

	/** 当前页面的root positon 相关 */
	public static final String PAGE_ROOT_CLASS_KEY = "page_root_cls_key";
	/**
	 * Intent extra keys naming the root page of the current chain and its extras JSON; the root
	 * extra is only put when it is non-empty.
	 */
	public static final String PAGE_ROOT_EXTRA = "page_root_extra";

	/** 当前页面的parent positon 相关 */
	public static final String PAGE_PAR_CLASS_KEY = "page_parent_cls_key";
	public static final String PAGE_PARENT_EXTRA = "page_parent_extra";

	/**
	 * Keys inside each activity's own preference file (named by its class name) that hold what its
	 * onCreate read from its launching Intent.
	 */
	private static final String PREFERENCE_KEY_ROOT_CLS = "preference_key_roor_cls";
	private static final String PREFERENCE_KEY_ROOT_EXTRA = "preference_key_root_extra";

	private static final String PREFERENCE_KEY_PARENT_CLS = "preference_key_parent_cls";
	private static final String PREFERENCE_KEY_PARENT_EXTRA = "preference_key_parent_extra";

	/**
	 * Epoch milliseconds of the last open, stored in the per-activity file or in the
	 * packageName:innerName file for inner pages.
	 */
	private static final String PREFERENCE_KEY_TIME_STARTED = "preference_key_time_started";

	// 当需要统计页面打开时间时
	private static ExecutorService pageRateLogExcutor;
	/**
	 * Preference file holding a single value: the class name of the activity whose onCreate ran
	 * most recently.
	 */
	private static final String TABLE_KEY_CURRENT_ACTIVITY = "table_key_current_activity";
	private static final String PREFERENCE_KEY_CURRENT_ACTIVITY_NAME = "preference_key_activity_name";

	/**
	 * Every branch sets the parent to currentCls with extras as the parent extras; only the root
	 * varies. isRoot makes currentCls the root and its extras the root extras. Otherwise the root
	 * saved by currentCls's own onCreate is passed on together with its saved root extras, and if
	 * nothing was saved the current page becomes the root. Example: A was opened untagged, so it
	 * saved root=A. A starts B, giving root=A, parent=A; B then starts C, giving root=A, parent=B.
	 */
	public static void startActivity(Context context, String currentCls,
			Intent intent, Map<String, String> extras, boolean isRoot) {
		if (isRoot) {
			String extraJson = "";
			if (extras != null && extras.size() > 0) {
				extraJson = SkyJSONUtil.getInstance().compile(extras);
				// compile may return null; turning it into "" makes pageRateIntent leave out the
				// root extra.
				if (extraJson == null) {
					extraJson = "";
				}
			}
			Intent cn = pageRateIntent(intent, currentCls, extraJson,
					currentCls, extras);
			Log.d("", "startAppByComponentName55 cn:" + cn + "; "
					+ intent.getComponent());
			// pageRateIntent fills in and returns the caller's own Intent, so cn and intent are
			// the same object.
			context.startActivity(cn);
		} else {
			String rootCls = getRootClsName(context, currentCls);

			if (rootCls != null) {
				// 当前页面的根页面有数据时
				// 以哪个页面为一个根函数开始计算
				String extraJson = getRootExtraParam(context, currentCls);
				Log.d("SkyStartActivity", "rootExtraParam:" + extraJson);
				context.startActivity(pageRateIntent(intent, rootCls, extraJson,
						currentCls, extras));
			} else {
				// 以当前页面为根函数开始计算
				String extraJson = "";
				if (extras != null && extras.size() > 0) {
					extraJson = SkyJSONUtil.getInstance().compile(extras);
					if (extraJson == null) {
						extraJson = "";
					}
				}

				context.startActivity(pageRateIntent(intent, currentCls,
						extraJson, currentCls, extras));
			}
		}
	}

	/**
	 * Uses the runtime class name, which is also the name onCreate uses for its preference file,
	 * so the root lookup finds what this activity saved.
	 */
	public static void startActivity(Activity context, Intent intent,
			Map<String, String> extras, boolean isRoot) {

		String currentCls = context.getClass().getName();
		startActivity(context, currentCls, intent, extras, isRoot);
	}

	/**
	 * 用于 在当前启动一个activity1 然后在activity1 中启动另一个activity2
	 * 给activity2的intent设置 当前页面的相关数据信息
	 */

	private static Intent pageRateIntent(Intent intent, String rootCls,
			String rootExtraJson, String parCls, Map<String, String> extras) {
		// Fills in the caller's Intent rather than a copy. The parent extras are written whenever
		// extras is non-null, with no empty check, while the root extras are written only when
		// non-empty, so a missing root extra later reads as null.
		intent.putExtra(PAGE_PAR_CLASS_KEY, parCls);// 向下一个activity传递
													// 当前页面 的class name
		intent.putExtra(PAGE_ROOT_CLASS_KEY, rootCls);
		if (extras != null) {
			String extraJson = SkyJSONUtil.getInstance().compile(extras);
			intent.putExtra(PAGE_PARENT_EXTRA, extraJson);
		}

		if (rootExtraJson != null && rootExtraJson.length() > 0) {
			intent.putExtra(PAGE_ROOT_EXTRA, rootExtraJson);
		}
		return intent;
	}

	/**
	 * 统计页面打开耗时时用到， 方法需要在oncreate中调用
	 */
	public static void onCreate(Activity context) {
		// The executor is created here and nowhere else. Having a single thread means events run
		// in the order they were submitted, so an open is handled before a later close of the same
		// page.
		if (pageRateLogExcutor == null) {
			pageRateLogExcutor = Executors.newSingleThreadExecutor();
		}
		// 保存当前页面的 root activity class name 与 parent class name
		// <p>获取parent class name
		Intent i = context.getIntent();
		String parentClsName = i.getStringExtra(PAGE_PAR_CLASS_KEY);
		String rootClsName = i.getStringExtra(PAGE_ROOT_CLASS_KEY);
		String parentExtraJson = i.getStringExtra(PAGE_PARENT_EXTRA);
		String rootExtraJson = i.getStringExtra(PAGE_ROOT_EXTRA);
		String currentCls = context.getClass().getName();
		// If either tag is missing, the activity was started without startActivity above and is
		// stored as its own root with empty extras and an empty parent. Example: a launcher start
		// stores root=this class, parent="".
		if (parentClsName == null || rootClsName == null) {
			// 当前页面为根页面
			saveRootClsAndParentClsName(context, currentCls, "", "", "");
		} else {
			saveRootClsAndParentClsName(context, rootClsName, rootExtraJson,
					parentClsName, parentExtraJson);
		}
	}

	/**
	 * All four page methods hand the work to the executor thread; the runnable holds the activity
	 * only weakly and takes a copy of detail.
	 */
	public static void onPageOpen(Activity context) {
		pageRateLogExcutor.submit(new PageRateRunnable(context, true, null));
	}

	public static void onPageOpen(Activity context, Map<String, String> detail) {
		pageRateLogExcutor.submit(new PageRateRunnable(context, true, detail));
	}

	public static void onPageClose(Activity context) {
		pageRateLogExcutor.submit(new PageRateRunnable(context, false, null));
	}

	public static void onPageClose(Activity context, Map<String, String> detail) {
		pageRateLogExcutor.submit(new PageRateRunnable(context, false, detail));
	}

	/**
	 * 粒度更细的页面数据统计。可用于在一个activity内的内部页面。 【比如 本身是一个线程页面，在这个页面内另外设置一个独立的页面】
	 */
	public static void onViewPageOpen(Context context, String innerName,
			Map<String, String> detail) {
		// Inner pages are keyed by packageName:innerName and take their parent and root data from
		// the most recently created activity.
		pageRateLogExcutor.submit(new InnerPageRateRunnable(context,
				innerName, true, detail));
	}

	public static void onViewPageClose(Context context, String innerName,
			Map<String, String> detail) {
		pageRateLogExcutor.submit(new InnerPageRateRunnable(context,
				innerName, false, detail));
	}

	/**
	 * Writes to the preference file named after the current activity class; commit writes
	 * synchronously. Null or empty extras are stored as "", which the getters turn back into null.
	 * The current activity is then recorded as the most recent one.
	 */
	private static void saveRootClsAndParentClsName(Activity context,
			String rootClsName, String rootExtraJson, String parentClsName,
			String parentExtraJson) {

		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getClass().getName(), Context.MODE_PRIVATE).edit();
		editor.putString(PREFERENCE_KEY_ROOT_CLS, rootClsName);
		editor.putString(PREFERENCE_KEY_PARENT_CLS, parentClsName);
		if (rootExtraJson != null && rootExtraJson.length() > 0) {
			editor.putString(PREFERENCE_KEY_ROOT_EXTRA, rootExtraJson);
		} else {
			editor.putString(PREFERENCE_KEY_ROOT_EXTRA, "");
		}

		if (parentExtraJson != null && parentExtraJson.length() > 0) {
			editor.putString(PREFERENCE_KEY_PARENT_EXTRA, parentExtraJson);
		} else {
			editor.putString(PREFERENCE_KEY_PARENT_EXTRA, "");
		}

		editor.commit();

		// 保存当前页面为一个最近的页面
		saveCurrentActivityName(context);
	}

	/**
	 * Only the last activity to run onCreate is kept; each call overwrites the one before.
	 */
	private static void saveCurrentActivityName(Activity context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(TABLE_KEY_CURRENT_ACTIVITY,
				Context.MODE_PRIVATE).edit();
		editor.putString(PREFERENCE_KEY_CURRENT_ACTIVITY_NAME, context
				.getClass().getName());
		editor.commit();
	}

	/** 获取最近一个启动的页面 */
	private static String getCurrentActivityName(Context context) {
		String currentName = context.getSharedPreferences(
				TABLE_KEY_CURRENT_ACTIVITY, Context.MODE_PRIVATE).getString(
				PREFERENCE_KEY_CURRENT_ACTIVITY_NAME, "");
		// An unset or empty name both give null, so callers need only a null check.
		return currentName.length() > 0 ? currentName : null;
	}

	/**
	 * currentCls selects the preference file, so this reads what that class's onCreate saved; a
	 * class that never ran onCreate gives "" and therefore null.
	 */
	private static String getRootClsName(Context context, String currentCls) {
		String preferenceName = currentCls;
		String rootClsName = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).getString(PREFERENCE_KEY_ROOT_CLS, "");
		return rootClsName.length() > 0 ? rootClsName : null;
	}

	private static String getRootExtraParam(Context context, String currentCls) {
		String preferenceName = currentCls;
		String rootEpara = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).getString(PREFERENCE_KEY_ROOT_EXTRA, "");
		return rootEpara.length() > 0 ? rootEpara : null;
	}

	private static String getParentClsName(Context context, String name) {
		String preferenceName = name;
		String rootClsName = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).getString(PREFERENCE_KEY_PARENT_CLS, "");
		return rootClsName.length() > 0 ? rootClsName : null;
	}

	private static String getParentExtraParam(Context context, String name) {
		String preferenceName = name;
		String par = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).getString(PREFERENCE_KEY_PARENT_EXTRA, "");
		return par.length() > 0 ? par : null;
	}

	private static void saveStartedTime(Activity context, long startTimeStamp) {
		// The file is chosen by class name alone, so two instances of one activity class share a
		// start time and the later open overwrites it.
		String preferenceName = context.getClass().getName();
		SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).edit();
		editor.putLong(PREFERENCE_KEY_TIME_STARTED, startTimeStamp);
		editor.commit();
	}

	private static void saveInnerPageStartedTime(Context context,
			String innerName, long startTimeStamp) {
		// The same innerName always maps to the same file, so overlapping opens of one inner page
		// keep only the latest start.
		String preferenceName = context.getPackageName() + ":" + innerName;
		SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).edit();
		editor.putLong(PREFERENCE_KEY_TIME_STARTED, startTimeStamp);
		editor.commit();
	}

	private static long getInnerPageStartdTime(Context context, String innerName) {
		String preferenceName = context.getPackageName() + ":" + innerName;
		long started = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).getLong(PREFERENCE_KEY_TIME_STARTED, 0L);
		return started;
	}

	private static long getStartdTime(Activity context) {
		String preferenceName = context.getClass().getName();

		long started = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE).getLong(PREFERENCE_KEY_TIME_STARTED, 0L);
		return started;
	}

	/**
	 * Handles one open or close of an activity. The weak reference keeps a queued task from
	 * holding the activity alive; if the activity has been collected by the time the task runs,
	 * nothing is recorded. detail is copied at construction, so later changes to the caller's map
	 * are not seen.
	 */
	private static class PageRateRunnable implements Runnable {
		private WeakReference<Activity> mAcivityRef;
		private boolean mIsPageOpen = false;
		private Map<String, String> curDetailMap;

		public PageRateRunnable(Activity context, boolean mIsPageOpen,
				Map<String, String> detail) {
			mAcivityRef = new WeakReference<Activity>(context);
			this.mIsPageOpen = mIsPageOpen;
			if (detail != null) {
				curDetailMap = new HashMap<String, String>();
				curDetailMap.putAll(detail);
			}
		}

		@Override
		public void run() {
			if (mAcivityRef != null && mAcivityRef.get() != null) {
				if (mIsPageOpen) {
					// A new formatter on each run, since SimpleDateFormat instances are not safe
					// to share across threads.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					long currentTimeStamp = System.currentTimeMillis();
					// 保存页面开始时间
					saveStartedTime(mAcivityRef.get(), currentTimeStamp);

					String pageName = mAcivityRef.get().getClass().getName();
					String startDate = sdf.format(new Date(currentTimeStamp));
					String detail = "";
					if (curDetailMap != null && curDetailMap.size() > 0) {
						detail = SkyJSONUtil.getInstance().compile(curDetailMap);
					}

					// All four lookups read this activity's own file written in onCreate; nulls
					// become "" so the logger always receives non-null strings.
					String parClsName = getParentClsName(mAcivityRef.get(),
							mAcivityRef.get().getClass().getName());
					if (parClsName == null)
						parClsName = "";
					String parExtraData = getParentExtraParam(
							mAcivityRef.get(), mAcivityRef.get().getClass()
									.getName());
					if (parExtraData == null)
						parExtraData = "";
					String rootClsName = getRootClsName(mAcivityRef.get(),
							mAcivityRef.get().getClass().getName());
					if (rootClsName == null)
						rootClsName = "";
					String rootExtraData = getRootExtraParam(mAcivityRef.get(),
							mAcivityRef.get().getClass().getName());
					if (rootExtraData == null)
						rootExtraData = "";

					SkyServerLogger.submitPageRateStart(mAcivityRef.get(),
							pageName, parClsName, rootClsName, detail,
							parExtraData, rootExtraData, startDate);
				} else {
					// Gives 0 if no open was ever recorded for this activity class.
					long started = getStartdTime(mAcivityRef.get());
					long currentTimeStamp = System.currentTimeMillis();
					String pageName = mAcivityRef.get().getClass().getName();
					String detail = "";
					if (curDetailMap != null && curDetailMap.size() > 0) {
						detail = SkyJSONUtil.getInstance().compile(curDetailMap);
					}

					// 发送统计请求
					String parClsName = getParentClsName(mAcivityRef.get(),
							mAcivityRef.get().getClass().getName());
					if (parClsName == null)
						parClsName = "";
					String parExtraData = getParentExtraParam(
							mAcivityRef.get(), mAcivityRef.get().getClass()
									.getName());
					if (parExtraData == null)
						parExtraData = "";
					String rootClsName = getRootClsName(mAcivityRef.get(),
							mAcivityRef.get().getClass().getName());
					if (rootClsName == null)
						rootClsName = "";
					String rootExtraData = getRootExtraParam(mAcivityRef.get(),
							mAcivityRef.get().getClass().getName());
					if (rootExtraData == null)
						rootExtraData = "";

					// If there is no start time, or the stored start lies in the future (for
					// example after a clock change), an end record is still sent, with "0" as both
					// start date and duration. Example: started=0 sends start "0" and duration
					// "0".
					if (started == 0 || (currentTimeStamp - started < 0)) {
						// 正常情况下 这个started不可能等于0
						SkyLogger.e("PAGE_RATE",
								"error because not log in page open ! start time == 0");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String closeDate = sdf.format(new Date(
								currentTimeStamp));
						// 提交页面关闭的请求
						SkyServerLogger.submitPageRateEnd(mAcivityRef.get(),
								pageName, parClsName, rootClsName, detail,
								parExtraData, rootExtraData, "0", "0",
								closeDate);
						return;
					}

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String closeDate = sdf
							.format(new Date(currentTimeStamp));
					String startDate = sdf.format(new Date(started));
					// Duration in milliseconds; for example started=1000 and now=6500 gives
					// "5500".
					long dif = Math.abs(currentTimeStamp - started);
					SkyServerLogger.submitPageRateEnd(mAcivityRef.get(),
							pageName, parClsName, rootClsName, detail,
							parExtraData, rootExtraData, startDate,
							Long.valueOf(dif).toString(), closeDate);
				}

			}
		}

	};

	/**
	 * Same open and close flow for a named sub-page inside an activity. The start time lives in
	 * the packageName:innerName file, and the reported page name is packageName:innerName. Parent
	 * and root fields are the parent and root stored for the most recently created activity.
	 */
	private static class InnerPageRateRunnable implements Runnable {
		private WeakReference<Context> mContextRef;
		private boolean mIsInnerPageOpen = false;
		private String mInnerPageName = null;
		private Map<String, String> curInnerDetailMap;

		public InnerPageRateRunnable(Context context, String innerPageName,
				boolean mIsInnerPageOpen, Map<String, String> detail) {
			mContextRef = new WeakReference<Context>(context);
			mInnerPageName = innerPageName;
			this.mIsInnerPageOpen = mIsInnerPageOpen;

			if (detail != null) {
				curInnerDetailMap = new HashMap<String, String>();
				curInnerDetailMap.putAll(detail);
			}
		}

		@Override
		public void run() {
			if (mContextRef != null && mContextRef.get() != null) {
				if (mIsInnerPageOpen) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					long currentTimeStamp = System.currentTimeMillis();
					// 保存页面开始时间
					saveInnerPageStartedTime(mContextRef.get(),
							mInnerPageName, currentTimeStamp);

					String startDate = sdf.format(new Date(currentTimeStamp));
					String detail = "";
					if (curInnerDetailMap != null && curInnerDetailMap.size() > 0) {
						detail = SkyJSONUtil.getInstance().compile(curInnerDetailMap);
					}

					// 父节点名称是当前activity
					String parCls = getCurrentActivityName(mContextRef.get());
					// 若找不到最近的页面 则直接上报这个内部页面
					if (parCls == null || parCls.length() == 0) {
						SkyServerLogger.submitPageRateStart(mContextRef.get(),
								mContextRef.get().getPackageName() + ":"
										+ mInnerPageName, "", "", detail, "",
								"", startDate);
						return;
					}

					// parCls selects the recorded activity's file, so these are the parent and
					// root saved for that activity.
					String parClsName = getParentClsName(mContextRef.get(), parCls);
					if (parClsName == null)
						parClsName = "";
					String parExtraData = getParentExtraParam(mContextRef.get(),
							parCls);
					if (parExtraData == null)
						parExtraData = "";
					String rootClsName = getRootClsName(mContextRef.get(), parCls);
					if (rootClsName == null)
						rootClsName = "";
					String rootExtraData = getRootExtraParam(
							mContextRef.get(), parCls);
					if (rootExtraData == null)
						rootExtraData = "";

					SkyServerLogger.submitPageRateStart(mContextRef.get(),
							mContextRef.get().getPackageName() + ":"
									+ mInnerPageName, parClsName, rootClsName,
							detail, parExtraData, rootExtraData, startDate);
				} else {
					// Gives 0 if this inner page was never opened under this package.
					long started = getInnerPageStartdTime(mContextRef.get(),
							mInnerPageName);
					long currentTimeStamp = System.currentTimeMillis();
					String detail = "";
					if (curInnerDetailMap != null && curInnerDetailMap.size() > 0) {
						detail = SkyJSONUtil.getInstance().compile(curInnerDetailMap);
					}

					// 父节点名称是当前activity
					String parCls = getCurrentActivityName(mContextRef.get());
					// Without a recorded activity the close is still reported with empty parent
					// and root fields, using the same zero and future-start check as below.
					if (parCls == null || parCls.length() == 0) {
						if (started == 0 || (currentTimeStamp - started < 0)) {
							// 正常情况下 这个started不可能等于0
							SkyLogger
									.e("PAGE_RATE",
											"error because not log in page open ! start time == 0");
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String closeDate = sdf.format(new Date(
									currentTimeStamp));
							// 提交页面关闭的请求
							SkyServerLogger.submitPageRateEnd(
									mContextRef.get(), mContextRef.get()
											.getPackageName()
											+ ":"
											+ mInnerPageName, "", "", detail,
									"", "", "0", "0", closeDate);
							return;
						}

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String closeDate = sdf.format(new Date(
								currentTimeStamp));
						String startDate = sdf.format(new Date(started));
						// Example: started=2000 and now=2750 gives duration "750".
						long dif = Math.abs(currentTimeStamp - started);
						SkyServerLogger.submitPageRateEnd(mContextRef.get(),
								mContextRef.get().getPackageName() + ":"
										+ mInnerPageName, "", "", detail, "",
								"", startDate, Long.valueOf(dif).toString(),
								closeDate);
						return;
					}

					// 发送统计请求
					String parClsName = getParentClsName(mContextRef.get(), parCls);
					if (parClsName == null)
						parClsName = "";
					String parExtraData = getParentExtraParam(mContextRef.get(),
							parCls);
					if (parExtraData == null)
						parExtraData = "";
					String rootClsName = getRootClsName(mContextRef.get(), parCls);
					if (rootClsName == null)
						rootClsName = "";
					String rootExtraData = getRootExtraParam(
							mContextRef.get(), parCls);
					if (rootExtraData == null)
						rootExtraData = "";

					// Same rule as for whole pages: with a missing or future start time, the start
					// and duration are sent as "0" and nothing more is done.
					if (started == 0 || (currentTimeStamp - started < 0)) {
						// 正常情况下 这个started不可能等于0
						SkyLogger.e("PAGE_RATE",
								"error because not log in page open ! start time == 0");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String closeDate = sdf.format(new Date(
								currentTimeStamp));
						// 提交页面关闭的请求
						SkyServerLogger.submitPageRateEnd(
								mContextRef.get(), mContextRef.get()
										.getPackageName() + ":"
										+ mInnerPageName, parClsName,
								rootClsName, detail, parExtraData,
								rootExtraData, "0", "0", closeDate);
						return;
					}

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String closeDate = sdf.format(new Date(currentTimeStamp));
					String startDate = sdf.format(new Date(started));
					// Elapsed milliseconds between the stored open and this close, sent as a
					// decimal string.
					long dif = Math.abs(currentTimeStamp - started);
					SkyServerLogger.submitPageRateEnd(mContextRef.get(),
							mContextRef.get().getPackageName() + ":"
									+ mInnerPageName, parClsName, rootClsName,
							detail, parExtraData, rootExtraData, startDate,
							Long.valueOf(dif).toString(), closeDate);
				}

			}
		}

	};
}
