/*
 * Builds a confirm dialog as a fresh tree of ui Div, Span and Input elements on each call. The
 * tree holds a title row, a text input row, and a row with 取消 (cancel) and 修改 (modify) buttons,
 * all inside a white card 300 wide.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeMeUserInfoConfirm {
public static Element generate() throws Exception {
// The title span has no text and the input's default text is empty. The ids set here (title,
// text_input, clear, ok, and confirm on the outer div) are the handles this tree exposes for them.
return new Div()
.append(new Div()
.append(new Div()
.append(new Span()
.setColor(0xff454545).setSize(18)
.setId("title"))
.setHeight(45).setWidth(1.0f)
.setAlign(5, 2))
.append(new Div()
.append(new Div()
.append(new Div()
.append(new Input()
.setColor(0xff454545)
.setDefaultText("")
.setTextSize(18)
.setType("text")
.setWidth(1.0f).setMargin(8, 0, 1, -4)
.setId("text_input"))
.setBorderColor(0xff6AC1FE)
.setBorderWidth(0, 0, 1, 0)
.setHeight(1.0f).setWidth(1.0f))
.setHeight(45).setWidth(0.9f).setAlign(5, 2))
.setBorderColor(0xff717171).setBorderWidth(1, 0, 1, 0)
.setHeight(100).setWidth(1.0f).setAlign(5, 2))
.append(new Div()
.append(new Div()
.append(new Span()
.setText("取消")
.setColor(0xff454545).setSize(16))
.setBackgroundColor(0xffffffff).setBorderColor(0xff717171).setBorderWidth(1).setHeight(40)
.setMargin(0, 10, 0, 0).setRadius(5).setWidth(65)
.setId("clear")
.setAttribute("hover:background-color", "#ff5b3b")
.setAlign(5, 2))
.append(new Div()
.append(new Span()
.setText("修改")
.setColor(0xff454545).setSize(16))
.setBackgroundColor(0xffffffff).setBorderColor(0xff717171).setBorderWidth(1).setHeight(40)
.setMargin(0, 0, 0, 10).setRadius(5).setWidth(65)
.setId("ok")
.setAttribute("hover:background-color", "#ff5b3b")
.setAlign(5, 2))
.setHeight(50).setWidth(1.0f)
.setAlign(5, 2))
.setBackgroundColor(0xffffffff).setRadius(10).setWidth(300)
).setTop(-100002).setId("confirm").setHalign(5);
}
}
