/*
 * Forwards token reads and saves of login details to LoginUtils under other names, and keeps no
 * state of its own.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;

import com.dalnera.xiaobao.domain.JianbaoUserLogInRegInfo;

/**
 * Other names for the login state in {@link LoginUtils}.
 */
public class UserInfoUtils {

    public static String getUserToken(Context context) {
        return LoginUtils.getToken(context);
    }

    public static void saveJianBaoUserLogRegInfo(Context context, JianbaoUserLogInRegInfo info) {
        // Only the user id, token, nickname and head image URL of the info object are saved. A
        // null info throws before anything is written.
        LoginUtils.saveUser(context, info.getUserId(), info.getJianBaoToken(), info.getNickName(), info.getHeadImgUrl());
    }

    public static void saveCacheHeadImagePath(Context context, String headImage) {
        LoginUtils.saveHeadImage(context, headImage);
    }

    public static void setSocialLogInFlg(Context context, boolean social) {
        LoginUtils.setSocialLogin(context, social);
    }
}
