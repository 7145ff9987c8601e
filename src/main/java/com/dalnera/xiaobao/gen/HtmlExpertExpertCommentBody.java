/*
 * Builds a new scrollable page tree with an expert header above a comments section. The header
 * puts an image beside a name span, two level badges, and honors and kind spans. The section holds
 * a title row, a no-comment notice created with display none, and an empty comment-list container.
 * Spans that have ids but no setText are built empty, so their content is not set here. The outer
 * element has id main, is scrollable and sets overscroll 50.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlExpertExpertCommentBody {
    /**
     * Every call constructs new objects, so callers get independent trees. The method is declared
     * to throw Exception, so callers must handle or rethrow it.
     */
    public static Element generate() throws Exception {
        // The header matches the one in HtmlExpertExpertDetailBody except for small details. Here
        // the image cell sets no height, expert-kind sets no width, and the row uses a raw width
        // attribute of 100%. Both trees reuse ids such as expert-name, level, no-comment-list and
        // comment-list, and each builds its own copy, so a change to one header does not reach the
        // other. Here comment-list is appended straight to the section, with no comment-father
        // wrapper.
        Element div1=
new Div().append(
        new Div().append(
                new Div().append(
                        new Div().append(
                                new Div().append(
                                        new Image().setHeight(70).setWidth(70).setMarginLeft(10).setId("expert-head")
                                ).setWidth(80)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                                new Div().append(
                                                        new Span().setColor(0xFF555555).setSize(16).setId("expert-name")
                                                ).append(
                                                        new Div().append(
                                                                new Div().append(
                                                                        new Span().setText("级别").setColor(0xFFFFFFFF).setSize(12)
                                                                ).setBackgroundColor(0xFF48be48).setBorderColor(0xFF48be48).setBorderWidth(1).setHeight(20).setWidth(32).setId("level").setAlign(5, 2)
                                                        ).append(
                                                                new Div().append(
                                                                        new Span().setColor(0xFF48be48).setSize(12).setId("star_level")
                                                                ).setBackgroundColor(0xffffffff).setBorderColor(0xFF48be48).setBorderWidth(1).setHeight(20).setWidth(32).setId("level_name").setAlign(5, 2)
                                                        ).setWidth(-2).setRight(5)
                                                ).setWidth((float) 1.0)
                                        ).append(
                                                new Div().append(
                                                        new Span().setColor(0xFF999999).setSize(14).setWidth((float) 1.0).setId("expert-honors")
                                                ).setWidth((float) 1.0).setMarginTop(3)
                                        ).append(
                                                new Div().append(
                                                        new Span().setColor(0xFF999999).setSize(14).setId("expert-kind")
                                                ).setWidth((float) 1.0).setMarginTop(3)
                                        ).setWidth((float) 1.0).setMarginLeft(10)
                                ).setWidth(-3)
                        ).setPadding(10, 0).setAttribute("width", "100%")
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("热门评论").setColor(0xFF777777).setSize(16).setMarginLeft(15)
                                ).setBackgroundColor(0xFFf7f7f7).setBorderColor(0xffdedede).setBorderWidth(0, 0, 1, 0).setHeight(40).setWidth((float) 1.0).setValign(2)
                        ).append(
                                new Div().append(
                                        new Span().setText("现在还没有人发表评论").setColor(0xFF555555).setSize(14)
                                ).setBorderColor(0xffdedede).setBorderWidth(0, 0, 1, 0).setHeight(80).setWidth((float) 1.0).setId("no-comment-list").setDisplay("none").setAlign(5, 2)
                        ).append(
                                new Div().setId("comment-list")
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1, 0, 0, 0).setWidth((float) 1.0).setPaddingBottom(5).setMarginTop(5)
                ).setWidth((float) 1.0)
        ).setBackgroundColor(0xffffffff).setWidth((float) 1.0)
).setBackgroundColor(0xFFf7f7f7).setOverScroll(50).setScrollable(true).setWidth((float) 1.0).setId("main")
 ;
        return div1;
    }
}
