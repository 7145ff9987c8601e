/*
 * Returns a new element tree on each call: an outer Div that holds a scrolling body and then a
 * title bar, both full width, with the ids body, list, more, title and fanhui set on those areas.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Builds the followed-experts screen: the "list" area and the "more" row in a scrolling body,
 * under a fixed title bar with the "fanhui" back button.
 */
public class HtmlMeMeFansBody{
  public static Element generate() throws Exception{
    // The body opens with an empty Div 48 high, which is the height of the title bar; "more"
    // starts with display none; the title's three cells are 0.33, 0.34 and 0.33 wide, which sum to
    // the full width of 1.0.
    return  new Div().append(new Div().append(new Div().setHeight(48).setWidth(1.0f)).append(new Div().setWidth(1.0f).setId("list")).append(new Div().append(new Div().append(new Span().setText("加载更多").setColor(-1).setSize(16)).setBackgroundColor(-12434878).setHeight(40).setRadius(4).setWidth(0.6f).setAlign(5, 2)).setHeight(60).setMargin(0, 0, 10, 0).setWidth(1.0f).setId("more").setDisplay("none").setAlign(5, 2)).setBackgroundColor(-13487566).setHeight(1.0f).setScrollDirection(1).setWidth(1.0f).setId("body")).append(new Div().append(new Div().append(new Div().append(new Image().setSrc("res://fanhui.png").setWidth(20)).setHeight(1.0f).setPadding(0, 0, 0, 10).setWidth(0.33f).setId("fanhui").setAlign(4, 2)).append(new Div().append(new Span().setText("我的关注").setColor(-1).setSize(18)).setHeight(1.0f).setWidth(0.34f).setAlign(5, 2)).append(new Div().setHeight(1.0f).setWidth(0.33f).setAlign(5, 2)).setBackgroundColor(889192448).setHeight(48).setWidth(1.0f).setAlign(5, 2)).setHeight(48).setWidth(1.0f).setTop(0).setId("title").setAlign(5, 1)).setBackgroundColor(-13487566).setWidth(1.0f);
  }
}
