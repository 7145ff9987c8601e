/*
 * Builds, in one nested expression, the element tree for a shared-item detail screen: a scrolling
 * body, and a title bar holding a back icon and the caption. The body stacks a cover image area
 * where only the fenmian image starts visible, then a hidden user row. Below that comes a dark
 * card with an avatar, type, date, note, an appraisal result block, and collect, comment and share
 * actions. After the card come three reaction counters with captions, a comment container and a
 * hidden load-more button. Elements are joined with append and configured with chained setters. No
 * state is kept between calls.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Has no fields, and its single static method returns the layout. Some ids repeat ones used by the
 * goods detail body layout, such as head_img, user_name, created, note, report, expert, comment,
 * idea-true and idea-true-count. Some of these sit on a different kind of element: report is a
 * Span there but an empty Div here, and expert is a Div there but a Span here. Within this tree
 * each id is set exactly once.
 */
public class HtmlGoodsGoodsDetailSunNew{
	/**
	 *【晒单详情】
	 */
	public static Element generate() throws Exception{
    	// The root has two children: body, which takes height 1f and scroll direction 1, and
    	// title, a 138-high block pinned with setTop(0) and appended after body. The title's
    	// 48-high bar splits into 0.33f, 0.34f and 0.33f, which sum to 1f, and an empty right cell
    	// mirrors the fanhui cell. The body begins with an empty dark strip of that same height,
    	// 48. In the card, the avatar cell (0.19f) and the type/date cell (0.81f) make 1f. The
    	// info sections use heights 0.33f, 0.41f and 0.25f, totalling 0.99f. The action row aligns
    	// through setAttribute("align", "center middle") rather than setAlign.
    	return
new Div().append(
    new Div().append(
        new Div().setBackgroundColor(0xff424242/* #424242 */).setHeight(48).setWidth(1f)
    ).append(
        new Div().append(
            new Div().append(
                new Image().setHeight(150).setSrc("res://shaidan.png").setWidth(1f)
            ).setHeight(1f).setPadding(5).setWidth(0.4f).setDisplay("none").setAlign(5, 1)
        ).append(
            new Div().append(
                new Image().setHeight(1f).setWidth(1f).setId("photo")
            ).setHeight(1f)
            .setMargin(8, 0, 0, 5).setPadding(15).setWidth(0.6f).setDisplay("none").setAlign(5, 2)
        ).append(
            new Image().setHeight(1f).setSrc("res://aaabc.png").setWidth(1f).setId("fenmian")
        ).setBackgroundColor(0xfff2f2f2/* #f2f2f2 */).setHeight(150).setWidth(1f).setId("allimages").setAlign(5, 2)
    ).append(
        new Div().append(
            new Div().append(
                new Image().setHeight(36).setRadius(18).setSrc("res://avatar_none.png").setWidth(36)
                .setId("head_img")
            ).append(
                new Span().setColor(0xffffffff/* #ffffff */).setSize(16).setMargin(0, 0, 0, 5).setId("user_name")
            ).setWidth(0.95f)
        ).setBackgroundColor(0xff424242/* #424242 */).setHeight(46).setWidth(1f).setDisplay("none")
        .setAlign(5, 2)
    ).append(
        new Div().append(
            new Div().append(
                new Div().append(
                    new Image().setHeight(50).setRadius(25).setSrc("res://avatar_none.png").setWidth(50)
                    .setId("head_img_c")
                ).setHeight(60).setMargin(0, 0, 5, 0).setWidth(0.19f).setAlign(4, 2)
            ).append(
                new Div().append(
                    new Div().append(
                        new Span().setColor(0xffffffff/* #ffffff */).setSize(18).setMargin(0, 0, 0, 2).setId("type")
                    ).setWidth(0.5f).setPaddingLeft(8).setHalign(4)
                ).append(
                    new Div().append(
                        new Span().setColor(0xffffffff/* #ffffff */).setSize(14).setMargin(0, 0, 0, 2).setId("created")
                    ).setWidth(0.5f).setHalign(6)
                ).setMargin(0, 0, 5, 0).setWidth(0.81f).setAlign(4, 2)
            ).append(
                new Hr().setColor(0xff717171/* #717171 */)
            ).append(
                new Span().setColor(0xffffffff/* #ffffff */).setSize(14).setWidth(1f).setMargin(7, 0, 0, 0).setId("note")
            ).setBackgroundColor(0xff424242/* #424242 */).setMargin(5, 0, 0, 0).setWidth(0.9f)
        ).append(
            new Div().append(
                new Div().append(
                    new Image().setHeight(1f).setWidth(1f).setMargin(2, 10, 2, 10).setId("photo-res")
                ).setHeight(100).setWidth(0.5f).setAlign(5, 1)
            ).append(
                new Image().setHeight(55).setWidth(55).setTop(0).setLeft(0).setId("photo-state")
            ).append(
                new Div().append(
                    new Div().append(
                        new Div().append(
                            new Div().append(
                                new Span().setColor(0xff454545/* #454545 */).setSize(16).setId("expert")
                            ).setBorderColor(0xff454545/* #454545 */).setBorderWidth(2, 0, 0, 0).setHeight(1f).setWidth(-2).setAlign(5, 2)
                        ).setHeight(0.33f).setWidth(1f)
                    ).append(
                        new Div().append(
                            new Div().append(
                                new Span().setColor(0xff454545/* #454545 */).setSize(10).setWidth(1f).setMargin(4, 0, 0, 0)
                                .setId("note-res")
                            ).setHeight(1f).setWidth(1f)
                        ).setBorderColor(0xff454545/* #454545 */).setBorderWidth(2, 0, 0, 0)
                        .setHeight(0.41f).setWidth(0.97f).setAlign(5, 2)
                    ).append(
                        new Div().append(
                            new Span().setColor(0xff454545/* #454545 */).setSize(10).setWidth(1f).setMargin(0, 0, 4, 0).setId("price")
                        ).setBorderColor(0xff454545/* #454545 */).setBorderWidth(2, 0, 0, 0).setHeight(0.25f).setWidth(0.97f).setAlign(5, 3)
                    ).setHeight(1f).setWidth(1f).setId("info").setAlign(4, 2)
                ).setHeight(100).setMargin(12, 5, 10, 0)
                .setWidth(0.5f).setId("infofd").setAlign(5, 2)
            ).append(
                new Div().append(
                    new Image().setHeight(1f).setWidth(1f).setId("biaoqing")
                ).setHeight(100)
                .setMargin(12, 10, 10, 10).setWidth(0.5f).setAlign(5, 2)
            ).append(
                new Div().setHeight(100).setMargin(10, 10, 10, 0).setWidth(0.5f).setId("report").setAlign(5, 2)
            ).setBackgroundColor(0xffffffff/* #ffffff */).setMargin(8, 0, 0, 0).setWidth(0.9f)
        ).append(
            new Div().append(
                new Div().append(
                    new Image().setSrc("res://shoucang.png").setWidth(20).setId("shoucang")
                ).append(
                    new Span().setText("收藏").setColor(0xffc5c5c5/* #c5c5c5 */).setSize(12).setMargin(0, 0, 0, 5)
                ).setHeight(45).setWidth(0.33f).setId("collection").setAlign(5, 2)
            ).append(
                new Div().append(
                    new Image().setSrc("res://pinglun.png").setWidth(20)
                ).append(
                    new Span().setText("评论").setColor(0xffc5c5c5/* #c5c5c5 */).setSize(12).setMargin(0, 0, 0, 5)
                ).setHeight(45).setWidth(0.33f).setId("comment-view").setAlign(5, 2)
            ).append(
                new Div().append(
                    new Image().setSrc("res://fenxiang.png").setWidth(20)
                ).append(
                    new Span().setText("分享").setColor(0xffc5c5c5/* #c5c5c5 */).setSize(12).setMargin(0, 0, 0, 5)
                    .setId("span-4")
                ).setHeight(45).setWidth(0.33f).setId("share").setAlign(5, 2)
            ).setBackgroundColor(0xff424242/* #424242 */).setBorderColor(0xff717171/* #717171 */).setBorderWidth(1, 0, 0, 0).setHeight(45)
            .setMargin(10, 0, 0, 0).setWidth(1f).setAttribute("align", "center middle")
        ).setBackgroundColor(0xff424242/* #424242 */).setMargin(10, 0, 0, 0).setWidth(1f).setHalign(5)
    ).append(
        new Div().append(
            new Div().append(
                new Div().append(
                    new Div().append(
                        new Image().setHeight(35).setSrc("res://gxihuan.png").setWidth(35)
                    ).setHeight(0.7f).setWidth(1f).setAlign(5, 3)
                ).append(
                    new Div().append(
                        new Span().setText("0").setColor(0xffffffff/* #ffffff */).setSize(14).setId("idea-true-count")
                    ).setHeight(0.3f).setWidth(1f).setAlign(5, 1)
                ).setHeight(1f).setWidth(0.33f).setId("idea-true")
                .setAlign(5, 2)
            ).append(
                new Div().append(
                    new Div().append(
                        new Image().setHeight(35).setSrc("res://gtucao.png").setWidth(35)
                    ).setHeight(0.7f).setWidth(1f).setAlign(5, 3)
                ).append(
                    new Div().append(
                        new Span().setText("0").setColor(0xffffffff/* #ffffff */).setSize(14).setId("idea-false-count")
                    ).setHeight(0.3f).setWidth(1f).setAlign(5, 1)
                ).setBorderColor(0xff717171/* #717171 */).setBorderWidth(0, 1, 0, 1)
                .setHeight(1f).setWidth(0.33f).setId("idea-false").setAlign(5, 2)
            ).append(
                new Div().append(
                    new Div().append(
                        new Image().setHeight(35).setSrc("res://gsuibian.png").setWidth(35)
                    ).setHeight(0.7f).setWidth(1f).setAlign(5, 3)
                ).append(
                    new Div().append(
                        new Span().setColor(0xffffffff/* #ffffff */).setSize(14).setId("hits")
                    ).setHeight(0.3f)
                    .setWidth(1f).setAlign(5, 1)
                ).setHeight(1f).setWidth(0.33f).setAlign(5, 2)
            ).setHeight(55)
            .setMargin(10, 0, 0, 0).setWidth(1f).setAlign(5, 2)
        ).append(
            new Div().append(
                new Div().append(
                    new Span().setText("喜欢").setColor(0xffffffff/* #ffffff */).setSize(14)
                ).setHeight(1f)
                .setWidth(0.33f).setId("nav-menu-1").setAlign(5, 2)
            ).append(
                new Div().append(
                    new Span().setText("吐槽").setColor(0xffffffff/* #ffffff */).setSize(14)
                ).setBorderColor(0xff717171/* #717171 */).setBorderWidth(0, 1, 0, 1).setHeight(1f).setWidth(0.33f).setId("nav-menu-2")
                .setAlign(5, 2)
            ).append(
                new Div().append(
                    new Span().setText("随便看看").setColor(0xffffffff/* #ffffff */).setSize(14)
                ).setHeight(1f).setWidth(0.33f).setId("nav-menu-3").setAlign(5, 2)
            ).setHeight(25)
            .setMargin(0, 0, 10, 0).setWidth(1f).setAlign(5, 1)
        ).setBackgroundColor(0xff424242/* #424242 */)
        .setMargin(10, 0, 0, 0).setWidth(1f)
    ).append(
        new Div().append(
            new Div().setWidth(1f).setId("comment")
        ).append(
            new Div().append(
                new Div().append(
                    new Span().setText("加载更多").setColor(0xffffffff/* #ffffff */).setSize(16)
                ).setBackgroundColor(0xff424242/* #424242 */).setHeight(40).setRadius(4).setWidth(0.6f).setAlign(5, 2)
            ).setHeight(60)
            .setWidth(1f).setId("more").setDisplay("none").setAlign(5, 2)
        ).setBackgroundColor(0xff424242/* #424242 */)
        .setMargin(10, 0, 0, 0)
    ).append(
        new Div().setHeight(20).setWidth(1f)
    ).setBackgroundColor(0xff323232/* #323232 */)
    .setHeight(1f).setScrollDirection(1).setWidth(1f).setId("body")
).append(
    new Div().append(
        new Div().append(
            new Div().append(
                new Image().setSrc("res://fanhui.png").setWidth(20)
            ).setHeight(1f)
            .setPadding(0, 0, 0, 10).setWidth(0.33f).setId("fanhui").setAlign(4, 2)
        ).append(
            new Div().append(
                new Span().setText("晒单详情").setColor(0xffffffff/* #ffffff */).setSize(18)
            ).setHeight(1f).setWidth(0.34f).setAlign(5, 2)
        ).append(
            new Div().setHeight(1f).setWidth(0.33f).setAlign(5, 2)
        ).setBackgroundColor(0x35000000)
        .setHeight(48).setWidth(1f).setAlign(5, 2)
    ).setHeight(138).setWidth(1f).setTop(0).setId("title")
    .setAlign(5, 1)
).setBackgroundColor(0xff323232/* #323232 */).setWidth(1f)
;
	}
}
