/*
 * Reports the launcher's version and device details to the server and stores what comes back:
 * terminal id, user agent and English name. doInBackground first deletes a leftover update package
 * for the current version and builds the request URL, including the channel from getChannel. It
 * then issues a GET whose callback saves the returned UpdateInfoBean and notifies the listener.
 * getChannel reads the channel from an internal file, seeding that file from the bundled
 * channel.txt asset when it cannot be read, and stores the result under CHANNEL in the "log"
 * preferences that CheckPay reads. onPostExecute ignores the task result; outcomes reach the
 * caller only through the listener.
 */
package com.branovex.tv.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.UpdateInfoBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponseError;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DevicesInfoUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 获取大厅升级信息、更新ua、获取channel
 */
public class CheckUpdateAndUaTask extends AsyncTask<String, Integer, String> {
	
	private static String TAG = "GetUpdateAndUaTask";
	
	private Context mContext;
	private EgameApplication egameApplication;
	private UpdateAndUaListenter mListenter;
	
	private SharedPreferences logshare = null;
	private String updateFile;
	private UpdateInfoBean updateInfoBean ;

	public CheckUpdateAndUaTask(Context context,UpdateAndUaListenter listenter) {
		this.mContext = context;
		this.mListenter = listenter;
		// These are the "log" preferences where getChannel writes CHANNEL.
		logshare = mContext.getSharedPreferences("log", Context.MODE_PRIVATE);
		// The cast requires the application object to be an EgameApplication; otherwise the
		// constructor throws ClassCastException.
		egameApplication = (EgameApplication) mContext.getApplicationContext();
	}



	@Override
	protected String doInBackground(String... params) {
		String s;
		try{
			//获取版本号，并删除该版本遗留的升级包
			int versionCode = 0;
			PackageInfo packageInfo = null;
			try {
				packageInfo = mContext.getPackageManager()
						.getPackageInfo(mContext.getApplicationInfo().packageName,
								0);
				versionCode = packageInfo.versionCode;

				String path = Environment.getExternalStorageDirectory().getAbsolutePath();

				// For versionCode 25 this is the external storage root plus "/egame/update25.apk";
				// only the package named after the running version is removed.
				updateFile = path + "/egame/update" + versionCode + ".apk";

				File upFile = new File(updateFile);
				if(upFile.exists()){
					upFile.delete();
				}

			} catch (PackageManager.NameNotFoundException e) {
			   // If the package cannot be found, versionCode stays 0 and no file is deleted.
			   L.e(e);
			}

			String os = CommonUtil.getApiLevel() + "";
			int screen_width = CommonUtil.getWidthPixels(mContext);
			int screen_height = CommonUtil.getHeightPixels(mContext);

			// The screen size is sent as width*height, for example "1920*1080", and the version as
			// its decimal string.
			String url = Urls.CheckUAAndUpdate(mContext, DevicesInfoUtils.getDeviceInfo(1),
					os, screen_width + "*" +screen_height, versionCode + "", getChannel());

			HttpUtils.getString(mContext, false, url, new TubeTask(mContext, new IResponseError() {
				
				@Override
				public void responseError() {
					mListenter.checkUpdateAndUaFailed();
				}
				
				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... objects)
						throws Exception {
					if (resultCode == 0) {
						// Only the first element is used, as an UpdateInfoBean. The terminal id
						// and UA saved below are what the other tasks read back through
						// PreferenceUtil.getTerminalId and getLastUa, and the UA is also set on
						// the application object.
						updateInfoBean = (UpdateInfoBean) resultList.get(0);

						int terminal_id = updateInfoBean.getTerminalId();
						PreferenceUtil.setTerminalId(mContext,String.valueOf(terminal_id));
						String definaUaString = updateInfoBean.getDefinaUa();
						PreferenceUtil.setLastUa(mContext, definaUaString);
						egameApplication.setUA(definaUaString);
						PreferenceUtil.setEnName(mContext, updateInfoBean.getEnName());

					} else {
						L.d(TAG, "获取大厅升级信息结果为空");
					}
					// Called for both result codes; on a non-zero code updateInfoBean is whatever
					// the field already held, which is null unless an earlier response in this
					// task set it.
					mListenter.checkUpdateAndUaSuccess(updateInfoBean);
				}
			}, 43, 0,
					false, url));

			// The returned channel is dropped here; the call repeats the read and the CHANNEL
			// write.
			getChannel();
			s = "";

		}catch(Exception e){
			// On an exception the failure callback runs on the worker thread and the task returns
			// null.
			mListenter.checkUpdateAndUaFailed();
			L.e(e);
			s = null;
		}

		return s;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	public interface UpdateAndUaListenter{
		void checkUpdateAndUaSuccess(UpdateInfoBean updateInfoBean);
		void checkUpdateAndUaFailed();
	}


	/**
	 * 读取渠道号并保存到SharedPreferences
	 * @return 渠道号，读取失败时为"00000000"
	 */
	public String getChannel() {
		String channel = "";
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			// The first line of the private file "channel" is the channel; any failure opening or
			// reading it switches to the asset copy below.
			fis = mContext.openFileInput("channel");
			br = new BufferedReader(new InputStreamReader(fis));
			channel = br.readLine();
			br.close();
			fis.close();
		} catch (Exception e) {
			L.e(e);
			try {
				br = new BufferedReader(new InputStreamReader(mContext
						.getResources().getAssets().open("channel.txt")));
				channel = br.readLine();
				L.d(TAG ,"Directory =" + Const.DIRECTORY + "/channel/");
				// The asset's first line is copied into the private "channel" file so later calls
				// find it there.
				FileOutputStream fos = mContext.openFileOutput("channel",
						Context.MODE_PRIVATE);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
						fos));
				if (channel != null) {
					bw.write(channel);
				}
				br.close();
				bw.close();
				fos.close();
			} catch (IOException e1) {
				L.e(e1.getMessage());
				// A missing or unreadable asset gives eight zeros; an empty first line or end of
				// file (null) is mapped to the same default just below.
				channel = "00000000";
			}

		}
		if (channel == null || "".equals(channel)) {
			channel = "00000000";
		}

		// commit writes the value synchronously, so CHANNEL is stored before the channel is
		// returned.
		SharedPreferences.Editor edit = logshare.edit();
		edit.putString("CHANNEL", channel);
		edit.commit();
		L.d(TAG, "渠道号channel= " + channel);
		return channel;
	}
	
}
