/*
 * Builds a top-up screen as one chained expression. The scrolling body holds an amount row, an
 * empty note Span, a payment method block and a next button with id submit. After the body comes
 * the same title bar, with back icon and hidden logout menu, as in HtmlMeMeGoods.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeMeToPay{
  public static Element generate() throws Exception{
    // The amount Input has type number and default text asking for the top-up amount; it sits in a
    // 0.88f column beside a 0.12f label, and the two add up to 1.0f. The Span with id note gets no
    // text here. The payment method block holds one bank card row and an arrow icon, starts with
    // display none, and has no id, unlike the submit, amount and note elements. As in
    // HtmlMeMeGoods, the body starts with an empty 48-high div, equal to the 48-high title row.
    return  new Div().append(new Div().append(new Div().setHeight(48).setWidth(1.0f)).append(new Div().append(new Div().append(new Div().append(new Span().setText("金额").setColor(-1).setSize(16)).setHeight(1.0f).setWidth(0.12f).setAlign(4, 2)).append(new Div().append(new Input().setColor(-1).setDefaultText("请输入充值金额").setTextSize(18).setType("number").setWidth(1.0f).setMargin(4, 0, 0, 0).setId("amount")).setHeight(1.0f).setWidth(0.88f).setAlign(4, 2)).setBorderColor(-9342607).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(0.95f)).append(new Div().append(new Span().setColor(-1).setSize(16).setId("note")).setHeight(50).setWidth(0.95f).setAlign(5, 2)).setBackgroundColor(-12434878).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Div().append(new Span().setText("请选择支付方式").setColor(-1).setSize(16)).setBorderColor(-9342607).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(0.95f).setAlign(4, 2)).append(new Div().append(new Div().append(new Span().setText("银行卡支付").setColor(-1).setSize(16)).setHeight(50).setWidth(0.45f).setAlign(4, 2)).append(new Div().append(new Image().setHeight(20).setSrc("res://gengduo.png").setWidth(20).setMargin(0, -3, 0, 5)).setHeight(50).setWidth(0.55f).setAlign(6, 2)).setHeight(50).setWidth(0.95f)).setBackgroundColor(-12434878).setMargin(15, 0, 0, 0).setWidth(1.0f).setHalign(5).setDisplay("none")).append(new Div().append(new Div().append(new Span().setText("下一步").setColor(-1).setSize(16)).setBackgroundColor(-13487566).setBorderColor(-9342607).setBorderWidth(1).setHeight(40).setRadius(4).setWidth(120).setId("submit").setAlign(5, 2)).setHeight(50).setMargin(15, 0, 15, 0).setWidth(1.0f).setAlign(5, 2)).setBackgroundColor(-13487566).setHeight(1.0f).setScrollDirection(1).setWidth(1.0f).setId("body")).append(new Div().append(new Div().append(new Div().append(new Image().setSrc("res://fanhui.png").setWidth(20)).setHeight(1.0f).setPadding(0, 0, 0, 10).setWidth(0.33f).setId("fanhui").setAlign(4, 2)).append(new Div().append(new Span().setText("手机鉴宝").setColor(-1).setSize(18)).setHeight(1.0f).setWidth(0.34f).setAlign(5, 2)).append(new Div().setHeight(1.0f).setWidth(0.33f).setAlign(5, 2)).setBackgroundColor(889192448).setHeight(48).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Div().append(new Span().setText("注销").setColor(-1).setSize(16)).setBorderColor(-1).setBorderWidth(1, 0, 0, 0).setHeight(45).setWidth(1.0f).setId("logout").setAlign(5, 2)).setBackgroundColor(889192448).setWidth(100).setTop(48).setRight(0).setId("menu-list").setDisplay("none").setAlign(5, 2)).setHeight(138).setWidth(1.0f).setTop(0).setId("title").setAlign(5, 1)).setBackgroundColor(-13487566).setWidth(1.0f);
  }
}
