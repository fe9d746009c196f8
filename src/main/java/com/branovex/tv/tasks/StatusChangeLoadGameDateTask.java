/*
 * Re-reads the downloading rows from the download content provider in the background and passes
 * them to GetPositionListener.getPositionSuccess on the main thread. gameId is only logged and
 * does not filter the query. Because doInBackground always returns true, getPositionFailed is
 * never called from this class.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.branovex.tv.adapters.DownLoadManagerAdapter;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

public class StatusChangeLoadGameDateTask extends AsyncTask<String, String, Boolean>{

	private ArrayList<DownloadingListBean> mGameList = new ArrayList<DownloadingListBean>();
	private Context context;
	private String gameId;
	private GetPositionListener getPositionListener;
	private DownLoadManagerAdapter downLoadManagerAdapter;
	
	
	public StatusChangeLoadGameDateTask(Context context,String gameId,GetPositionListener getPositionListener) {
		this.context=context;
		this.getPositionListener=getPositionListener;
		this.gameId = gameId;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		mGameList.clear();
		L.d("start database", "11111111111");
		L.d("刷新的游戏ID::",gameId);
		
		// The returned list is discarded; the rows reach the listener through mGameList, which
		// getDownloadingData fills as a side effect.
		getDownloadingData();
		return true;
	}
	
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result)
		{
			L.d("querydatabase success", "11111111111");
			L.d("刷新的游戏ID::",gameId);
			getPositionListener.getPositionSuccess(mGameList);
		}

	}




	/**
	 * 从数据库中获取数据
	 * 
	 * @return List<DownloadingListBean>
	 */
	public List<DownloadingListBean> getDownloadingData() {
		Cursor uricursor=null;
		List<DownloadingListBean> list=new ArrayList<DownloadingListBean>();
		try{
			// Uses the same state filter and _id descending order as NewLoadGameDateTask, so
			// positions line up between the two lists.
			uricursor=context.getContentResolver().query(Const.CONTENT_URI, null, "state!='1141' and state!='1142'", null,  "_id desc");
		}catch (Exception e){
			L.e(e);
		}
		if (null != uricursor && uricursor.getCount() > 0) {
			uricursor.moveToFirst();
			try{
				do {
					DownloadingListBean downloadingListBean = new DownloadingListBean(uricursor);
                    list.add(downloadingListBean);
					// Each row goes into both the returned list and mGameList, and mGameList is
					// what the listener receives.
					mGameList.add(downloadingListBean);
				} while (uricursor.moveToNext());
			}catch (Exception e){
				L.e(e);
			}
		} else {
			L.d("下载中的数据获取失败");
		}
		if (null != uricursor){
			uricursor.close();
		}
		return list;
	}
	
	
	
	public interface GetPositionListener {
		public void getPositionSuccess(ArrayList<DownloadingListBean> downloadList);
		public void getPositionFailed();
	}
}
