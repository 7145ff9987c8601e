/*
 * Builds a payment confirmation dialog as one chained expression. It is a white rounded panel 300
 * wide with a title, a line showing the item and price, rows for points, balance and bank card
 * payment, and a cancel and a pay button. Each payment row splits its width 0.3f, 0.5f and 0.2f
 * between label, amount and icon. The bank card row has no amount, so it holds an empty 0.5f div
 * that keeps its icon in the same column as the others.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeMeGoodsPayConfirm{
  public static Element generate() throws Exception{
    // The price line, the points figure 1000 and the balance ￥100 are fixed text here, and of
    // these only the price Span, with id paynumber, carries an id. The buttons with ids clear and
    // ok get their hover colours through setAttribute strings instead of setters. The outer div
    // uses id confirm and setTop(-100002), both the same as in HtmlMeMeHaveupdate, whose two
    // buttons also use the ids clear and ok.
    return  new Div().append(new Div().append(new Div().append(new Span().setText("付款确认").setColor(-12237499).setSize(18).setId("title")).setHeight(45).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Div().append(new Span().setText("普通鉴定1件  ￥20").setColor(-12237499).setSize(16).setId("paynumber")).setBorderColor(-9342607).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Div().append(new Span().setText("积分支付").setColor(-12237499).setSize(16)).setHeight(50).setWidth(0.3f).setAlign(6, 2)).append(new Div().append(new Span().setText("1000").setColor(-12237499).setSize(16).setMargin(0, 0, 0, 15)).setHeight(50).setWidth(0.5f).setAlign(6, 2)).append(new Div().append(new Image().setHeight(20).setSrc("res://i_10.png").setWidth(20).setMargin(0, 0, 0, 5)).setHeight(50).setWidth(0.2f).setAlign(5, 2)).setBorderColor(-9342607).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(1.0f)).append(new Div().append(new Div().append(new Span().setText("余额支付").setColor(-12237499).setSize(16)).setHeight(50).setWidth(0.3f).setAlign(6, 2)).append(new Div().append(new Span().setText("￥100").setColor(-12237499).setSize(16).setMargin(0, 0, 0, 15)).setHeight(50).setWidth(0.5f).setAlign(6, 2)).append(new Div().append(new Image().setHeight(20).setSrc("res://check_1.png").setWidth(20).setMargin(0, 0, 0, 5)).setHeight(50).setWidth(0.2f).setAlign(5, 2)).setBorderColor(-9342607).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(1.0f)).append(new Div().append(new Div().append(new Span().setText("银行卡支付").setColor(-12237499).setSize(16)).setHeight(50).setWidth(0.3f).setAlign(6, 2)).append(new Div().setWidth(0.5f)).append(new Div().append(new Image().setHeight(20).setSrc("res://check_1.png").setWidth(20).setMargin(0, 0, 0, 5)).setHeight(50).setWidth(0.2f).setAlign(5, 2)).setBorderColor(-9342607).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(1.0f)).setBorderColor(-9342607).setBorderWidth(1, 0, 0, 0).setWidth(1.0f).setHalign(5)).append(new Div().append(new Div().append(new Span().setText("取消").setColor(-12237499).setSize(16).setAttribute("hover:color", "#FFFFFF")).setBackgroundColor(-1).setBorderColor(-9342607).setBorderWidth(1).setHeight(40).setMargin(0, 10, 0, 0).setRadius(5).setWidth(65).setId("clear").setAttribute("hover:background-color", "#afafaf").setAlign(5, 2)).append(new Div().append(new Span().setText("支付").setColor(-12237499).setSize(16).setAttribute("hover:color", "#FFFFFF")).setBackgroundColor(-1).setBorderColor(-9342607).setBorderWidth(1).setHeight(40).setMargin(0, 0, 0, 10).setRadius(5).setWidth(65).setId("ok").setAttribute("hover:background-color", "#afafaf").setAlign(5, 2)).setHeight(50).setWidth(1.0f).setAlign(5, 2)).setBackgroundColor(-1).setRadius(10).setWidth(300)).setTop(-100002).setId("confirm").setHalign(5);
  }
}
