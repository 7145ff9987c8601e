/*
 * Logs a user in through two chained HTTP requests run on the AsyncTask thread pool. login sends
 * the app package name, user name and password to the first endpoint. That listener parses the
 * JSON reply and, when it has no error flag and a data object, fills a second parameter map and
 * starts the second request. The second map holds the returned id, the URL-encoded name and token,
 * the device UUID and fixed routing values. The second listener stores the user info and head
 * image path, then opens MainActivity on the user tab, using the context most recently passed to
 * getsInstance.
 */
package com.dalnera.xiaobao.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.JianbaoUserLogInRegInfo;
import com.dalnera.xiaobao.domain.JianbaoUserLogInRegResponse;
import com.dalnera.xiaobao.domain.RegistLoginInfo;
import com.dalnera.xiaobao.domain.RegistLoginResponse;
import com.dalnera.xiaobao.network.StringRequestListener;
import com.dalnera.xiaobao.network.StringRequestTask;
import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.dalnera.xiaobao.utils.DeviceUtil;
import com.dalnera.xiaobao.utils.UserInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录管理类
 */
public class UserLoginManeger {

    /**
     * One shared instance; getsInstance swaps its context instead of creating a new one.
     */
    private static UserLoginManeger sInstance;
    private Context mContext;
    
    private final String KEY_APP_NAME = "app";
    //用户名
    private final String KEY_USER_NAME = "username";
    //用户密码
    private final String KEY_USER_PASSWORD = "password";
    
    //建宝用户id
    private final String KEY_USER_ID = "user_id";
    //建宝用户名
    private final String KEY_USERNAME = "user_name";
    //建宝用户授权令牌
    private final String KEY_TOKEN = "token";
    //客户端UUID
    private final String KEY_UUID = "uuid";
    //所属功能模块
    private final String KEY_MODULE = "module";
    //行为名称
    private final String KEY_ACT = "act";
    //接口功能
    private final String KEY_API = "api";
    //接口方法
    private final String KEY_OPRATION = "op";
    
    
    //博宝登录任务的异步任务
    private StringRequestTask mBobaoLoginStringRequestTask;
    /**
     * Task for the second request, kept so a later first-stage success can cancel one still
     * running.
     */
    private StringRequestTask mJainbaoLoginStringRequestTask;
    
    
    
    /*consts for bobao login*/
    private String mBobaoLoginUrl = "https://login.vendor.example/mobile/user/login.jsp";
    /**
     * Reused across login calls: each call overwrites the same three keys rather than building a
     * new map.
     */
    private Map<String, String> mBobaoLoginRequestParamMap =  new HashMap<String, String>();
    
