/*
 * Builds a new 50-high comment bar on each call. It holds a bordered box with placeholder text
 * beside a button-styled box, in a row with id navigtor-show, inside a container with id
 * comment-navigator. One static method returns the whole tree as a single expression.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlCommentNavigator {
    public static Element generate() throws Exception {
        // The placeholder is a Span rather than a Textarea, so this bar has no editable field. The
        // float widths of its two columns, 0.8 and 0.2, add up to 1.0.
        Element div1=
                new Div().append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("输入评论内容").setColor(0xffcccccc).setSize(15).setMarginLeft(5)
                                ).setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1).setHeight(30).setRadius(1).setWidth((float) 0.8).setAlign(4, 2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setText("发表").setColor(0xffffffff).setSize(15)
                                        ).setBackgroundColor(0xffd7c9bd).setHeight(30).setRadius(2).setWidth((float) 1.0).setAlign(5, 2)
                                ).setWidth((float) 0.2).setPaddingLeft(5)
                        ).setPadding(0, 15, 0, 15).setId("navigtor-show")
                ).setBackgroundColor(0xffffffff).setBorderColor(0xffcfcfcf).setBorderWidth(1, 0, 0, 0).setHeight(50).setWidth((float) 1.0).setId("comment-navigator").setAlign(5, 2)
                ;
        return div1;
    }
}
