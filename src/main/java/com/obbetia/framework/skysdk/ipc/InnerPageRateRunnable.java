/*
 * Reports the opening or closing of a named page inside an app to the server logger, as a task
 * that whatever executor receives it can run. A task built for an open saves the current time
 * through SkyStartActivity under the page name and submits a start event. A task built for a close
 * reads back the time saved under that name, computes the elapsed milliseconds and submits an end
 * event. Parent and root page details come from the activity that SkyStartActivity reports as
 * current, and they stay empty when there is none.
 */
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class InnerPageRateRunnable implements Runnable{
	/**
	 * Private copy of the caller's extra map, or null when none was given; copying in the
	 * constructor keeps later changes to the caller's map out of the reported details.
	 */
	private Map curInnerDetailMap;
	/**
	 * Held weakly so that a queued task does not keep the context alive; run does nothing once the
	 * context has been collected.
	 */
	private WeakReference mContextRef;
	private boolean mIsInnerPageOpen = false;
	/**
	 * Page name that links an open with its close: both the saved start time and the reported page
	 * string are keyed on it.
	 */
	private String mInnerPageName = null;

	public InnerPageRateRunnable(Context context, String pageCode, boolean isPageOpen, Map extra) {
		mContextRef = new WeakReference(context);
		mInnerPageName = pageCode;
		mIsInnerPageOpen = isPageOpen;
		if (extra != null) {
			curInnerDetailMap = new HashMap();
			curInnerDetailMap.putAll(extra);
		}
	}

	@Override
	public void run() {
		if (mContextRef == null || mContextRef.get() == null)
			return;
		if (mIsInnerPageOpen) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long activityPageStart = System.currentTimeMillis();
			// The start time is saved before reporting so that a later close task for the same
			// page name can read it back through getInnerPageStartdTime.
			SkyStartActivity.saveInnerPageStartedTime((Context) mContextRef.get(), mInnerPageName, activityPageStart);
			String strTime = dateFormat.format(new Date(activityPageStart));
			
			// The reported page is the app package and the inner name joined by a colon; for
			// example, package a.b and page settings give "a.b:settings".
			String page = ((Context) mContextRef.get()).getPackageName() + ":" + mInnerPageName;
			String detailJsonStr = "";
			// A null or empty extra map leaves the detail as an empty string instead of compiled
			// JSON.
			if (curInnerDetailMap != null && curInnerDetailMap.size() > 0) {
				detailJsonStr = SkyJSONUtil.getInstance().compile(curInnerDetailMap);
			}
			
			String activityName = SkyStartActivity.getCurrentActivityName((Context) mContextRef.get());
			// With no current activity name there is nothing to look up a parent or root for, so
			// those four fields go out empty.
			if (activityName == null || activityName.length() == 0) {
				SkyServerLogger.submitPageRateStart((Context) mContextRef.get(), page,
						"", "", detailJsonStr, "", "", strTime);
			} else {
				String parentPage = SkyStartActivity.getParentClsName((Context) mContextRef.get(), activityName);
				// Each lookup result is changed from null to an empty string, so the logger never
				// receives null for these fields.
				parentPage = parentPage == null ? "" : parentPage;
				String parentReference = SkyStartActivity.getParentExtraParam((Context) mContextRef.get(), activityName);
                parentReference = parentReference == null ? "" : parentReference;
				String rootPage = SkyStartActivity.getRootClsName((Context) mContextRef.get(), activityName);
                rootPage = rootPage == null ? "" : rootPage;
				String rootReference = SkyStartActivity.getRootExtraParam((Context) mContextRef.get(), activityName);
                rootReference = rootReference == null ? "" : rootReference;
				SkyServerLogger.submitPageRateStart((Context) mContextRef.get(), page, parentPage, rootPage, detailJsonStr, parentReference, rootReference,strTime);
				
			}
			
		} else {
			// Close path: the start time is read back under the same page name that the open path
			// used when saving it.
			long innerPageStartTime = SkyStartActivity.getInnerPageStartdTime((Context) mContextRef.get(), mInnerPageName);
			long innerPageEndTime = System.currentTimeMillis();
			
			String page = ((Context) mContextRef.get()).getPackageName() + ":" + mInnerPageName;
			String detailJsonStr = "";
			
			String parentPage = "";
			String parentReference = "";
			
			if (curInnerDetailMap != null && curInnerDetailMap.size() > 0) {
				detailJsonStr = SkyJSONUtil.getInstance().compile(curInnerDetailMap);
			}
			
			String activityName = SkyStartActivity.getCurrentActivityName((Context) mContextRef.get());
			if (activityName == null || activityName.length() == 0) {
				String rootPage = "";
				String rootReference = "";
				// A start time of 0, or one later than now, is treated as missing. For example, a
				// start of 1000 and an end of 4500 give a duration of 3500 ms, reported as "3500";
				// because the difference is already non-negative here, Math.abs leaves it
				// unchanged.
				if (innerPageStartTime != 0 && (innerPageEndTime - innerPageStartTime) >= 0) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String end = dateFormat.format(new Date(innerPageEndTime));
					String start = dateFormat.format(new Date(innerPageStartTime));
					long duration = Math.abs(innerPageEndTime - innerPageStartTime);
					
					SkyServerLogger.submitPageRateEnd((Context) mContextRef.get(), page, parentPage, rootPage, detailJsonStr, parentReference, rootReference, start, Long.valueOf(duration).toString(),
							end);
				} else {
					SkyLogger.e("PAGE_RATE", "error because not log in page open ! start time == 0");
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String end = dateFormat.format(new Date(innerPageEndTime));
					SkyServerLogger.submitPageRateEnd((Context) mContextRef.get(), page, parentPage, rootPage, detailJsonStr, parentReference, rootReference, "0", "0",
							end);
					
				}
			} else {
				// Same null-to-empty lookups as the open path, but keyed by the activity name
				// reported as current at close time, not at open time.
				String parentPageStr = SkyStartActivity.getParentClsName((Context) mContextRef.get(), activityName);
				parentPage = parentPageStr == null ? "" : parentPageStr;
				String parentReferenceStr = SkyStartActivity.getParentExtraParam((Context) mContextRef.get(), activityName);
                parentReference = parentReferenceStr == null ? "" : parentReferenceStr;
				String rootPage = SkyStartActivity.getRootClsName((Context) mContextRef.get(), activityName);
                rootPage = rootPage == null ? "" : rootPage;
				String rootReference = SkyStartActivity.getRootExtraParam((Context) mContextRef.get(), activityName);
                rootReference = rootReference == null ? "" : rootReference;
				// Same validity check and duration arithmetic as the branch without an activity
				// name.
				if (innerPageStartTime != 0 && (innerPageEndTime - innerPageStartTime) >= 0) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String end = dateFormat.format(new Date(innerPageEndTime));
					String start = dateFormat.format(new Date(innerPageStartTime));
					long duration = Math.abs(innerPageEndTime - innerPageStartTime);
					
					SkyServerLogger.submitPageRateEnd((Context) mContextRef.get(), page, parentPage, rootPage, detailJsonStr, parentReference, rootReference, start, Long.valueOf(duration).toString(),
							end);
				} else {
					SkyLogger.e("PAGE_RATE", "error because not log in page open ! start time == 0");
					String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(innerPageEndTime));
					SkyServerLogger.submitPageRateEnd((Context) mContextRef.get(), page, parentPage, rootPage, detailJsonStr, parentReference, rootReference, "0", "0",
							end);
					
				}
				
			}
			
			
		}
		
		
	}

}
