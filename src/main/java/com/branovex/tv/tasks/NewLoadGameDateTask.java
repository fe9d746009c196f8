/*
 * Finds which rows of the download list need redrawing. The background step reads the downloading
 * rows from the download content provider, newest _id first. Each DownItem's bak value is then
 * matched against the package names of those rows, and every matching row index is published.
 * onProgressUpdate forwards each index to DownLoadManagerAdapter.updateView on the main thread.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import cn.egame.terminal.download.model.DownItem;

import com.branovex.tv.adapters.DownLoadManagerAdapter;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

public class NewLoadGameDateTask  extends AsyncTask<String, Integer, Boolean>{

	private Context context;
	/**
	 * Refilled on each run; its indexes, in _id descending order, are the positions handed to
	 * updateView.
	 */
	private ArrayList<DownloadingListBean> mGameList=new ArrayList<>();
	private List<DownItem> downItems;
	private DownLoadManagerAdapter downLoadManagerAdapter;
	
	public NewLoadGameDateTask(Context context,List<DownItem> downItems,DownLoadManagerAdapter downLoadManagerAdapter) {
		this.downItems=downItems;
		this.context=context;
		this.downLoadManagerAdapter=downLoadManagerAdapter;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		mGameList.clear();
		mGameList.addAll(getDownloadingData());
		// Every matching row is reported, not just the first, so two rows with the same package
		// give two publishProgress calls.
		for(DownItem downItem :downItems)
		{
			String packageName=downItem.bak;
			for(int i=0;i<mGameList.size();i++)
			{
				DownloadingListBean downloadingListBean=mGameList.get(i);
				if(downloadingListBean.getPackageName().equals(packageName))
				{
					// The row is redrawn on the main thread (onProgressUpdate).
					publishProgress(i);
				}
			}
			
		}
		return true;
	}
	
	@Override
	protected void onProgressUpdate(Integer... positions) {
		// publishProgress is always called with one index, so only positions[0] is read.
		notifyAdapterDate(positions[0]);
	}

	private void notifyAdapterDate(int i)
	{
		downLoadManagerAdapter.updateView(i);
	}
	
	
	/**
	 * 从自定义URI 中获取数据
	 * @return List<DownloadingListBean>
	 */
	public List<DownloadingListBean> getDownloadingData() {
		Cursor uricursor=null;
		List<DownloadingListBean> list=new ArrayList<DownloadingListBean>();
		try{
			// Rows whose state is either of the two excluded values are left out. A failing query
			// is logged and leaves the cursor null, which yields an empty list.
			uricursor=context.getContentResolver().query(Const.CONTENT_URI, null, "state!='1141' and state!='1142'", null,  "_id desc");
		}catch (Exception e){
			L.e(e);
		}
		
		if (null != uricursor && uricursor.getCount() > 0){
			uricursor.moveToFirst();
			try{
				do {
					DownloadingListBean downloadingListBean = new DownloadingListBean(uricursor);
					list.add(downloadingListBean);
				} while (uricursor.moveToNext());
			}catch (Exception e){
				L.e(e.getMessage());
			}
		} else {
			L.d("下载中的数据获取失败");
		}
		// Reached on every path, so the cursor is closed whether or not rows were read.
		if (null != uricursor) uricursor.close();
		return list;
	}
	
}
