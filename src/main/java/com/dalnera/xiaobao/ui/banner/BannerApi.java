package com.dalnera.xiaobao.ui.banner;

import a.b.f;
import a.b_2;

import com.dalnera.xiaobao.domain.BannerModel;

/**
 * 广告 banner 数据接口
 */
public interface BannerApi {

	/**
	 * Each method pairs with the JSON file named in its annotation.
	 */
	@f(a = "3item.json")
	b_2<BannerModel> getBanners3();

	@f(a = "4item.json")
	b_2<BannerModel> getBanners4();

	@f(a = "5item.json")
	b_2<BannerModel> getBanners5();

	@f(a = "6item.json")
	b_2<BannerModel> getBanners6();

}
