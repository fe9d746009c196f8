package com.branovex.tv.net;

import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.bean.MemberPackageGamesBean;
import com.branovex.tv.bean.MonthProductBean;
import com.branovex.tv.bean.SearchBean;
import com.branovex.tv.bean.SpecialBean;
import com.branovex.tv.bean.UpdateBean;
import com.branovex.tv.bean.VipPackageDetailBean;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app server's JSON API used by the newer screens (paths relative to Urls.BASE_URL).
 */
public interface ApiService {

	@GET("channel/classify.json")
	Call<ClassifyBean> getClassify(@Query("channel_id") String id, @Query("current_page") int page);

	@GET("channel/my_game_channels.json")
	Call<ClassifyBean> getClassify();

	@GET("channel/special.json")
	Call<SpecialBean> getSpecial(@Query("channel_id") String id);

	@GET("member/package_detail.json")
	Call<VipPackageDetailBean> getVipPackage(@Query("package_id") String id, @Query("current_page") int page);

	@GET("member/order_month.json")
	Call<MonthProductBean> getMonthProducts(@Query("package_id") String packageId);

	@GET("member/package_games.json")
	Call<MemberPackageGamesBean> getMemberPackageGames(@Query("package_id") String packageId);

	@GET("search/game.json")
	Call<SearchBean> search(@Query("key") String key);

	@GET("channel/categories.json")
	Call<ClassifyBean> getCategories();

	@GET("channel/recommended.json")
	Call<ClassifyBean> getRecommended();

	@GET("channel/exit_recommend.json")
	Call<ClassifyBean> getRecommendGames();

	@GET("hall/upgrade.json")
	Call<UpdateBean> checkUpdate(@QueryMap Map<String, String> params);

	@Streaming
	@GET
	Call<ResponseBody> downloadFile(@Url String url);

	@GET
	Call<ResponseBody> get(@Url String url);

	@FormUrlEncoded
	@POST
	Call<ResponseBody> post(@Url String url, @Field("access_token") String token, @FieldMap Map<String, String> form);
}
