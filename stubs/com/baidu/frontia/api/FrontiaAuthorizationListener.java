// Stand-in for Baidu Frontia (com.baidu.frontia): the third-party sign-in callback.
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public class FrontiaAuthorizationListener {

    public interface AuthorizationListener {
        void onSuccess(FrontiaUser result);

        void onFailure(int errorCode, String errorMessage);

        void onCancel();
    }
}
