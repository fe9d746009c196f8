package com.branovex.tv.net;

import com.branovex.tv.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Retrofit callback whose failure is only logged; subclasses handle the response.
 */
public abstract class ApiCallback<T> implements Callback<T> {

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		LogUtil.log("ApiCallback", call.request().url() + " failed: " + t);
	}
}
