package com.dalnera.xiaobao.utils;

/**
 * What is left to pay: the price less what the special offer and the base amount cover. The
 * result may be negative; the screen shows at least zero.
 */
public class PriceUtils {

    public static double calculatePrice(double prices, double specialPrice, double basePrice) {
        return prices - specialPrice - basePrice;
    }

    public static double calculatePrice(double prices, double basePrice) {
        return calculatePrice(prices, 0, basePrice);
    }
}
