package com.branovex.tv.task;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.branovex.tv.beans.IconBean;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.HttpConnect;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the icons of a grid's items one by one and refreshes the grid after each one; stop() ends it
 * before the next icon.
 */
public class GetListIconAsyncTask<T extends IconBean> extends AsyncTask<String, Integer, String> {

	private final List<T> list;
	private final BaseAdapter adapter;
	private volatile boolean isAlive = true;

	public GetListIconAsyncTask(List<T> list, BaseAdapter adapter) {
		this.list = list;
		this.adapter = adapter;
	}

	@Override
	protected String doInBackground(String... params) {
		List<T> cacheList = new ArrayList<T>(list);
		for (T bean : cacheList) {
			if (!isAlive) {
				return "";
			}
			if (bean.getIcon() == null && bean.getIconurl() != null && bean.getIconurl().length() > 0) {
				try {
					BitmapDrawable drawable = HttpConnect.getHttpDrawable(bean.getIconurl());
					bean.setIcon(drawable);
					publishProgress(0);
				} catch (Exception e) {
					L.d("listicon", "no pic: " + bean.getIconurl());
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (isAlive) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (isAlive) {
			adapter.notifyDataSetChanged();
		}
	}

	public void stop() {
		isAlive = false;
	}
}
