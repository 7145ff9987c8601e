/*
 * Each call returns a new element tree built in one chained expression. The ids it sets (body,
 * menu-0 and menu-1 with their -span children, collection, list, more, fanhui and title) are the
 * names the tree can be searched by.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Builds the favourites screen: a scrolling body with two tabs (goods, news) over the "list" area
 * inside "collection", under a fixed title bar with the "fanhui" back button.
 */
public class HtmlMeMeCollectionBody{
  /**
   * Declared throws Exception, so every caller must catch or rethrow.
   */
  public static Element generate() throws Exception{
    // The 48-high empty Div opening the body matches the 48-high title bar. The two 0.5f tab
    // widths and the title row's 0.33f + 0.34f + 0.33f each add up to the rows' full 1.0f width,
    // so changing one width means adjusting its neighbours. "more" starts with display none, so
    // the load-more button stays hidden until something shows it.
    return  new Div().append(new Div().append(new Div().setHeight(48).setWidth(1.0f)).append(new Div().append(new Span().setText("鉴宝").setColor(-1).setSize(16).setId("menu-0-span")).setBackgroundColor(-12434878).setHeight(48).setWidth(0.5f).setId("menu-0").setAlign(5, 2)).append(new Div().append(new Span().setText("资讯").setColor(-1).setSize(16).setId("menu-1-span")).setBackgroundColor(-12434878).setHeight(48).setWidth(0.5f).setId("menu-1").setAlign(5, 2)).append(new Div().append(new Div().setId("list")).setWidth(1.0f).setId("collection")).append(new Div().append(new Div().append(new Span().setText("加载更多").setColor(-1).setSize(16)).setBackgroundColor(-12434878).setHeight(40).setRadius(4).setWidth(0.6f).setAlign(5, 2)).setHeight(60).setMargin(0, 0, 10, 0).setWidth(1.0f).setId("more").setDisplay("none").setAlign(5, 2)).setBackgroundColor(-13487566).setHeight(1.0f).setScrollDirection(1).setWidth(1.0f).setId("body")).append(new Div().append(new Div().append(new Div().append(new Image().setSrc("res://fanhui.png").setWidth(20)).setHeight(1.0f).setPadding(0, 0, 0, 10).setWidth(0.33f).setId("fanhui").setAlign(4, 2)).append(new Div().append(new Span().setText("我的收藏").setColor(-1).setSize(18)).setHeight(1.0f).setWidth(0.34f).setAlign(5, 2)).append(new Div().setHeight(1.0f).setWidth(0.33f).setAlign(5, 2)).setBackgroundColor(889192448).setHeight(48).setWidth(1.0f).setAlign(5, 2)).setHeight(48).setWidth(1.0f).setTop(0).setId("title").setAlign(5, 1)).setBackgroundColor(-13487566).setWidth(1.0f);
  }
}
