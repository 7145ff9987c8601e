/*
 * Carries carousel image addresses in a public list that starts empty, so it is never null unless
 * something assigns null.
 */
package com.dalnera.xiaobao.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图地址
 */
public class BannerModel {

    public List<String> imgs = new ArrayList<>();
}
