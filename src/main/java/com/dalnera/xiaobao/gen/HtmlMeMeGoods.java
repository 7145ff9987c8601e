/*
 * Builds the element tree for an order list screen in one chained expression and returns it;
 * nothing is stored, so each call yields a new tree. The root holds a scrolling body and then a
 * title bar. The body has four tabs labelled all, unpaid, in progress and done, an empty container
 * with id goods, and a load-more button. The title bar has a back icon and a logout menu.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeMeGoods{
  public static Element generate() throws Exception{
    // The body is appended before the title, and its first child is an empty 48-high div, the same
    // height as the 48-high title row, placed ahead of the tabs. The four tab widths of 0.25f add
    // up to 1.0f, so changing one means adjusting the others. Each tab Div and its Span get
    // matching ids, type-N and type-N-span. The more and menu-list blocks start with display none.
    // The title bar chain is identical to the one in HtmlMeMeToPay.
    return  new Div().append(new Div().append(new Div().setHeight(48).setWidth(1.0f)).append(new Div().append(new Span().setText("全部").setColor(-1).setSize(16).setId("type-0-span")).setBackgroundColor(-12434878).setHeight(48).setWidth(0.25f).setId("type-0").setAlign(5, 2)).append(new Div().append(new Span().setText("未支付").setColor(-1).setSize(16).setId("type-1-span")).setBackgroundColor(-12434878).setHeight(48).setWidth(0.25f).setId("type-1").setAlign(5, 2)).append(new Div().append(new Span().setText("进行中").setColor(-1).setSize(16).setId("type-2-span")).setBackgroundColor(-12434878).setHeight(48).setWidth(0.25f).setId("type-2").setAlign(5, 2)).append(new Div().append(new Span().setText("完成").setColor(-1).setSize(16).setId("type-3-span")).setBackgroundColor(-12434878).setHeight(48).setWidth(0.25f).setId("type-3").setAlign(5, 2)).append(new Div().append(new Div().setId("goods")).setWidth(1.0f).setId("goodslist")).append(new Div().append(new Div().append(new Span().setText("加载更多").setColor(-1).setSize(16)).setBackgroundColor(-12434878).setHeight(40).setRadius(4).setWidth(0.6f).setAlign(5, 2)).setHeight(60).setMargin(0, 0, 10, 0).setWidth(1.0f).setId("more").setDisplay("none").setAlign(5, 2)).setBackgroundColor(-13487566).setHeight(1.0f).setScrollDirection(1).setWidth(1.0f).setId("body")).append(new Div().append(new Div().append(new Div().append(new Image().setSrc("res://fanhui.png").setWidth(20)).setHeight(1.0f).setPadding(0, 0, 0, 10).setWidth(0.33f).setId("fanhui").setAlign(4, 2)).append(new Div().append(new Span().setText("手机鉴宝").setColor(-1).setSize(18)).setHeight(1.0f).setWidth(0.34f).setAlign(5, 2)).append(new Div().setHeight(1.0f).setWidth(0.33f).setAlign(5, 2)).setBackgroundColor(889192448).setHeight(48).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Div().append(new Span().setText("注销").setColor(-1).setSize(16)).setBorderColor(-1).setBorderWidth(1, 0, 0, 0).setHeight(45).setWidth(1.0f).setId("logout").setAlign(5, 2)).setBackgroundColor(889192448).setWidth(100).setTop(48).setRight(0).setId("menu-list").setDisplay("none").setAlign(5, 2)).setHeight(138).setWidth(1.0f).setTop(0).setId("title").setAlign(5, 1)).setBackgroundColor(-13487566).setWidth(1.0f);
  }
}
