/*
 * Tops up the user's balance. onLoad sends a "topup" request whose reply fills the "note" text,
 * and binds "submit", which checks the typed amount, keeps it in payamount and opens the Cashier
 * page with request code 1205. When Cashier returns, onResult reads its result and, on success,
 * sends a "sendintegral" request carrying the same amount.
 */
package com.dalnera.virtuboa.jbapp;

import android.os.Bundle;

import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeToPay;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Cashier;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class UserToPay extends Page {

    /**
     * Amount of the last submitted payment, kept so it can be sent with "sendintegral" once
     * Cashier reports the outcome.
     */
    private String payamount = "";

    @Override
    public boolean isLogin(){
        return true;
    }

    @Override
    protected Element createBody() throws Exception {
        return HtmlMeMeToPay.generate();
    }

    @Override
    protected Element createTitle() throws Exception {
        return null;
    }

    @Override
    protected Element createNavigator() throws Exception {
        return null;
    }

    /**
     * Code 1205 matches the Cashier request made by the submit handler. Only the result "succeed"
     * counts as paid, and any other value shows the failure tip.
     */
    @Override
    protected void onResult(int requestCode, Bundle data){
        // result of the Cashier request
        if (requestCode == 1205) {
            String result = data.getString("result");
            boolean recharge_result = "succeed".equals(result);
            if(recharge_result)
            {
                tip("充值成功");
                // The amount sent is the one stored at submit time, not whatever the input holds
                // now.
                JsonRequestor request = new JsonRequestor("sendintegral",
                        "http://api.example/index.php?module=jbapp&act=api&api=integral&op=send&amount="+payamount);
                request.go();
            }
            else
            {
                tip("充值失败");
            }
        }
    }

    @Override
    protected void onLoad() {
        Element.getById("fanhui").onClick(new ClickEvent() {
            @Override
            public void on(Page page, Element el) {
                UserToPay.this.finish();
            }
        });

        final JsonRequestor requestor = new JsonRequestor("topup",
                "http://api.example/index.php?module=jbapp&act=api&api=integral&op=topup");
        requestor.go();

        Element.getById("submit").onClick(new ClickEvent() {
            @Override
            public void on(Page page, Element el) {
                Input itxt = (Input) Element.getById("amount");
                String amount = itxt.getValue().trim();
                // Only an empty field and the exact text "0" are rejected after trimming; "0.00"
                // or non-numeric text passes on to Cashier.
                if("".equals(amount) || "0".equals(amount)){
                    tip("错误的金额");
                }
                else{
                    payamount = amount;
                    String gateway = "";
                    PageManager.getInstance().request(Cashier.class,
                            1205,
                            parameter(
                                    "amount",
                                    amount,
                                    "gateway",
                                    gateway));

                }
            }
        });
    }

    /**
     * Handles only "topup" besides the base handling; a "sendintegral" reply gets the base
     * handling alone.
     */
    @Override
    public void complete(String mission, Object data) throws Exception {
        super.complete(mission, data);

        if("topup".equals(mission)){
            JSONObject jo = (JSONObject) data;
            JSONObject topup = jo.getJSONObject("data");

            Span note = (Span) Element.getById("note");
            note.setText(topup.getString("note"));

        }
    }
}
