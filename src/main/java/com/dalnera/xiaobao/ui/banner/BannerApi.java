/*
 * Retrofit endpoint declarations that fetch banner data as a BannerModel from four relative JSON
 * paths, each resolved against the Retrofit instance's base URL.
 */
package com.dalnera.xiaobao.ui.banner;

import retrofit2.Call;
import retrofit2.http.GET;

import com.dalnera.xiaobao.domain.BannerModel;

/**
 * 广告 banner 数据接口
 */
public interface BannerApi {

	@GET("3item.json")
	Call<BannerModel> getBanners3();

	@GET("4item.json")
	Call<BannerModel> getBanners4();

	@GET("5item.json")
	Call<BannerModel> getBanners5();

	@GET("6item.json")
	Call<BannerModel> getBanners6();

}
