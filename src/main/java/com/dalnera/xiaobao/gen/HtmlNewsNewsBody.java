/*
 * Builds a new element tree on each call for a news page body. A scrollable outer div with id
 * row-all holds a white panel. The panel's top row carries three tabs, and below it an empty div
 * with id newslist sits inside a div with id father. Each tab div pairs a label span with a thin
 * bar div whose display is none, so the bar stays hidden unless something later changes it. Only
 * the first label gets a different colour from the other two. The ids follow the pattern menu-N,
 * menu-N-span and menu-N-style for N from 1 to 3.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlNewsNewsBody {
  /**
   * Returns a fresh tree every time, and the signature forces callers to handle Exception.
   */
  public static Element generate() throws Exception {
   // Each tab is 0.33F wide, so the three together fill 0.99F of the 1.0F row. Each bar uses
   // setLeft(0) and setBottom(0) to sit along its tab's lower edge. The newslist div starts with
   // no children.
   return   new Div()
           .append(new Div()
             .append(new Div()
               .append(new Div()
                 .append(new Span()
                   .setText("热点动态")
                   .setColor(-11184811)
                   .setSize(16)
                   .setId("menu-1-span"))
                 .append(new Div()
                   .setBackgroundColor(-12009912)
                   .setHeight(3)
                   .setWidth(1.0F)
                   .setLeft(0)
                   .setId("menu-1-style")
                   .setDisplay("none")
                   .setBottom(0))
                 .setHeight(40)
                 .setWidth(0.33F)
                 .setId("menu-1")
                 .setAlign(5, 2))
               .append(new Div()
                 .append(new Span()
                   .setText("鉴宝动态")
                   .setColor(-6710887)
                   .setSize(16)
                   .setId("menu-2-span"))
                 .append(new Div()
                   .setBackgroundColor(-12009912)
                   .setHeight(3)
                   .setWidth(1.0F)
                   .setLeft(0)
                   .setId("menu-2-style")
                   .setDisplay("none")
                   .setBottom(0))
                 .setHeight(40)
                 .setWidth(0.33F)
                 .setId("menu-2")
                 .setAlign(5, 2))
               .append(new Div()
                 .append(new Span()
                   .setText("市场动态")
                   .setColor(-6710887)
                   .setSize(16)
                   .setId("menu-3-span"))
                 .append(new Div()
                   .setBackgroundColor(-12009912)
                   .setHeight(3)
                   .setWidth(1.0F)
                   .setLeft(0)
                   .setId("menu-3-style")
                   .setDisplay("none")
                   .setBottom(0))
                 .setHeight(40)
                 .setWidth(0.33F)
                 .setId("menu-3")
                 .setAlign(5, 2))
               .setBorderColor(-2171170)
               .setBorderWidth(0, 0, 1, 0)
               .setHeight(40)
               .setWidth(1.0F)
               .setAlign(5, 2))
             .append(new Div()
               .append(new Div()
                 .setId("newslist"))
               .setId("father"))
             .setBackgroundColor(-1)
             .setWidth(1.0F))
         .setBackgroundColor(-2302756)
         .setOverScroll(50)
         .setScrollable(true)
         .setWidth(1.0F)
         .setId("row-all");
  	}
}
