/*
 * Reports the opening or closing of an Activity to the server logger, using the activity's fully
 * qualified class name as the page. A task built for an open saves the current time through
 * SkyStartActivity.saveStartedTime and submits a start event. A task built for a close reads that
 * time back with getStartdTime, computes the elapsed milliseconds and submits an end event. Parent
 * and root page details are looked up by the activity's class name, and null results are replaced
 * by empty strings.
 */
package com.obbetia.framework.skysdk.ipc;

import android.app.Activity;
import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class PageRateRunnable implements Runnable{

	/**
	 * Copy of the caller's extras taken at construction, or null; it is compiled to JSON only when
	 * it is non-empty.
	 */
	private Map curDetailMap;
	/**
	 * Held weakly so that a pending task does not keep a finished activity alive; run exits
	 * quietly if the activity has been collected.
	 */
	private WeakReference mAcivityRef;
	private boolean mIsPageOpen = false;

	public PageRateRunnable(Activity activity, boolean isPageOpen, Map extra) {
		mAcivityRef = new WeakReference(activity);
		
		mIsPageOpen = isPageOpen;
		if (extra != null) {
			curDetailMap = new HashMap();
			curDetailMap.putAll(extra);
		}
		
	}

	@Override
	public void run() {
		// The referent is read once into a local, so it cannot be cleared between the null check
		// and the uses below.
		final Activity activity = mAcivityRef == null ? null : (Activity) mAcivityRef.get();
		if (activity == null)
			return;
		if (mIsPageOpen) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long activityPageStart = System.currentTimeMillis();
			// Saved before submitting, so that the matching close task for this activity can
			// compute a duration from it.
			SkyStartActivity.saveStartedTime(activity, activityPageStart);
			String strTime = dateFormat.format(new Date(activityPageStart));
			
			// The page is the class name, so different instances of the same Activity class report
			// the same page.
			String page = activity.getClass().getName();
			String detailJsonStr = "";
			if (curDetailMap != null && curDetailMap.size() > 0) {
				detailJsonStr = SkyJSONUtil.getInstance().compile(curDetailMap);
			}
			String parentPageStr = SkyStartActivity.getParentClsName((Context) activity, activity.getClass().getName());
			String parentPage = parentPageStr == null ? "" : parentPageStr;
			String parentReferenceStr = SkyStartActivity.getParentExtraParam((Context) activity, activity.getClass().getName());
            String parentReference = parentReferenceStr == null ? "" : parentReferenceStr;
			String rootPageStr = SkyStartActivity.getRootClsName((Context) activity, activity.getClass().getName());
            String rootPage = rootPageStr == null ? "" : rootPageStr;
			String rootReferenceStr = SkyStartActivity.getRootExtraParam((Context) activity, activity.getClass().getName());
            String rootReference = rootReferenceStr == null ? "" : rootReferenceStr;
			
			SkyServerLogger.submitPageRateStart((Context) activity, page,
					parentPage, rootPage, detailJsonStr, parentReference, rootReference, strTime);
			
			
		} else {
			// Close path: the start time comes from the same activity that the open path passed to
			// saveStartedTime.
			long activityStartTime = SkyStartActivity.getStartdTime(activity);
			long activityEndTime = System.currentTimeMillis();
			
			String page = activity.getClass().getName();
			String detailJsonStr = "";
			
			String parentPage = "";
			String parentReference = "";
			
			if (curDetailMap != null && curDetailMap.size() > 0) {
				detailJsonStr = SkyJSONUtil.getInstance().compile(curDetailMap);
			}
			
			String parentPageStr = SkyStartActivity.getParentClsName((Context) activity, activity.getClass().getName());
			parentPage = parentPageStr == null ? "" : parentPageStr;
			String parentReferenceStr = SkyStartActivity.getParentExtraParam((Context) activity, activity.getClass().getName());
			parentReference = parentReferenceStr == null ? "" : parentReferenceStr;
			String rootPageStr = SkyStartActivity.getRootClsName((Context) activity, activity.getClass().getName());
			String rootPage = rootPageStr == null ? "" : rootPageStr;
			String rootReferenceStr = SkyStartActivity.getRootExtraParam((Context) activity, activity.getClass().getName());
			String rootReference = rootReferenceStr == null ? "" : rootReferenceStr;
			// A start of 0, or a start later than now, counts as missing. For example, a saved
			// 2000 and a current 62000 give a duration of 60000 ms, sent as "60000", with both
			// times formatted as yyyy-MM-dd HH:mm:ss.
			if (activityStartTime != 0 && (activityEndTime - activityStartTime) >= 0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String end = dateFormat.format(new Date(activityEndTime));
				String start = dateFormat.format(new Date(activityStartTime));
				long duration = Math.abs(activityEndTime - activityStartTime);
				
				SkyServerLogger.submitPageRateEnd((Context) activity, page, parentPage, rootPage, detailJsonStr, parentReference, rootReference, start, Long.valueOf(duration).toString(),
						end);
			} else {
				// A missing start time is logged as an error, but an end event is still submitted,
				// with start and duration set to "0".
				SkyLogger.e("PAGE_RATE", "error because not log in page open ! start time == 0");
				String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(activityEndTime));
				SkyServerLogger.submitPageRateEnd((Context) activity, page, parentPage, rootPage, detailJsonStr, parentReference, rootReference, "0", "0",
						end);
				
			}
			
			
		}
		
		
	}

}
