package cn.egame.terminal.download;

import android.database.Cursor;

/**
 * Reads every task row off the main thread and shows key, state and progress in DemoActivity's
 * text view.
 */
class DbQueryThread extends Thread {

	private final DemoActivity activity;

	DbQueryThread(DemoActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		final StringBuilder sb = new StringBuilder();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(DemoActivity.taskUri,
					new String[] { "k_name", "state", "size_d", "size_t" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				sb.append(cursor.getString(0)).append(": ").append(cursor.getInt(1)).append("  ")
						.append(cursor.getLong(2)).append('/').append(cursor.getLong(3)).append('\n');
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.downBackView.setText(sb.toString());
			}
		});
	}
}
