/*
 * Signs a user in with a user name and password and keeps the result as the app's session. onLoad
 * sends the three third-party buttons to OtherLogin and makes the login button start a
 * JsonRequestor mission named "login". Its outcome comes back through complete or error, which
 * match that same name. On success the response's "data" object becomes a User and is handed to
 * Global.login, two display values go to Configuration, and the page finishes.
 */
package com.dalnera.virtuboa.user;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlCommonLoginBody;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Password;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录: user name and password, checked by the account service, then kept by Global; the
 * third-party rows open OtherLogin.
 */
public class UserLogin extends Page {
	/**
	 * Created in onLoad and hidden again by complete and error, so those callbacks rely on onLoad
	 * having run first.
	 */
	Loading loading = null;

	@Override
	protected Element createBody() throws Exception {
		return HtmlCommonLoginBody.generate();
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
	protected void onLoad() {
		loading = new Loading();
		loading.Goback();
		for (String other : new String[] { "weixin", "qq", "weibo" })
			Element.getById(other).onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					PageManager.getInstance().redirect(OtherLogin.class, false);
				}
			});
		Element.getById("btn_login").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				String username = ((Input) Element.getById("username")).getValue().trim();
				String password = ((Password) Element.getById("password")).getValue();
				// Only the user name is trimmed, so a name of spaces is rejected here while a
				// password of spaces passes.
				if ("".equals(username) || "".equals(password)) {
					tip("请输入用户名和密码");
					return;
				}
				try {
					loading.JLoad();
					// Both values are URL-encoded so characters such as & or + cannot split or
					// change the query. The mission name "login" is the key complete and error
					// test for.
					new JsonRequestor("login", "https://login.vendor.example/mobile/user/login.jsp?app="
							+ getPackageName() + "&username=" + URLEncoder.encode(username, "UTF-8")
							+ "&password=" + URLEncoder.encode(password, "UTF-8")).go();
				} catch (Exception e) {
					// Failures while building or starting the request, such as an unsupported
					// encoding, land here as a tip.
					tip(e.getMessage());
				}
			}
		});
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		// The base class sees every mission first; only "login" is handled below.
		super.complete(mission, data);
		if ("login".equals(mission)) {
			loading.hide();
			// getJSONObject throws when "data" is missing or not an object, and the exception
			// leaves complete.
			JSONObject json = ((JSONObject) data).getJSONObject("data");
			User user = new User();
			user.setUserId(json.getInt("uid")).setUsername(json.getString("username"))
					.setHeadimg(json.optString("head_img", "res://avatar_none.png"));
			// Global.login stores the token and the user in Configuration, so the session outlives
			// the process.
			Global.login(json.getString("token"), user);
			Configuration conf = Configuration.getInstance();
			conf.put("user_name", user.getUsername());
			conf.put("headimg", user.getHeadimg());
			tip("登录成功");
			finish();
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		if ("login".equals(mission)) {
			loading.hide();
			tip(ex.getMessage());
		}
	}
}
