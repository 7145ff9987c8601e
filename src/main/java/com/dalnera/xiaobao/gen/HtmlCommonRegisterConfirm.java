/*
 * Builds, in code, the element tree of a confirmation box with a prompt line, a phone number and
 * two buttons. The number's Span has the id "phonenumber" and no text. The buttons carry the ids
 * "clear" and "ok", and the root carries "confirm", so each can be looked up by id.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlCommonRegisterConfirm{

    /**
     * Returns a new tree on each call. Every setter and append returns its element, which lets the
     * whole tree be one chained expression. The outer Div holds a white card 300 wide with radius
     * 10. Its top part is 100 high with a bottom border and holds two rows: the prompt and the
     * number. Below it, a 50-high bar holds two 65 by 40 buttons with radius 5 and a 10 margin: 取消
     * as "clear" and 好 as "ok".
     */
    public static Element generate() throws Exception {
        return (new Div())
          .append((new Div())
            .append((new Div())
              .append((new Div())
                .append((new Span())
                  .setText("我们将发送校验码到此号码")
                  .setColor(-12237499)
                  .setSize(18))
                .setHeight(0.5f)
                .setWidth(1.0f)
                .setAlign(5, 3))
              .append((new Div())
                .append((new Span())
                  .setColor(-12237499)
                  .setSize(18)
                  .setId("phonenumber"))
                .setHeight(0.5f)
                .setWidth(1.0f)
                .setAlign(5, 1))
              .setBorderColor(-9342607)
              .setBorderWidth(0, 0, 1, 0)
              .setHeight(100)
              .setWidth(1.0f))
            .append((new Div())
              .append((new Div())
                .append((new Span())
                  .setText("取消")
                  .setColor(-12237499)
                  .setSize(16))
                .setBackgroundColor(-1)
                .setBorderColor(-9342607)
                .setBorderWidth(1)
                .setHeight(40)
                .setMargin(0, 10, 0, 0)
                .setRadius(5)
                .setWidth(65)
                .setId("clear")
                .setAlign(5, 2))
              .append((new Div())
                .append((new Span())
                  .setText("好")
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
                .setAlign(5, 2))
              .setHeight(50)
              .setWidth(1.0f)
              .setAlign(5, 2))
            .setBackgroundColor(-1)
            .setRadius(10)
            .setWidth(300))
          .setTop(-100002)
          .setId("confirm")
          .setHalign(5);
    }

}
