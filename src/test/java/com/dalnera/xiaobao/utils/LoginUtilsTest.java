package com.dalnera.xiaobao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.JianbaoUserLogInRegInfo;
import com.lidroid.xutils.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginUtilsTest {

    private static String query(RequestParams params) {
        StringBuilder query = new StringBuilder();
        for (String[] pair : params.getQueryStringParams()) {
            query.append(query.length() > 0 ? "&" : "").append(pair[0]).append('=').append(pair[1]);
        }
        return query.toString();
    }

    @Test
    public void loginIsKeptUntilLogoutAndSignsTheApiCalls() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginUtils.isLogin(context));
        assertEquals("module=jbapp&act=jb&api=index&op=orders&page=2", query(ApiParams.homeOrderParams(context, 2)));

        JianbaoUserLogInRegInfo info = new JianbaoUserLogInRegInfo();
        info.setUserId("7");
        info.setJianBaoToken("t0k");
        info.setNickName("bao");
        UserInfoUtils.saveJianBaoUserLogRegInfo(context, info);
        assertTrue(LoginUtils.isLoggedIn(context));
        assertEquals("bao", LoginUtils.getUserName(context));
        assertEquals("module=jbapp&act=jb&api=user&op=nocharge&uid=7&token=t0k", query(ApiParams.getUserNoChargeParams(context)));

        LoginUtils.logout(context);
        assertFalse(UserUtils.isLogin(context));
        assertEquals("", UserInfoUtils.getUserToken(context));
    }
}
