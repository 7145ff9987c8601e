/*
 * Builds an upload panel as a fresh ui element tree on each call. It holds a 300-high image area,
 * a row of two 0.38f-wide buttons with ids paizhao (拍照, take photo) and xiangce (相册, album), and a
 * close bar with id close, all on a dark background.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlMeUploadIndexBody {
public static Element generate() throws Exception {
// Each button splits its height into 0.75f for a 60 by 60 icon and 0.25f for its label, which add
// up to 1.0f. The button row is set 120 from the bottom, while the 50-high close bar is set at 0.
return new Div()
.append(new Div()
.append(new Image()
.setHeight(1.0f).setSrc("res://uploadnote.png").setWidth(1.0f))
.setHeight(300)
.setWidth(1.0f).setAlign(5, 2))
.append(new Div()
.append(new Div()
.append(new Div()
.append(new Image()
.setHeight(60).setSrc("res://uploadpaizhao.png").setWidth(60))
.setHeight(0.75f).setWidth(1.0f)
.setAlign(5, 2))
.append(new Div()
.append(new Span()
.setText("拍照")
.setColor(0xffffffff).setSize(18))
.setHeight(0.25f).setWidth(1.0f)
.setAlign(5, 2))
.setHeight(1.0f).setWidth(0.38f)
.setId("paizhao"))
.append(new Div()
.append(new Div()
.append(new Image()
.setHeight(60).setSrc("res://uploadxiangce.png").setWidth(60))
.setHeight(0.75f).setWidth(1.0f)
.setAlign(5, 2))
.append(new Div()
.append(new Span()
.setText("相册")
.setColor(0xffffffff).setSize(18))
.setHeight(0.25f).setWidth(1.0f)
.setAlign(5, 2))
.setHeight(1.0f).setWidth(0.38f)
.setId("xiangce"))
.setHeight(100).setWidth(1.0f).setLeft(0).setBottom(120)
.setAlign(5, 2))
.append(new Div()
.append(new Image()
.setHeight(20).setSrc("res://uploadclose.png").setWidth(20))
.setBackgroundColor(0xff424242)
.setHeight(50).setWidth(1.0f).setLeft(0)
.setId("close")
.setBottom(0).setAlign(5, 2))
.setBackgroundColor(0xff323232).setWidth(1.0f);
}
}
