/*
 * Builds a new scrollable expert detail page as one nested expression. From top to bottom it has
 * an expert header with image, name, level badges, honors and kind spans, then a row of three
 * boxes, then an intro row with id toinfo, then four service rows, and last a comments section. In
 * the box row, two boxes pair a label with a span starting at "0" (expert_jb, expert_fans), and
 * the third holds fans-text with no text. Sibling columns use float widths that add up to 1.0, for
 * example 0.36 + 0.36 + 0.28 in the box row and 0.92 + 0.08 in the intro row. Hover styles are
 * passed as string attributes with #rrggbb colors, beside the int colors given to typed setters.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Holds only a static factory method and no instance state.
 */
public class HtmlExpertExpertDetailBody {
    /**
     * Declared to throw Exception, so callers must handle or rethrow it. Each call builds new
     * objects, so two returned trees share no nodes.
     */
    public static Element generate() throws Exception {
        Element div1=
new Div().append(
        new Div().append(
                new Div().append(
                        new Div().append(
                                new Div().append(
                                        new Image().setHeight(70).setWidth(70).setMarginLeft(10).setId("expert-head")
                                ).setHeight(70).setWidth(80)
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
                                                        new Span().setColor(0xFF999999).setSize(14).setWidth((float) 1.0).setId("expert-kind")
                                                ).setWidth((float) 1.0).setMarginTop(3)
                                        ).setWidth((float) 1.0).setMarginLeft(10)
                                ).setWidth(-3)
                        ).setPadding(10, 0).setWidth((float) 0.97).setHalign(5)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setText("鉴定").setColor(0xFF777777).setSize(16)
                                        ).append(
                                                new Span().setText("0").setColor(0xFF777777).setSize(16).setId("expert_jb")
                                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(1).setHeight(35).setRadius(5).setWidth((float) 0.94).setAlign(5, 2)
                                ).setHeight(35).setWidth((float) 0.36).setAlign(5, 2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setText("粉丝").setColor(0xFF777777).setSize(16)
                                        ).append(
                                                new Span().setText("0").setColor(0xFF777777).setSize(16).setId("expert_fans")
                                        ).setBackgroundColor(0xfffffcf5).setBorderColor(0xffeed97c).setBorderWidth(1).setHeight(35).setRadius(5).setWidth((float) 0.94).setAlign(5, 2)
                                ).setHeight(35).setWidth((float) 0.36).setAlign(5, 2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setBold(true).setColor(0xFF454545).setSize(16).setId("fans-text").setAttribute("hover:color", "#ffffff")
                                        ).setBackgroundColor(0xffffffff).setBorderColor(0xFF48be48).setBorderWidth(1).setHeight(35).setRadius(5).setWidth((float) 0.94).setId("fans").setAttribute("hover:background-color", "#48be48").setAlign(5, 2)
                                ).setHeight(35).setWidth((float) 0.28).setAlign(5, 2)
                        ).setHeight(35).setPadding(0, 5, 0, 5).setWidth((float) 1.0)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setColor(0xFF999999).setSize(14).setWidth((float) 1.0).setPadding(5).setMarginLeft(5).setId("expert_intro").setAttribute("hover:color","#FFFFFF")
                                        ).setWidth((float) 0.92).setValign(2)
                                ).append(
                                        new Div().append(
                                                new Image().setHeight(20).setSrc("res://i_3.png")
                                        ).setHeight(-2).setWidth((float) 0.08).setAlign(5, 2)
                                ).setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1).setRadius(3).setWidth((float) 0.95).setValign(2).setId("toinfo").setAttribute("hover:background-color","#cccccc")
                        ).setWidth((float) 1.0).setMarginTop(15).setAlign(5, 2)
                ).setBackgroundColor(0xffffffff).setWidth((float) 1.0).setPaddingBottom(15).setHalign(5)
        ).append(
                new Div().append(
                        new Div().append(
                                new Span().setText("鉴定服务").setColor(0xFF777777).setSize(16).setMarginLeft(15)
                        ).setBorderColor(0xffcccccc).setBorderWidth(1, 0, 0, 0).setHeight(40).setWidth((float) 1.0).setValign(2).setAttribute("background-color","#f7f7f7")
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Div().append(
                                                new Image().setHeight(60).setSrc("res://h6.png").setWidth(60).setMargin(10).setId("jbapp_js_img")
                                        ).setHeight(80).setWidth(80).setAlign(5, 2)
                                ).append(
                                        new Div().append(
                                                new Div().append(
                                                        new Span().setText("极速鉴定").setColor(0xFF555555).setSize(16)
                                                ).append(
                                                        new Span().setSize(16).setMarginLeft(5).setId("jbapp_js")
                                                )
                                        ).append(
                                                new Div().append(
                                                        new Span().setText("60分钟内完成，不能完成的将自动转为普通鉴定").setColor(0xffcccccc).setSize(14).setWidth((float) 1.0)
                                                )
                                        ).setWidth(-3).setValign(2)
                                ).setHeight(90).setWidth((float) 0.9).setAlign(5, 2)
                        ).append(
                                new Div().append(
                                        new Image().setHeight(25).setSrc("res://i_3.png")
                                ).setHeight(90).setWidth((float) 0.1).setId("type-1-img").setAlign(5, 2)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffefefef).setBorderWidth(1, 0, 0, 0).setHeight(90).setWidth((float) 1.0).setId("type-1").setAttribute("hover:background-color", "#eeeeee")
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Div().append(
                                                new Image().setHeight(60).setSrc("res://h7.png").setWidth(60).setMargin(10).setId("jbapp_pt_img")
                                        ).setHeight(80).setWidth(80).setAlign(5, 2)
                                ).append(
                                        new Div().append(
                                                new Div().append(
                                                        new Span().setText("普通鉴定").setColor(0xFF555555).setSize(16)
                                                ).append(
                                                        new Span().setSize(16).setMarginLeft(5).setId("jbapp_pt")
                                                )
                                        ).append(
                                                new Div().append(
                                                        new Span().setText("24小时内鉴定，不能完成的将自动退款").setColor(0xffcccccc).setSize(14).setWidth((float) 1.0)
                                                )
                                        ).setWidth(-3).setValign(2)
                                ).setHeight(90).setWidth((float) 0.9).setAlign(5, 2)
                        ).append(
                                new Div().append(
                                        new Image().setHeight(25).setSrc("res://i_3.png")
                                ).setHeight(90).setWidth((float) 0.1).setId("type-0-img").setAlign(5, 2)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffefefef).setBorderWidth(1, 0, 0, 0).setHeight(90).setWidth((float) 1.0).setId("type-0").setAttribute("hover:background-color", "#eeeeee")
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Div().append(
                                                new Image().setHeight(60).setSrc("res://h8.png").setWidth(60).setMargin(10).setId("jbapp_sp_img")
                                        ).setHeight(80).setWidth(80).setAlign(5, 2)
                                ).append(
                                        new Div().append(
                                                new Div().append(
                                                        new Span().setText("视频鉴定").setColor(0xFF555555).setSize(16)
                                                ).append(
                                                        new Span().setSize(16).setMarginLeft(5).setId("jbapp_sp")
                                                )
                                        ).append(
                                                new Div().append(
                                                        new Span().setText("对专家鉴定和讲解过程，视频录像，手机观看").setColor(0xffcccccc).setSize(14).setWidth((float) 1.0)
                                                )
                                        ).setWidth(-3).setValign(2)
                                ).setHeight(90).setWidth((float) 0.9).setAlign(5, 2)
                        ).append(
                                new Div().append(
                                        new Image().setHeight(25).setSrc("res://i_3.png")
                                ).setHeight(90).setWidth((float) 0.1).setId("type-2-img").setAlign(5, 2)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffefefef).setBorderWidth(1, 0, 0, 0).setHeight(90).setWidth((float) 1.0).setId("type-2").setAttribute("hover:background-color", "#eeeeee")
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Div().append(
                                                new Image().setHeight(60).setSrc("res://h9.png").setWidth(60).setMargin(10).setId("jbapp_yy_img")
                                        ).setHeight(80).setWidth(80).setAlign(5, 2)
                                ).append(
                                        new Div().append(
                                                new Div().append(
                                                        new Span().setText("预约鉴定").setColor(0xFF555555).setSize(16)
                                                ).append(
                                                        new Span().setSize(16).setMarginLeft(5).setId("jbapp_yy")
                                                )
                                        ).append(
                                                new Div().append(
                                                        new Span().setText("预约指定的专家，面对面为您的藏品进行鉴定").setColor(0xffcccccc).setSize(14).setWidth((float) 1.0)
                                                )
                                        ).setWidth(-3).setValign(2)
                                ).setHeight(90).setWidth((float) 0.9).setAlign(5, 2)
                        ).append(
                                new Div().append(
                                        new Image().setHeight(25).setSrc("res://i_3.png")
                                ).setHeight(90).setWidth((float) 0.1).setId("type-3-img").setAlign(5, 2)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffefefef).setBorderWidth(1, 0, 0, 0).setHeight(90).setWidth((float) 1.0).setId("type-3").setAttribute("hover:background-color", "#eeeeee")
                ).setWidth((float) 1.0)
        ).append(
                new Div().append(
                        new Div().append(
                                new Span().setText("热门评论").setColor(0xFF777777).setSize(16).setMarginLeft(15)
                        ).append(
                                new Span().setText("更多>").setColor(0xFF777777).setSize(12).setTop(12).setRight(15)
                        ).setBackgroundColor(0xFFf7f7f7).setBorderColor(0xffdedede).setBorderWidth(0, 0, 1, 0).setHeight(40).setWidth((float) 1.0).setValign(2).setId("comment").setAttribute("hover:background-color", "#eeeeee")
                ).append(
                        new Div().append(
                                new Span().setText("现在还没有人发表评论").setColor(0xFF555555).setSize(14)
                        ).setBorderColor(0xffdedede).setBorderWidth(0, 0, 1, 0).setHeight(80).setWidth((float) 1.0).setId("no-comment-list").setDisplay("none").setAlign(5, 2)
                ).append(
                        new Div().append(
                                 new Div().setId("comment-list")
                        ).setId("comment-father")
                ).setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1, 0, 0, 0).setWidth((float) 1.0).setPaddingBottom(5)
        ).setBackgroundColor(0xFFf7f7f7).setWidth((float) 1.0).setHalign(5)
).setBackgroundColor(0xFFf7f7f7).setScrollable(true).setWidth((float) 1.0).setHalign(5)
 ;
        // The comments header has id comment and a second span placed with setTop(12) and
        // setRight(15). comment-list sits inside a comment-father wrapper. no-comment-list starts
        // with display none, and nothing here makes it visible. These ids and the header ids
        // repeat those in HtmlExpertExpertCommentBody, which lacks the wrapper.
        return div1;
    }
}
