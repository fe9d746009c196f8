// Stand-in for the outside Changhong TV task-system client (not served by any registry): hands a task-progress
// record (task code, amount, reporting app, game version, game package) to the Changhong user centre, which is
// absent here, so the record is only logged.
package com.changhong.chusercenter.taskmonitor.tool;

import android.content.Context;
import android.util.Log;

public class TasksDataDeliver {

	private static final String TAG = "TasksDataDeliver";

	public TasksDataDeliver(Context context) {
	}

	public void deliverTasksSchedule(String taskCode, int amount, String fromPackage, String gameVersionCode,
			String gamePackage) {
		Log.d(TAG, "task " + taskCode + " x" + amount + " from " + fromPackage + " game " + gamePackage + " v"
				+ gameVersionCode);
	}
}
