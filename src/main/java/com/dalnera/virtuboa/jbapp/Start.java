/*
 * Splash page: it shows the app_name property in the "version" span, then redirects with 3000 as
 * the last argument, to IndexGuide the first time a given app_name is seen and to Index after
 * that.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.gen.HtmlJbappStart;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

/**
 * 启动画面
 * 
 */
public class Start extends Page {

	@Override
	protected Element createBody() throws Exception {
		return HtmlJbappStart.generate();
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected void onLoad() throws Exception {
		// 获取本机apk文件名
		Configuration conf = Configuration.getInstance();
		((Span)Element.getById("version")).setText(conf.getProperty("app_name"));
		// 是否显示引导页
		if ("true".equals(conf.getString("guide-"
				+ conf.getString("app_name", null), null))) {
			PageManager.getInstance().redirect(Index.class, true, 3000);
		} else {
			conf.put("guide-" + conf.getString("app_name", null), "true");
			PageManager.getInstance().redirect(IndexGuide.class, true, 3000);
		}
	}

	@Override
	public int exitTransition() {
		return super.enterTransition();
	}
}
