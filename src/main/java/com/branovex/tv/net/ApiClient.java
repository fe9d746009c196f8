package com.branovex.tv.net;

import android.os.Handler;
import android.os.Looper;

import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.bean.MemberPackageGamesBean;
import com.branovex.tv.bean.MonthProductBean;
import com.branovex.tv.bean.SpecialBean;
import com.branovex.tv.bean.UpdateBean;
import com.branovex.tv.bean.VipPackageDetailBean;
import com.branovex.tv.configs.Urls;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app server (Urls.BASE_URL); also serves the api.ApiClient name.
 */
public class ApiClient {
	private static ApiClient instance;
	private final ApiService service;

	private ApiClient() {
		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
		// callbacks on the main thread, as retrofit does on a device
		final Handler main = new Handler(Looper.getMainLooper());
		service = new Retrofit.Builder().baseUrl(Urls.BASE_URL).client(client).callbackExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				main.post(command);
			}
		}).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
	}

	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	public static ApiService getService() {
		return getInstance().service;
	}

	public Call<ClassifyBean> getClassify(String id, int page) {
		return service.getClassify(id, page);
	}

	public Call<ClassifyBean> getClassify() {
		return service.getClassify();
	}

	public Call<SpecialBean> getSpecial(String id) {
		return service.getSpecial(id);
	}

	public Call<VipPackageDetailBean> getVipPackage(String id, int page) {
		return service.getVipPackage(id, page);
	}

	public Call<MonthProductBean> getMonthProducts(String packageId) {
		return service.getMonthProducts(packageId);
	}

	public Call<MemberPackageGamesBean> getMemberPackageGames(String packageId) {
		return service.getMemberPackageGames(packageId);
	}

	public Call<ClassifyBean> getRecommendGames() {
		return service.getRecommendGames();
	}

	public Call<UpdateBean> checkUpdate(Map<String, String> params) {
		return service.checkUpdate(params);
	}

	public Call<ResponseBody> downloadFile(String url) {
		return service.downloadFile(url);
	}

	public Call<ResponseBody> checkWeiXinLogin(String url) {
		return service.get(url);
	}

	public Call<ResponseBody> getWeiXinQrCode(String url) {
		return service.get(url);
	}

	public Call<ResponseBody> changePassword(String url) {
		return service.get(url);
	}

	/** Binds a phone number to the logged-in account (form: check_code, username). */
	public Call<ResponseBody> bindPhone(String url, String token, Map<String, String> form) {
		return service.post(url, token, form);
	}
}
