/*
 * Page subclass with no body, title or navigator and an empty onLoad, so opening it shows nothing
 * of its own.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;

public class UserPayGoods extends Page {
    @Override
    protected Element createBody() throws Exception {
        return null;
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

    }
}
