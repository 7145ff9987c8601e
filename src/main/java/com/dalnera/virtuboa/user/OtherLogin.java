/*
 * Lets a user sign in through third-party accounts using the Frontia authorization API, then
 * exchanges the access token it obtains for an app account through two chained JSON requests.
 * onLoad first checks for an existing app login. Only when there is none does it read which
 * platforms are already authorized, colour their spans red and attach the click handlers. A
 * successful authorize callback sends the token through oauth_login, whose reply in complete
 * triggers onRegisterOrLoginSuccess, whose own reply in complete finally calls Global.login.
 */
package com.dalnera.virtuboa.user;

import android.graphics.Color;
import android.util.Log;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorizationListener;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class OtherLogin  extends Page {
	/**
	 * Assigned only in check_user_aleadry_login, so every do_login_* and do_logout_* method
	 * depends on that method having run first in onLoad; before that the field is null.
	 */
	private FrontiaAuthorization mAuthorization;
	/**
	 * Each flag becomes true once its platform is known to be authorized, either at startup or in
	 * onSuccess; the click handlers read it to show a tip instead of authorizing again, and
	 * do_logout_all sets the flags back to false.
	 */
	public boolean weixin_loginok = false;
	public boolean qq_loginok = false;
	public boolean weibo_loginok = false;
	public boolean renren_loginok = false;

	@Override
	public Element createBody() throws Exception {
		// The body comes from the bundled HTML asset, which must contain every span and button id
		// that this class later looks up with Element.getById.
		return UIFactory.build(Schema.parse("assets://other.html"));
	}

	@Override
	protected Element createTitle() throws Exception {
		// Both title and navigator return null, so the page supplies only a body.
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	public void check_user_aleadry_login(){
		// Fetches the authorization object once and caches it in the field for all later login and
		// logout calls.
		mAuthorization = Frontia.getAuthorization();
		
		// Only WEIXIN, SINAWEIBO and QZONE are checked here; a ready platform gets its flag set
		// and its span turned red, the same state that a successful onSuccess produces.
		if(mAuthorization.isAuthorizationReady(FrontiaAuthorization.MediaType.WEIXIN.toString())){
			weixin_loginok = true;
			((Span)Element.getById("weixin_span")).setColor(Color.RED);
		}
		if(mAuthorization.isAuthorizationReady(FrontiaAuthorization.MediaType.SINAWEIBO.toString())){
			weibo_loginok = true;
			((Span)Element.getById("weibo_span")).setColor(Color.RED);
		}
		if(mAuthorization.isAuthorizationReady(FrontiaAuthorization.MediaType.QZONE.toString())) {
			((Span)Element.getById("qq_span")).setColor(Color.RED);
			qq_loginok = true;
		}		
	}
	
	@Override
	public void onLoad() throws Exception {
		// The value stays -1 when there is no login user or when the cast or getUserId throws,
		// because the exception is swallowed; any id of 0 or below, including a User whose userId
		// was never set, counts as not logged in.
		int current_id = -1;
		try{
			User user = (User)Global.getLoginUser();
			current_id = user.getUserId();
		}catch(Exception exp){
			
		}
		
		if(current_id > 0) {
			// With an app login present, only a tip is shown and no click handlers are attached,
			// so the buttons do nothing during this page load.
			this.tip("您已经登陆了APP");
		}else {
			// This must run before any handler below fires, because it initialises the
			// mAuthorization that the do_login methods use.
			check_user_aleadry_login();
			
			Element.getById("login_weixin").onClick(new ClickEvent(){
				@Override
				public void on(Page page, Element element) {
					try{
						// Checking the flag avoids a second authorize round for a platform already
						// marked ready. Exceptions from the login call are caught and dropped, so
						// a failure here gives the user no feedback.
						if(weixin_loginok){
							OtherLogin.this.tip("您微信已经登陆了");							
						}else {
							OtherLogin.this.do_login_weixin("weixin");
						}
					}catch(Exception exp){
						
					}
				}
			});
	
			Element.getById("login_weibo").onClick(new ClickEvent(){
				@Override
				public void on(Page page, Element element) {
					try{
						if(weibo_loginok){
							OtherLogin.this.tip("您微博已经登陆了");
						}else {
							OtherLogin.this.do_login_weibo("weibo");
						}
					}catch(Exception exp){
						
					}	
				}
			});
	
			Element.getById("login_qq").onClick(new ClickEvent(){
				@Override
				public void on(Page page, Element element) {
					try{
						if(qq_loginok){
							OtherLogin.this.tip("您QQ已经登陆了");							
						}else {
							OtherLogin.this.do_login_qqzone("qq");
						}
					}catch(Exception exp){
						
					}
				}
			});
	
			// Logout-all is wired whatever the current flags are.
			Element.getById("login_outall").onClick(new ClickEvent(){
				@Override
				public void on(Page page, Element element) {
					try{
						OtherLogin.this.do_logout_all();					
					}catch(Exception exp){
						
					}
				}
			});
		}
	}
	
	/**
	 * Builds the query from configuration: app name "A", empty push ids and token "T" give
	 * "?app=A&buserid=&bchannelid=&access_token=T", since the push ids default to "" when absent.
	 * The request's result arrives in complete or error under the mission name "oauth_login".
	 */
	public void oauth_login(String access_token){
		Configuration conf = Configuration.getInstance();
		
		String query = "?app="+Configuration.getInstance().getProperty("app_name");
		query += "&buserid="+conf.getString("baidu-push-user-id", "");
		query += "&bchannelid="+conf.getString("baidu-push-channel-id", "");
		
		query += "&access_token="+access_token;
		
		new JsonRequestor("oauth_login", "https://accounts.example/mobile/user/oauth_login.jsp"+query).go();
	}
	
	/**
	 * The account is stored in the configuration before the second request, so uid, name, token
	 * and the third-party marker stay saved even if the follow-up call fails. Token and username
	 * are UTF-8 URL-encoded, while uid is an int and needs no encoding; if encoding throws, the
	 * request is silently not sent.
	 */
	public void onRegisterOrLoginSuccess(int uid, String username, String token){
		Configuration conf = Configuration.getInstance();
		conf.put("user-id", uid);
		conf.put("user-name", username);
		conf.put("user-token", token);
		conf.put("login_oauth", 1);//表示是第三方登陆的
				
		try{
			String check_token_api = "https://auction.example/zxp/new/i.php?act=39";
			check_token_api += "&uid=" + uid;
			check_token_api += "&token=" + URLEncoder.encode(token,"UTF-8");
			check_token_api += "&user_name=" + URLEncoder.encode(username,"UTF-8");
			// The reply returns to complete as "paimai_app_login", which is where Global.login
			// finally happens.
			new JsonRequestor("paimai_app_login", check_token_api).go();
		}catch(Exception exp){

		}

	}

	/**
	 * Only do_login_baidu uses these scopes, passing them to the authorize overload that takes a
	 * scope list.
	 */
	private static final String Scope_Basic = "basic";
	private static final String Scope_Netdisk = "netdisk";
	
	private void do_login_weixin(String id) {
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.WEIXIN.toString(),
				new FrontiaAuthorizationListener.AuthorizationListener() {
					// The span and flag are set before the token is forwarded, so the platform
					// shows as logged in even if the later app-account requests fail.
					public void onSuccess(FrontiaUser result) {
						((Span)Element.getById("weixin_span")).setColor(Color.RED);
						weixin_loginok = true;
						get_userinfo(FrontiaAuthorization.MediaType.WEIXIN.toString(),result.getAccessToken());
					}
					public void onFailure(int errorCode, String errorMessage) {
					}
					public void onCancel() {
						Log.e("sina_cancel", "cancel");
					}
				});
	}

	private void do_login_weibo(String id) {
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
				new FrontiaAuthorizationListener.AuthorizationListener() {
					public void onSuccess(FrontiaUser result) {
						((Span)Element.getById("weibo_span")).setColor(Color.RED);
						weibo_loginok = true;
						get_userinfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),result.getAccessToken());
					}
					public void onFailure(int errorCode, String errorMessage) {
					}
					public void onCancel() {
					}
				});
	}

	private void do_logout_weibo() {
		// The boolean only selects which tip is shown; none of the per-platform flags or span
		// colours are changed here.
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString());
		if (result) {
			tip("新浪微博退出成功");
		} else {
			tip("新浪微博退出失败");
		}
	}

	private void do_login_qqweibo(String id) {
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.QQWEIBO.toString(),
			new FrontiaAuthorizationListener.AuthorizationListener() {
				public void onSuccess(FrontiaUser result) {
			    }
				public void onFailure(int errorCode, String errorMessage) {
			    }
				public void onCancel() {
				}
			});
	}

	private void do_logout_qqweibo() {
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.QQWEIBO.toString());
		if (result) {
			tip("qq微博退出成功");
		} else {
			tip("qq微博退出失败");
		}
	}

	private void do_login_qqzone(String id) {
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.QZONE.toString(),
				new FrontiaAuthorizationListener.AuthorizationListener() {
					public void onSuccess(FrontiaUser result) {
						((Span)Element.getById("qq_span")).setColor(Color.RED);
						qq_loginok = true;
						get_userinfo(FrontiaAuthorization.MediaType.QZONE.toString(),result.getAccessToken());
					}
					public void onFailure(int errorCode, String errorMessage) {
					}
					public void onCancel() {
					}
				});
	}

	private void do_logout_qqzone() {
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.QZONE.toString());
		if (result) {
			tip("qq空间退出成功");
		} else {
			tip("qq空间退出失败");
		}
	}

	private void do_login_kaixin(String id) {
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.KAIXIN.toString(),
				new FrontiaAuthorizationListener.AuthorizationListener() {
					public void onSuccess(FrontiaUser result) {
						// Unlike the WEIXIN, SINAWEIBO and QZONE callbacks, this one forwards the
						// token without touching any span or flag.
						get_userinfo(FrontiaAuthorization.MediaType.KAIXIN.toString(),result.getAccessToken());
					}
					public void onFailure(int errorCode, String errorMessage) {
					}
					public void onCancel() {
					}
				});
	}

	private void do_logout_kaixin() {
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.KAIXIN.toString());
		if (result) {
			tip("开心网退出成功");
		} else {
			tip("开心网退出失败");
		}
	}

	private void do_login_renren(String id) {
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.RENREN.toString(),
				new FrontiaAuthorizationListener.AuthorizationListener() {
					public void onSuccess(FrontiaUser result) {
						get_userinfo(FrontiaAuthorization.MediaType.RENREN.toString(),result.getAccessToken());
					}
					public void onFailure(int errorCode, String errorMessage) {
					}
					public void onCancel() {
					}
				});
	}

	private void do_logout_renren() {
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.RENREN.toString());
		if (result) {
			tip("人人网退出成功");
		} else {
			tip("人人网退出失败");
		}
	}

	/**
	 * This is the only login method that requests explicit scopes, the two constants defined
	 * above.
	 */
	protected void do_login_baidu(String id) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(Scope_Basic);
		list.add(Scope_Netdisk);
		mAuthorization.authorize(this, FrontiaAuthorization.MediaType.BAIDU.toString(),
				list, new FrontiaAuthorizationListener.AuthorizationListener() {
					
					@Override
					public void onSuccess(FrontiaUser result) {
						get_userinfo(FrontiaAuthorization.MediaType.BAIDU.toString(),result.getAccessToken());
					}
					
					public void onFailure(int errCode, String errMsg) {
					}

					@Override
					public void onCancel() {
					}
				});
	}

	protected void do_logout_baidu() {
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.BAIDU.toString());
		if (result) {
			tip("百度退出成功");
		} else {
			tip("百度退出失败");
		}
	}

	private void do_logout_all() {
		// This clears every platform at once and resets the per-platform flags. The span colours
		// are not touched.
		boolean result = mAuthorization.clearAllAuthorizationInfos();
		// The flags are reset only when clearing reports success; on failure they keep their
		// values.
		if (result) {
			weixin_loginok = false;
			qq_loginok = false;
			weibo_loginok = false;
			renren_loginok = false;
			tip("所有登录退出成功");
		} else {
			tip("所有登录退出失败");
		}
	}
	
	/**
	 * The platform argument is not used, so every platform's token goes to the same oauth_login
	 * request.
	 */
	private void get_userinfo(String platform,String access_token) {
		this.oauth_login(access_token);
	}
	
	@Override
	public void complete(String mission, Object data) throws Exception {
		// The base class sees the mission first; only the two mission names below are handled
		// here, and any other falls through.
		super.complete(mission, data);
		if("oauth_login".equals(mission)){
			// The reply's "data" object must carry uid, username and token; a missing key throws
			// JSONException out of complete, and onRegisterOrLoginSuccess is not reached.
			JSONObject json = ((JSONObject)data).getJSONObject("data");
			int uid = json.getInt("uid");
			String username = json.getString("username");
			String token = json.getString("token");
			
			this.onRegisterOrLoginSuccess(uid, username, token);
		}else if("paimai_app_login".equals(mission)){
			JSONObject json = (JSONObject)data;
			// cookie_token and user_info both sit under "data", whereas login_msg is read from the
			// top-level object.
			String cookie_token = json.getJSONObject("data").getString("cookie_token");
			// getJSONObject throws if user_info is absent, which aborts before Global.login.
			JSONObject info = json.getJSONObject("data").getJSONObject("user_info");
			
			//同步Global.login
			User user = new User();
			// head_img is optional and falls back to the bundled default avatar; the chain works
			// because each User setter returns the same instance.
			user.setUserId(info.getInt("uid")).setUsername(info.getString("username"))
					.setHeadimg(info.optString("head_img", "res://avatar_none.png"));
			
			Global.login(cookie_token, user);
			
			// This is read after Global.login, so a missing login_msg throws only after the login
			// has already been recorded.
			String login_msg = json.getString("login_msg");
			// If the server message contains the login-success phrase, it is rewritten to the
			// registration-success phrase before it is shown; otherwise it is shown as received.
			if(login_msg.indexOf("登陆成功") !=-1){
				login_msg = login_msg.replace("登陆成功", "注册成功");
			}
			this.tip(login_msg);
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		// Each failure tip is prefixed to the exception message; missions other than these two get
		// only the base-class handling.
		if("oauth_login".equals(mission)){
			this.tip("操作失败:"+ex.getMessage());
		}else if("paimai_app_login".equals(mission)){
			this.tip("登陆失败:"+ex.getMessage());
		}
	}
}
