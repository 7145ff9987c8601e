// Stand-in for Baidu Frontia (com.baidu.frontia): gives the FrontiaAuthorization for third-party sign-in.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaAuthorization;

public class Frontia {
    private static final FrontiaAuthorization AUTHORIZATION = new FrontiaAuthorization();

    public static FrontiaAuthorization getAuthorization() {
        return AUTHORIZATION;
    }
}
