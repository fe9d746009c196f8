/*
 * Sends the package names of the user's installed apps, plus those reported by
 * CommonUtil.getPackageNameVersion, to the server and hands back the games it recognizes.
 * doInBackground collects the names, joins them into one slash-separated string and posts it with
 * the terminal id. The response callback fills mlist and calls the success or failure listener
 * method. onPostExecute calls notifyDataChange whatever the outcome, since doInBackground returns
 * the fixed string "false".
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.beans.AppBean;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.FreeInstallbean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.LancherBiz;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传已安装应用的包名列表，向服务器查询已安装的游戏
 *
 */
public class CheckInstalledTask extends AsyncTask<String, Integer, String> {
	private ArrayList<AppBean> mAppBeanList;
	private List<String> list_installed = new ArrayList<String>();
	private List<DownloadingListBean> mlist = new ArrayList<DownloadingListBean>();
	private Context context;
	private String url;
	private InstalledAppListenter mListenter;

	public CheckInstalledTask(Context context,InstalledAppListenter mListenter) {
		this.context = context;
		this.mListenter = mListenter;
	}

	@Override
	protected String doInBackground(String... params) {
		
		mAppBeanList = LancherBiz.getUserApps(context);

		for (AppBean ls : mAppBeanList) {
			list_installed.add(ls.getPackageName());
		}

		// Only the package names are needed from here on, so the reference to the bean list is
		// dropped.
		mAppBeanList = null;
		
		StringBuffer tempBuffer = new StringBuffer();
		// Names are joined with "/" and no trailing separator: names a, b, c become "a/b/c".
		for (int i = 0; i < list_installed.size(); i++) {
			String temp2 = list_installed.get(i);
			if (i == list_installed.size() - 1) {
				tempBuffer.append(temp2);
			} else {
				tempBuffer.append(temp2 + "/");
			}
		}
		CommonUtil.getPackageNameVersion(context,true, new CommonUtil.GetPackageListener() {

			@Override
			public void Result(List<FreeInstallbean> freeInstallList) {
				// Entries from this callback are prefixed with "/" so they extend the joined
				// string: "a/b" plus c gives "a/b/c". If no user apps were found the result starts
				// with a slash, as in "/c". Null entries are skipped.
				for(int i = 0 ; i < freeInstallList.size() ; i++){
					if(freeInstallList.get(i) != null){
						tempBuffer.append("/" + freeInstallList.get(i).getPackageName());
					}
				}
			}
		});

		String packages = tempBuffer.toString();
		url = Urls.getInstalledGameUrl();
		final List<NameValuePair> post_list = new ArrayList<NameValuePair>();
		post_list.add(new BasicNameValuePair("packages", packages));
		post_list.add(new BasicNameValuePair("terminal_id", PreferenceUtil
					.getTerminalId(context)));
		HttpUtils.postString(context,false, url, new TubeTask(context, new IResponse() {
			@Override
			public void response(ArrayList<IData> resultList, int resultCode,
					Object... objects) throws Exception {
				// Success needs result code 0 and a non-empty result list; a null list, an empty
				// list or any other code all go to installedAppCallFailed.
				if(resultCode == 0){
					if(resultList == null){
						mListenter.installedAppCallFailed();
					}else{
						int size = resultList.size();
						if(size <= 0){
							mListenter.installedAppCallFailed();
						}else{
							// The raw cast copies the result entries into mlist unchecked as
							// DownloadingListBean elements before the listener receives them.
							mlist.addAll((List) resultList);
							mListenter.installedAppCallSuccess(mlist);
						}
					}
				}else{
					mListenter.installedAppCallFailed();
				}
			}
		},42,0,false,url),post_list);
		return "false";
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mListenter.notifyDataChange();
	}
	
	
	
	public interface InstalledAppListenter{
		public void installedAppCallSuccess(List<DownloadingListBean> mlist);
		public void installedAppCallFailed();
		public void notifyDataChange();
	}


}
