/*
 * Builds a new element tree on each call for a payment prompt. An outer div with id confirm wraps
 * a 300-wide white box with rounded corners. The box stacks three rows: a title row, a message row
 * with borders, and a row holding one OK button. The code caches and shares nothing, so every call
 * returns its own tree.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeUploadToPayConfirm {
  /**
   * The throws Exception in the signature makes every caller catch or declare Exception.
   */
  public static Element generate() throws Exception {
   // The title span carries id title and the button div carries id ok. The message row's border
   // widths 1, 0, 1, 0 draw only two of its four edges. The button's hover colour is set as a raw
   // hover:background-color attribute string, not through a typed setter.
   return   new Div().append(new Div()
           .append(new Div()
             .append(new Span()
               .setText("支付")
               .setColor(-12237499)
               .setSize(18)
               .setId("title"))
             .setHeight(45)
             .setWidth(1.0F)
             .setAlign(5, 2))
           .append(new Div()
             .append(new Div()
               .append(new Span()
                 .setText("鉴定费用未知，请联系客服。")
                 .setColor(-12237499)
                 .setSize(18))
               .setHeight(45)
               .setWidth(0.9F)
               .setAlign(5, 2))
             .setBorderColor(-9342607)
             .setBorderWidth(1, 0, 1, 0)
             .setHeight(100)
             .setWidth(1.0F)
             .setAlign(5, 2))
           .append(new Div()
             .append(new Div()
               .append(new Span()
                 .setText("确定")
                 .setColor(-12237499)
                 .setSize(16))
               .setBackgroundColor(-1)
               .setBorderColor(-9342607)
               .setBorderWidth(1)
               .setHeight(40)
               .setMargin(0, 0, 0, 10)
               .setRadius(5)
               .setWidth(65)
               .setId("ok")
               .setAttribute("hover:background-color", "#ff5b3b")
               .setAlign(5, 2))
             .setHeight(50)
             .setWidth(1.0F)
             .setAlign(5, 2))
           .setBackgroundColor(-1)
           .setRadius(10)
           .setWidth(300))
         .setTop(-100002)
         .setId("confirm")
         .setHalign(5);
  	}
}
