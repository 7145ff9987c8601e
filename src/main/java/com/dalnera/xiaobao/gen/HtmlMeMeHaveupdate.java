/*
 * Builds a 280-wide update prompt with a 100-high area holding two half-height lines that ask
 * whether to update. Below it sit a no button with id clear and a yes button with id ok, each 0.5f
 * wide.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeMeHaveupdate{
  public static Element generate() throws Exception{
    // The ids clear, ok and confirm and the setTop(-100002) outer div match
    // HtmlMeMeGoodsPayConfirm.
    return  new Div().append(new Div().append(new Div().append(new Div().append(new Span().setText("发现新版本").setColor(-12237499).setSize(18)).setHeight(0.5f).setWidth(1.0f).setAlign(5, 3)).append(new Div().append(new Span().setText("是否更新？").setColor(-12237499).setSize(18)).setHeight(0.5f).setWidth(1.0f).setAlign(5, 1)).setBorderColor(-12237499).setBorderWidth(0, 0, 1, 0).setHeight(100).setWidth(1.0f)).append(new Div().append(new Span().setText("否").setColor(-12237499).setSize(16)).setBorderColor(-12237499).setBorderWidth(0, 1, 0, 0).setHeight(50).setWidth(0.5f).setId("clear").setAlign(5, 2)).append(new Div().append(new Span().setText("是").setColor(-12237499).setSize(16)).setHeight(50).setWidth(0.5f).setId("ok").setAlign(5, 2)).setBackgroundColor(-1).setWidth(280)).setTop(-100002).setId("confirm").setHalign(5);
  }
}