    /*consts for jianbao login*/
    private String mJianBaoLoginUrl = "https://api.vendor.example/index.php";
    /**
     * Filled only on the first listener's success path, so it holds the values from the latest
     * successful first stage.
     */
    private Map<String, String> mJianBaoLoginRequestParamMap =  new HashMap<String, String>();
    
    
    
    
    //bobao login request listener
    private StringRequestListener mBobaoLoginRequestListener = new StringRequestListener() {
    	@Override
		public void onStartingRequest() {
    		Log.e("=====博宝登陆=====", "开始");
    	}

        @Override
        public void onSuccessResponse(String response) {
        	Log.e("=====博宝登陆=====", "Rep received");
        	// getRegistLoginInfo never returns null; unparseable text comes back flagged as an
        	// error.
        	RegistLoginResponse rsp = getRegistLoginInfo(response);
        	// Both conditions must hold: a reply with error false but no data object is still
        	// treated as a failed login.
        	if (!rsp.isIsError() && rsp.getRegistLogInInfo() != null) {
        		mJianBaoLoginRequestParamMap.put(KEY_USER_ID, rsp.getRegistLogInInfo().getUid());
            	try {
					// Encoded before sending, e.g. a name "a b" goes out as "a+b"; if encoding
					// throws, the user_name key keeps whatever an earlier login stored.
					mJianBaoLoginRequestParamMap.put(KEY_USERNAME, URLEncoder.encode(rsp.getRegistLogInInfo().getUserName(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            	String tokenStr = rsp.getRegistLogInInfo().getToken();
            	try {
					// If encoding throws, tokenStr stays the raw token and is still sent.
					tokenStr = URLEncoder.encode(tokenStr,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            	mJianBaoLoginRequestParamMap.put(KEY_TOKEN, tokenStr);
            	String uuid = DeviceUtil.getUUID(mContext);
            	mJianBaoLoginRequestParamMap.put(KEY_UUID, uuid);
            	// These four routing values are the same on every call.
            	mJianBaoLoginRequestParamMap.put(KEY_MODULE, "jbapp");
            	mJianBaoLoginRequestParamMap.put(KEY_ACT, "api");
            	mJianBaoLoginRequestParamMap.put(KEY_API, "user");
            	mJianBaoLoginRequestParamMap.put(KEY_OPRATION, "login");
            	 
            	// Cancelling first keeps just one second-stage task tracked; cancel(true) may
            	// interrupt its worker thread.
            	if (mJainbaoLoginStringRequestTask != null) {
            		mJainbaoLoginStringRequestTask.cancel(true);
            	}
            	
            	mJainbaoLoginStringRequestTask = new StringRequestTask(mContext,mJianBaoLoginUrl, mJianBaoLoginRequestParamMap,mJianBaoLoginRequestListener);
            	mJainbaoLoginStringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	} else {
        		//登录失败
        		Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
        		// Failure clears the social login flag, as the second stage's failure paths also
        		// do.
        		UserInfoUtils.setSocialLogInFlg(mContext, false);
        	}
        }
        
        

        @Override
        public void onErrorResponse(String errorInfo) {
        	// Only logs; no toast is shown and the social login flag is left unchanged.
        	Log.e("=====博宝登陆=====", "Error:" + errorInfo);
        }

    };
    
    //jianbao login request listener
    private StringRequestListener mJianBaoLoginRequestListener = new StringRequestListener() {
    	@Override
		public void onStartingRequest() {
    	}

        @Override
        public void onSuccessResponse(String response) {
        	Log.e("JianbaoLoginReq", "response received");
        	// Parsed the same way as the first stage: a missing "error" counts as success,
        	// unparseable text as an error.
        	JianbaoUserLogInRegResponse rspInfo = getJianBaoRegistLoginInfo(response);
        	if (rspInfo != null) {
        		if (!rspInfo.isIsError()) {
        			// A reply with no error but no data object matches neither branch, so nothing
        			// is shown or saved.
        			if (rspInfo.getJianbaoUserInfo() != null) {
                		//登录成功
                		Toast.makeText(mContext, "登录成功!", Toast.LENGTH_SHORT).show();
                		//保存用户登录信息
                		UserInfoUtils.saveJianBaoUserLogRegInfo(mContext, rspInfo.getJianbaoUserInfo());
                		
                		//缓存用户头像
                		UserInfoUtils.saveCacheHeadImagePath(mContext, rspInfo.getJianbaoUserInfo().getHeadImgUrl());
                		// The flag is cleared on success as well, so every finished second-stage
                		// reply leaves it false.
                		UserInfoUtils.setSocialLogInFlg(mContext, false);
                		Intent toUser = new Intent(mContext,MainActivity.class);
                		toUser.putExtra("key_main_page_fragment_id", R.id.tv_user);
                        // The finish call casts mContext to Activity, so the context last given to
                        // getsInstance must be an Activity or a ClassCastException is thrown.
                        mContext.startActivity(toUser);
                        ((Activity) mContext).finish();
                	}
				}else {
					//登录失败
					Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
					UserInfoUtils.setSocialLogInFlg(mContext, false);
				}
        	}else {
				//登录失败
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
				UserInfoUtils.setSocialLogInFlg(mContext, false);
			}
        }

        @Override
        public void onErrorResponse(String errorInfo) {
        	Log.e("JianbaoLoginReq", errorInfo);
        	// Shows a failure toast but, unlike the rejected-reply branches, leaves the social
        	// login flag alone.
        	Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
        }
    };
    
    private UserLoginManeger(Context context){
        mContext = context;
    }
    
    /**
     * 获取单例
     */
    public static UserLoginManeger getsInstance(Context context){
        // The first call creates the instance; later calls keep its tasks and maps but point it at
        // the newest context.
        if(sInstance == null){
            sInstance =  new UserLoginManeger(context);
        } else {
            sInstance.mContext = context;
        }
        return sInstance;
    }
    
    /**
     * Starts the first stage and returns at once; the outcome arrives only through the two
     * listeners.
     */
    public void login(String userName, String passwd){
        // An earlier first-stage task that is still running is cancelled so it does not run
        // alongside the new attempt.
        if(mBobaoLoginStringRequestTask != null){
            mBobaoLoginStringRequestTask.cancel(true);
        }
        
        mBobaoLoginRequestParamMap.put(KEY_APP_NAME, mContext.getPackageName());
        mBobaoLoginRequestParamMap.put(KEY_USER_NAME, userName);
        mBobaoLoginRequestParamMap.put(KEY_USER_PASSWORD, passwd);
        
        mBobaoLoginStringRequestTask = new StringRequestTask(mContext, mBobaoLoginUrl, mBobaoLoginRequestParamMap, mBobaoLoginRequestListener);
        mBobaoLoginStringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    
    
    
    /**
     * Maps the first-stage JSON into RegistLoginResponse: "error" defaults to false and "message"
     * to "", and each field of "data" defaults to "", so a data object without "token" gives an
     * empty token, not null.
     */
    private RegistLoginResponse getRegistLoginInfo(String json){
    	RegistLoginResponse registLoginResponse = new RegistLoginResponse();
    	JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(json);
				boolean errorFlg = jsonObj.optBoolean("error", false);
		    	String message = jsonObj.optString("message", "");
		    	registLoginResponse.setIsError(errorFlg);
		    	registLoginResponse.setMsg(message);
		    	
		    	JSONObject infoJObj = jsonObj.optJSONObject("data");
		    	if (infoJObj != null) {
		    		String infoUid = infoJObj.optString("uid", "");
		    		String userName = infoJObj.optString("username", "");
		    		String token = infoJObj.optString("token", "");
		    		RegistLoginInfo info = new RegistLoginInfo();
		    		info.setUid(infoUid);
		    		info.setUserName(userName);
		    		info.setToken(token);
		    		registLoginResponse.setRegistLogInInfo(info);
				}
			} catch (JSONException e) {
				// On malformed JSON the error flag is forced true and no login info is set.
				e.printStackTrace();
				registLoginResponse.setIsError(true);
			}
    	
    	return registLoginResponse;
    }
    
    
    /**
     * Reads the second-stage reply the same way, taking user_id, user_name, token and headimg from
     * "data" with "" defaults; no message field is read.
     */
    private JianbaoUserLogInRegResponse getJianBaoRegistLoginInfo(String json){
    	JianbaoUserLogInRegResponse registLoginResponse = new JianbaoUserLogInRegResponse();
    	JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(json);
				boolean errorFlg = jsonObj.optBoolean("error", false);
		    	registLoginResponse.setIsError(errorFlg);
		    	
		    	// optJSONObject yields null when "data" is absent or not an object, leaving the
		    	// user info unset.
		    	JSONObject infoJObj = jsonObj.optJSONObject("data");
		    	if (infoJObj != null) {
		    		String userId = infoJObj.optString("user_id", "");
		    		String nickName = infoJObj.optString("user_name", "");
		    		String jianbaoToken = infoJObj.optString("token", "");
		    		String headImg = infoJObj.optString("headimg", "");
		    		JianbaoUserLogInRegInfo info = new JianbaoUserLogInRegInfo();
		    		info.setUserId(userId);
		    		info.setNickName(nickName);
		    		info.setJianBaoToken(jianbaoToken);
		    		info.setHeadImgUrl(headImg);
		    		registLoginResponse.setJianbaoUserInfo(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				registLoginResponse.setIsError(true);
			}
    	
    	return registLoginResponse;
    }
}
