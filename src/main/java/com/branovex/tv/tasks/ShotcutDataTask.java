/*
 * Saves a list of shortcut games into the local database in the background, stamping each insert
 * with the current time. On the main thread it then calls ShotcutSuccess when the list was
 * non-empty and ShotcutFailed otherwise, passing the same list either way.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.beans.ShotCutBean;
import com.branovex.tv.services.DBService;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ShotcutDataTask  extends AsyncTask<String, Integer, String> {
	private List<ShotCutBean> gameList=new ArrayList<ShotCutBean>();
	private Context mContext;
	private ShotcutListenter  listener;


	public ShotcutDataTask(Context context,List<ShotCutBean> shotCutlist,ShotcutListenter listener) {
		this.mContext=context;
		this.gameList=shotCutlist;
		this.listener=listener;
	}
	
	
	@Override
	protected String doInBackground(String... params) {

		DBService dbService=new DBService(mContext);
		dbService.open();
		
		// A null or empty list skips the inserts, but the database is still opened and closed.
		if(gameList!=null&&gameList.size()>0)
		{

			L.d("从数据库中获取数据，给快速启动中..gameList.size()="+gameList.size());
			
			for(int i=0;i<gameList.size();i++)
			{	
				// Each insert reads the clock again, so later items get equal or later timestamps.
				long lastTime=System.currentTimeMillis();
				dbService.insertShotCutGame(gameList.get(i).getPackageName(),gameList.get(i).getIconUrl(),gameList.get(i).getGameName(),lastTime);
				
			}
		}
		else
		{
			L.d("快速启动无数据");	
		}
		dbService.close();
		// The outcome travels as the string "true" or "false", which onPostExecute compares.
		return gameList!=null&&gameList.size()>0?"true":"false";
	}
	
	


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result.equals("true"))
		{
			listener.ShotcutSuccess(gameList);
		}
		else
		{
			// Receives the constructor's list as is, which may be null or empty.
			listener.ShotcutFailed(gameList);
		}
	}




	public interface ShotcutListenter
	{
		void ShotcutSuccess(List<ShotCutBean> shotCutList);
		void ShotcutFailed(List<ShotCutBean>  shotCutList);
	}

}
