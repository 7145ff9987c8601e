package com.dalnera.virtuboa;

import android.app.Activity;
import android.content.Intent;

import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Tree;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Test helpers for the pages: open one, find its elements, tap them, see what it started. */
final class Pages {
    private Pages() {
    }

    static <T extends Page> T open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    static <T extends Page> T open(Class<T> page) {
        return open(page, new Intent());
    }

    /** The element of that page with this id, or null. */
    static Element find(Page page, String id) {
        for (Element e : Tree.all(page.getRoot())) {
            if (id.equals(e.getId())) {
                return e;
            }
        }
        return null;
    }

    static void tap(Page page, String id) {
        find(page, id).getContentView().performClick();
    }

    /** Logs in through the login page (seed user tester01), over https. */
    static void login() {
        com.dalnera.virtuboa.user.UserLogin page = open(com.dalnera.virtuboa.user.UserLogin.class);
        ((com.dalnera.xiaobao.ui.Input) find(page, "username")).setValue("tester01");
        ((com.dalnera.xiaobao.ui.Password) find(page, "password")).setValue("123456");
        com.dalnera.xiaobao.ServerRule.withoutPlainHttp(() -> {
            tap(page, "btn_login");
            com.dalnera.xiaobao.ServerRule.awaitMain(page::isFinishing);
        });
    }

    /** Taps, then waits until the page shows the toast. */
    static void tapUntilTip(Page page, String id, String tip) {
        tap(page, id);
        com.dalnera.xiaobao.ServerRule.awaitMain(() -> tip.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Lifts a finger off the element (pages that bind onTouch act on "up"). */
    static void touch(Page page, String id) {
        find(page, id).getContentView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Says yes to the confirm dialog on screen. */
    static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** True when some Span of the page shows the text. */
    static boolean shows(Page page, String text) {
        for (Element e : Tree.all(page.getRoot())) {
            if (e instanceof com.dalnera.xiaobao.ui.Span && text.equals(((com.dalnera.xiaobao.ui.Span) e).getText())) {
                return true;
            }
        }
        return false;
    }

    /** How many elements of the page have an id matching the pattern. */
    static int count(Page page, String idPattern) {
        int n = 0;
        for (Element e : Tree.all(page.getRoot())) {
            n += e.getId() != null && e.getId().matches(idPattern) ? 1 : 0;
        }
        return n;
    }

    /** The next page the activity started (null when none). */
    static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }
}
