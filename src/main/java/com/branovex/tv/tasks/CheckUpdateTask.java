/*
 * Sends the package name and version code of each installed app, plus entries from
 * CommonUtil.getPackageNameVersion, so the server can report which games have newer versions.
 * doInBackground formats them as a bracketed list of 'package':version objects and posts it with
 * the terminal id. The response callback forwards the result list or a failure to the listener.
 * With the one-argument constructor no listener is set, so the request is still sent but its
 * result is dropped.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branovex.tv.beans.AppBean;
import com.branovex.tv.beans.FreeInstallbean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.LancherBiz;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取已装游戏包名列表和版本号，并向服务器发送验证请求，根据服务器返回的数据，验证列表数据是否有升级游戏
 */
public class CheckUpdateTask extends AsyncTask<String, String, String> {
	private Context mContext;
	private List<AppBean> mAppBeanList;
	
	/**
	 * This is null when the one-argument constructor is used; the response callback checks for
	 * that before each call.
	 */
	private CheckUpdateListenter checkUpdateListente;
	
	public CheckUpdateTask(Context context) {
		this.mContext = context;
	}
	
	public CheckUpdateTask(Context context, CheckUpdateListenter checkUpdateListenter) {
		this.mContext = context;
		this.checkUpdateListente = checkUpdateListenter;
	}
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		mAppBeanList = LancherBiz.getUserApps(mContext);
		final List<String> packsAndVersion = new ArrayList<String>() ;
		
		for (AppBean ls : mAppBeanList) {
			// Each entry has the form 'package':version with single quotes, for example 'com.a':3.
			packsAndVersion.add("'" + ls.getPackageName() + "':" + ls.getVersionCode());
		}

		CommonUtil.getPackageNameVersion(mContext,false,new CommonUtil.GetPackageListener() {
			
			@Override
			public void Result(List<FreeInstallbean> freeInstallList) {
				for (FreeInstallbean freeInstall : freeInstallList) {
					if(freeInstall != null ){
						// Null entries from the callback are skipped; the rest use the same
						// 'package':version form.
						packsAndVersion.add("'" + freeInstall.getPackageName() + "':" + freeInstall.getVersonCode());
					}
				}
			}
		});
				
		StringBuffer tempBuffer = new StringBuffer();
		// Each entry is wrapped in braces and joined with commas, then the whole is wrapped in
		// brackets: 'a':3 and 'b':7 give [{'a':3},{'b':7}], and no entries give [].
		for (int i = 0; i < packsAndVersion.size(); i++) {
			String temp = "{" + packsAndVersion.get(i) + "}" ;
			if (i == packsAndVersion.size() - 1) {
				tempBuffer.append(temp);
			} else {
				tempBuffer.append(temp + ",");
			}
		}
		
		String packages = tempBuffer.toString();
		packages = "["+ packages +"]" ;
		L.d("gamemanager", packages);
		

		final List<NameValuePair> post_list = new ArrayList<NameValuePair>();
		post_list.add(new BasicNameValuePair("packages", packages));
		post_list.add(new BasicNameValuePair("terminal_id", PreferenceUtil.getTerminalId(mContext)));
		
		String url = Urls.getUpdateGameUrl();
		if (!TextUtils.isEmpty(packages)) {
			HttpUtils.postString(mContext, false, url, new TubeTask(mContext, new IResponse() {
				
				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... objects)
						throws Exception {
					// On code 0 the raw result list goes to the listener unfiltered; any other
					// code reports a failure.
					if(resultCode == 0){
						
						if(checkUpdateListente != null){
							checkUpdateListente.checkUpdateGameSuccess(resultList);
						}
						
					}else{
						L.d("CheckUpdateTask", " no result");
						if(checkUpdateListente != null){
							checkUpdateListente.checkUpdateGameFailed();
						}
					}
					
				}
			}, 40, 0, false, url), post_list);
		}

		return "";
	}

	public interface CheckUpdateListenter{
		void checkUpdateGameSuccess(ArrayList<IData> resultList);
		void checkUpdateGameFailed();
	}
}
