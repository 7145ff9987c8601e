/*
 * Builds a new element tree for a comment input panel on each call. The panel has a header row
 * with a hint span and a submit button, and below it a bordered textarea, all inside a white
 * container. The single static generate method nests constructors and chained setters into one
 * expression and keeps no state between calls.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

public class HtmlCommentCurrent {
    /**
     * Declared to throw Exception, so callers must catch or rethrow it. The hint text about a 2 to
     * 70 character length is only a label; nothing here checks what the textarea holds.
     */
    public static Element generate() throws Exception {
        // No reference to an inner node is kept, so the ids plid, btn, tosubmit, ctext and
        // make-comment are what identify those nodes in the returned tree. The two header columns
        // take float widths 0.5 + 0.5 = 1.0.
        Element div1=
                new Div().append(
                        new Div().append(
                                new Hidden().setValue("").setId("plid")
                        ).append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setText("内容2-70个字").setColor(0xffbfbfbf).setSize(15)
                                        ).setHeight(35).setWidth((float) 0.5).setAlign(4, 2)
                                ).append(
                                        new Div().append(
                                                new Div().append(
                                                        new Span().setText("发表").setColor(0xffffffff).setSize(15).setId("btn")
                                                ).setBackgroundColor(0xffff5b3b).setHeight(35).setRadius(2).setWidth((float) 0.8).setId("tosubmit").setAlign(5, 2)
                                        ).setHeight(35).setWidth((float) 0.5).setAlign(6, 2)
                                ).setMargin(0, 0, 5, 0).setWidth((float) 1.0).setAttribute("align", "center middle")
                        ).append(
                                new Div().append(
                                        new Textarea().setDefaultText("输入内容").setTextSize(15).setWidth((float) 1.0).setId("ctext")
                                ).setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1).setHeight(80).setRadius(1).setWidth((float) 1.0)
                        ).setPadding(10, 15, 10, 15)
                ).setBackgroundColor(0xffffffff).setBorderColor(0xFFFFFFFF).setBorderWidth(1, 0, 0, 0).setWidth((float) 1.0).setId("make-comment").setBottom(0).setAlign(5, 2)
                ;
        return div1;
    }
}
