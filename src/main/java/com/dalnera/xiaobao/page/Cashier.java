/*
 * Shows a payment page in an embedded browser and reports back whether the payment succeeded,
 * failed or was cancelled. createBody builds the browser plus a hidden progress bar, and
 * createNavigator builds close and refresh icons and a finish button. onLoad then wires browser
 * and button events and loads a URL built from the user id and the "amount" and "gateway"
 * parameters. Success is recorded in one flag, set either by a matching redirect URL or by a
 * "success" message from page script. exit and tryToExit read that flag to choose the result
 * passed to setResult.
 */
package com.dalnera.xiaobao.page;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.JavascriptInterface;
import com.dalnera.xiaobao.event.ProgressChangedEvent;
import com.dalnera.xiaobao.event.RedirectEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class Cashier extends Page {
    /**
     * Set only by markSuccess and never reset; it decides both the result exit reports and whether
     * tryToExit asks for confirmation first.
     */
    boolean isSuccess = false;

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    protected Element createBody() throws Exception {
        // The browser fills the root, and the progress bar sits over it at the top-left with zero
        // width and display "none" until updateProgressBar shows it.
        Div root = new Div().setHeight(1.0f);
        Browser browser = new Browser().setHref("about:blank").setWidth(1.0f).setHeight(1.0f).setId("browser");
        Hr progressBar = new Hr().setColor(Attribute.color(0x32b25d)).setSize(3).setTop(0).setLeft(0).setWidth(0).setDisplay("none").setId("progress-bar");
        root.append(browser).append(progressBar);
        return root;
    }

    @Override
    protected Element createTitle() throws Exception {
        return null;
    }

    @Override
    protected Element createNavigator() throws Exception {
        Div root = new Div().setHeight(50).setBorderWidth(1, 0, 0, 0).setBorderColor(0xffcccccc).setAlign(5, 2);

        Div reload = new Div().setHeight(1f).setAlign(4, 2);
        // Ids "btn_close" and "btn_refresh" are looked up in onLoad to attach click handlers, so
        // they must match there.
        Image close = new Image().setSrc("res://browser_close.png").setWidth(40).setMargin(0, 5, 0, 5).setId("btn_close");
        Image refresh = new Image().setSrc("res://browser_refresh.png").setWidth(40).setMargin(0, 5, 0, 5).setId("btn_refresh");
        reload.append(close).append(refresh);

        Div submit = new Div().setRadius(2).setBackgroundColor(0xff0066ff).setAlign(5, 2)
                .setWidth(60).setHeight(35).setTop(-100002).setRight(10).setId("btn_finish");
        // The label reads "Done"; pressing the button goes through the touch handler set in onLoad
        // rather than a click handler.
        submit.append(new Span().setText("完成").setSize(14).setColor(0xffffffff));

        root.append(reload).append(submit);
        return root;
    }

    /**
     * Looks the bar up by id on every call, so the body must already exist; 0 and 100 hide it, and
     * any other value sets the width as a fraction, e.g. 45 gives 0.45.
     */
    public void updateProgressBar(final int percent) {
        final Hr progressBar = (Hr) Element.getById("progress-bar");
        if (percent != 0 && percent != 100) {
            progressBar.show();
            progressBar.setWidth((float) percent / 100f);
        } else {
            progressBar.vanish();
        }
    }

    /**
     * Reports "succeed" only if markSuccess ran earlier, otherwise "failed".
     */
    public void exit(){
        setResult(parameter("result", isSuccess ? "succeed" : "failed"));
    }

    public void markSuccess() {
        isSuccess = true;
    }

    /**
     * After success the page exits at once; otherwise a dialog asks first, confirming reports
     * "cancel", and dismissing it leaves the page open.
     */
    public void tryToExit() {
        if(isSuccess)
            exit();
        else
            confirm("温馨提示", "您的充值还未完成，确定要退出？", new ConfirmHandler() {
                @Override
                public void confirm() {
                    setResult(parameter("result", "cancel"));
                }

                @Override
                public void cancel() {
                }
            });
    }

    @Override
    protected boolean onBack() {
        // Back always reports "cancel", even after success, and returns true.
        setResult(parameter("result", "cancel"));
        return true;
    }

    @Override
    protected void onLoad() throws Exception {
        final int uid = user.getUserId();
        final String amount = getString("amount");
        // If reading "gateway" throws, it stays empty and the cashier URL ends in "gateway=".
        String gateway = "";
        try {
            gateway = getString("gateway");
        } catch (Throwable ignored) {
        }
        final Browser browser = (Browser) Element.getById("browser");
        browser.onLoading(new ProgressChangedEvent() {
            @Override
            public void on(int percent) {
                updateProgressBar(percent);
            }
        });
        browser.onRedirect(new RedirectEvent() {
            @Override
            public void on(String url) {
                // Both tests must pass: the URL must contain "success" and start with the
                // cashier's finance path.
                if(url.indexOf("success") > -1 && url.startsWith("http://user.payments.example/mobile/finance/"))
                    markSuccess();

                // App-internal, SMS and phone links are handed to the page manager
                if(url.startsWith("page:") || url.startsWith("sms:") || url.startsWith("tel:")) {
                    PageManager.getInstance().redirect(Schema.parse(url));
                }
            }
        });
        // Page script can send "success" to record the payment or "exit" to leave with the current
        // result; any other message is ignored.
        browser.setInterface(new JavascriptInterface() {
            @Override
            public void handle(String message) {
                if("success".equals(message))
                    markSuccess();
                if("exit".equals(message))
                    exit();
            }
        });
        // One gateway value loads a fixed test page; otherwise the parameters are concatenated,
        // e.g. uid 42, amount "10", gateway "" gives "...cashier.jsp?uid=42&amount=10&gateway=".
        if("alipay".equals(gateway))
            browser.setHref("http://auction.payments.example/test.html");
        else
            browser.setHref("http://user.payments.example/mobile/finance/cashier.jsp?uid=" + uid
                + "&amount=" + amount + "&gateway="+gateway);
        Element.getById("btn_refresh").onClick(new ClickEvent() {
            @Override
            public void on(Page page, Element element) {
                // reload always rebuilds the cashier URL, even when the test page was loaded
                // first.
                reload();
            }
        });
        Element.getById("btn_close").onClick(new ClickEvent() {
            @Override
            public void on(Page page, Element element) {
                tryToExit();
            }
        });
        // Press darkens the button; release first restores the normal colour through cancel, then
        // attempts to exit.
        Element.getById("btn_finish").onTouch(new TouchEvent() {
            @Override
            public void down(Page page, Element element) {
                ((Div)element).setBackgroundColor(0xff0033ff);
            }

            @Override
            public void up(Page page, Element element) {
                cancel(page, element);
                tryToExit();
            }

            @Override
            public void move(Page page, Element element) {

            }

            @Override
            public void cancel(Page page, Element element) {
                ((Div)element).setBackgroundColor(0xff0066ff);
            }
        });
    }

    /**
     * Repeats the URL construction from onLoad so a refresh returns to the cashier start page
     * instead of the current browser location.
     */
    public void reload() {
        final int uid = user.getUserId();
        final String amount = getString("amount");
        String gateway = "";
        try {
            gateway = getString("gateway");
        } catch (Throwable ignored) {
        }
        final Browser browser = (Browser) Element.getById("browser");
        browser.setHref("http://user.payments.example/mobile/finance/cashier.jsp?uid=" + uid
                + "&amount=" + amount + "&gateway="+gateway);
    }

    @Override
    public int enterTransition() {
        return 0;
    }

    @Override
    public int exitTransition() {
        return 0;
    }
}
