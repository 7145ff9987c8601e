/*
 * Pulls only resultStatus out of the payment SDK's raw answer string. The constructor splits on
 * ';', and for any part starting with "resultStatus" keeps the text between "={" and the last "}":
 * "resultStatus={9000}" gives indexOf 12 + 2 = 14 and lastIndexOf 18, so substring(14, 18) is
 * "9000". A null input leaves resultStatus null; if several parts match, the last one wins.
 */
package com.dalnera.xiaobao.domain;

/**
 * 支付宝支付结果: the SDK's answer "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
