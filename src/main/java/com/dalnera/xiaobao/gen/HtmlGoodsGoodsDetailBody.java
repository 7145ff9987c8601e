/*
 * Builds, in one nested expression, the element tree for a goods detail screen: an image slider
 * with a count badge, a header bar, a hidden seller card, a hidden expert appraisal card, two vote
 * buttons, an appraisal request button and a comment section. The tree is made only of Div, Span,
 * Image, Hr and Browser objects. They are joined by append and configured by chained setters, each
 * of which returns the element it was called on. Many parts start with display "none", and the
 * counters start at "0" or "图0/0", so the screen shows placeholders until the ids are used to fill
 * them in or reveal them. No state is kept between calls.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Has no fields, and its single static method holds the whole layout. The string ids it assigns,
 * such as slider, imgCount, details-show, expert, idea-true-count, comment-list and update, are
 * the only handles the tree carries for finding an element later. Renaming or removing one
 * therefore means every lookup by that id must change with it. Within this tree each id is set
 * exactly once.
 */
public class HtmlGoodsGoodsDetailBody{
	/**
	 *【商品查看界面】
	 */
	public static Element generate() throws Exception{
    	// Every call builds fresh objects with new, so a caller can change the returned root
    	// without affecting the result of another call. The order of the append calls is the child
    	// order: inside goods_detail the slider area comes first, then the details block, then the
    	// comment section. Float widths split up 1f, as in expert-home's 0.93f body plus 0.07f
    	// arrow column and expert-row's two 0.5f cells. The torf buttons take 0.48f each, leaving
    	// 0.04f between the one pinned by setLeft(0) and the one pinned by setRight(0). The
    	// progress-bar Hr starts hidden at width 0.
    	return
new Div().append(
    new Div().append(
        new Div().append(
            new Div().append(
                new Image().setHeight(1f).setId("slider")
            ).setHeight(1f).setWidth(1f).setAlign(5, 2)
        ).append(
            new Div().append(
                new Span().setText("图0/0").setColor(0xff454545/* #454545 */).setSize(14).setId("imgCount")
            ).setBackgroundColor(0xffdedede/* #dedede */).setBorderColor(0xffdedede/* #dedede */).setBorderWidth(1).setHeight(20).setWidth(50)
            .setTop(5).setRight(5).setAlign(5, 2)
        ).setBackgroundImage("res://img_bg.png")
        .setBackgroundRepeat(true, true).setBackgroundSize(30, 180).setHeight(150).setWidth(1f)
        .setId("slider_father").setAlign(5, 2)
    ).append(
        new Div().append(
            new Div().append(
                new Div().append(
                    new Span().setBold(true).setColor(0xff555555/* #555555 */).setSize(14).setWidth(1f).setId("jb_type")
                ).append(
                    new Span().setColor(0xff999999/* #999999 */).setSize(12).setWidth(1f).setId("user_name")
                ).setWidth(0.5f).setMarginLeft(10)
            ).append(
                new Div().append(
                    new Image().setSrc("res://i_15.png").setWidth(40).setId("details-style")
                ).setWidth(40).setLeft(-100001).setBottom(0)
            ).append(
                new Div().append(
                    new Image().setHeight(35).setSrc("res://r_2.png").setId("state").setDisplay("none")
                ).setHeight(50).setWidth(-2).setValign(2).setRight(10)
            ).setBackgroundColor(0x66cccccc/* #66cccccc */).setHeight(50)
            .setWidth(1f).setValign(2).setId("details")
        ).append(
            new Div().append(
                new Div().append(
                    new Div().append(
                        new Image().setHeight(40).setRadius(100).setSrc("res://avatar_none.png").setWidth(40)
                        .setId("head_img")
                    ).setWidth(40).setHalign(5)
                ).append(
                    new Div().append(
                        new Span().setColor(0xff999999/* #999999 */).setSize(12).setId("created")
                    ).append(
                        new Div().append(
                            new Div().append(
                                new Span().setBold(true).setColor(0xff555555/* #555555 */).setSize(14).setWidth(1f).setMarginTop(5)
                                .setId("name").setDisplay("none")
                            ).append(
                                new Span().setText("").setColor(0xff555555/* #555555 */).setSize(14).setWidth(1f).setMarginTop(5)
                                .setId("note").setDisplay("none")
                            ).append(
                                new Span().setColor(0xff999999/* #999999 */).setSize(14).setWidth(1f).setMarginTop(5).setId("author")
                                .setDisplay("none")
                            ).append(
                                new Span().setColor(0xff999999/* #999999 */).setSize(14).setWidth(1f).setMarginTop(5).setId("size")
                                .setDisplay("none")
                            ).append(
                                new Span().setColor(0xff999999/* #999999 */).setSize(14).setWidth(1f).setMarginTop(5).setId("yuyue")
                                .setDisplay("none")
                            ).setWidth(1f)
                        ).setBorderColor(0xffefefef/* #efefef */).setBorderWidth(1, 0, 0, 0).setWidth(1f)
                        .setMarginTop(5).setId("details-info")
                    ).append(
                        new Div().append(
                            new Span().setColor(0xff48be48/* #48be48 */).setSize(12).setMarginTop(5).setId("tag").setDisplay("none")
                        ).setBorderColor(0xffefefef/* #efefef */).setBorderWidth(1, 0, 0, 0).setMarginTop(5)
                    ).setPadding(0, 0, 0, 10).setWidth(-3)
                ).setHeight(-2).setPadding(10, 15, 10, 15).setWidth(1f).setRowAlign(1)
            ).setBackgroundColor(0xffffffff/* #ffffff */).setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(0, 1, 1, 1).setMargin(0, 10, 5, 10)
            .setRadius(0, 3).setWidth(1f).setId("details-show").setDisplay("none")
        ).append(
            new Div().append(
                new Div().append(
                    new Div().append(
                        new Div().append(
                            new Div().append(
                                new Image().setHeight(1f).setWidth(1f).setId("expert-head_img")
                            ).setHeight(70).setMargin(0, 2, 0, 2).setWidth(70)
                        ).append(
                            new Div().append(
                                new Span().setColor(0xff555555/* #555555 */).setSize(16).setMarginLeft(5).setId("expert-name")
                            ).append(
                                new Span().setColor(0xff999999/* #999999 */).setSize(14).setWidth(1f).setMarginLeft(5).setId("expert-honors")
                            ).append(
                                new Span().setColor(0xff999999/* #999999 */).setSize(14).setWidth(1f).setMarginLeft(5).setId("expert-kind")
                            ).setMargin(5, 0).setWidth(-3)
                        ).setWidth(0.93f).setValign(2)
                    ).append(
                        new Div().append(
                            new Image().setHeight(20).setSrc("res://i_3.png")
                        ).setHeight(70).setWidth(0.07f).setValign(2).setAlign(5, 2)
                    ).setMargin(5, 5).setWidth(1f).setValign(2)
                ).setWidth(1f).setValign(2).setId("expert-home")
            ).append(
                new Div().append(
                    new Div().append(
                        new Span().setText("鉴定结果：").setColor(0xff555555/* #555555 */).setSize(16)
                        .setMarginLeft(10).setId("expert-state")
                    ).setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(0, 1, 0, 0)
                    .setHeight(45).setWidth(0.5f).setValign(2)
                ).append(
                    new Div().append(
                        new Span().setText("估价：元").setColor(0xff555555/* #555555 */).setSize(16).setMarginLeft(10)
                        .setId("expert-price")
                    ).setHeight(45).setWidth(0.5f).setValign(2)
                ).setBackgroundColor(0xffefffef/* #efffef */)
                .setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(1, 0, 0, 0).setHeight(45).setWidth(1f).setValign(2)
                .setId("expert-row").setDisplay("none")
            ).append(
                new Div().append(
                    new Div().append(
                        new Span().setText("专家意见：").setBold(true).setColor(0xff555555/* #555555 */)
                        .setSize(16).setWidth(1f).setMargin(3, 0, 3, 0)
                    ).append(
                        new Span().setColor(0xff555555/* #555555 */).setSize(14).setWidth(1f).setMargin(0, 0, 3, 0).setId("report")
                    ).setMargin(5).setWidth(1f).setId("expert-report")
                ).append(
                    new Div().append(
                        new Image().setHeight(70).setSrc("res://s8.png").setWidth(70).setDisplay("none")
                    ).append(
                        new Browser().setWidth(1f).setId("play").setAttribute("color", "#555555")
                    ).append(
                        new Hr().setColor(0xff32b25d/* #32b25d */).setSize(3).setWidth(0).setTop(0).setLeft(0).setId("progress-bar")
                        .setDisplay("none")
                    ).append(
                        new Div().append(
                            new Span().setText("手机浏览器打开").setSize(16)
                        ).setHeight(50).setWidth(0.5f).setId("browser-1").setAlign(5, 2)
                    ).append(
                        new Div().append(
                            new Span().setText("小宝浏览器打开").setSize(16)
                        ).setHeight(50).setWidth(0.5f).setId("browser-2").setAlign(5, 2)
                    ).setMargin(5).setPadding(10, 0, 10, 0)
                    .setWidth(1f).setId("expert-play").setHalign(5).setDisplay("none")
                ).setBorderColor(0xffcccccc/* #cccccc */)
                .setBorderWidth(1, 0, 0, 0).setWidth(1f).setValign(2)
            ).append(
                new Div().append(
                    new Div().append(
                        new Span().setText("温馨提示：").setColor(0xff999999/* #999999 */).setSize(12)
                        .setWidth(1f)
                    ).append(
                        new Span()
                        .setText("由于古玩的特殊性与网络图片的局限，鉴定结果谨供参考！")
                        .setColor(0xff999999/* #999999 */).setSize(12).setWidth(1f)
                    ).append(
                        new Span()
                        .setText("如网购尽量使用担保交易，上手后请专家过眼再确认。")
                        .setColor(0xff999999/* #999999 */).setSize(12).setWidth(1f)
                    ).setMargin(8, 5, 8, 5).setWidth(1f)
                ).setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(1, 0, 0, 0).setWidth(1f).setValign(2)
            ).setBackgroundColor(0xffffffff/* #ffffff */).setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(1, 1, 1, 1).setMargin(5, 10)
            .setRadius(3).setWidth(1f).setId("expert").setDisplay("none")
        ).append(
            new Div().append(
                new Div().append(
                    new Image().setHeight(30).setSrc("res://g26.png?true")
                ).append(
                    new Span().setText("看真(").setColor(0xff48be48/* #48be48 */).setSize(14)
                ).append(
                    new Span().setText("0").setColor(0xff48be48/* #48be48 */).setSize(14).setId("idea-true-count")
                ).append(
                    new Span().setText(")").setColor(0xff48be48/* #48be48 */).setSize(14)
                ).setBackgroundColor(0xffffffff/* #ffffff */)
                .setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(1, 1, 1, 1).setHeight(40).setHoverBackgroundColor(0xffcccccc/* #cccccc */)
                .setRadius(3).setWidth(0.48f).setTop(0).setLeft(0).setId("idea-true").setAlign(5, 2)
            ).append(
                new Div().append(
                    new Image().setHeight(30).setSrc("res://r29.png")
                ).append(
                    new Span().setText("看假(").setColor(0xffcc6868/* #cc6868 */).setSize(14)
                ).append(
                    new Span().setText("0").setColor(0xffcc6868/* #cc6868 */).setSize(14).setId("idea-false-count")
                ).append(
                    new Span().setText(")").setColor(0xffcc6868/* #cc6868 */).setSize(14)
                ).setBackgroundColor(0xffffffff/* #ffffff */)
                .setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(1, 1, 1, 1).setHeight(40).setHoverBackgroundColor(0xffcccccc/* #cccccc */)
                .setRadius(3).setWidth(0.48f).setTop(0).setRight(0).setId("idea-false").setAlign(5, 2)
            ).setHeight(40)
            .setMargin(5, 10).setWidth(1f).setId("torf").setAlign(5, 2)
        ).append(
            new Div().append(
                new Span().setText("我有类似藏品请专家鉴定")
                .setColor(0xff48be48/* #48be48 */).setSize(14)
            ).setBackgroundColor(0xffffffff/* #ffffff */).setBorderColor(0xff48be48/* #48be48 */).setBorderWidth(1)
            .setHeight(40).setHoverBackgroundColor(0xffcccccc/* #cccccc */).setMargin(5, 10, 7, 10).setRadius(3).setWidth(1f)
            .setId("update").setAlign(5, 2)
        ).setWidth(1f).setHalign(5)
    ).append(
        new Div().append(
            new Div().append(
                new Span().setText("热门评论").setColor(0xff777777/* #777777 */).setSize(16).setMarginLeft(15)
            ).append(
                new Span().setText("更多>").setColor(0xff999999/* #999999 */).setSize(12).setTop(12).setRight(15)
            ).setBackgroundColor(0xfff7f7f7/* #f7f7f7 */).setBorderColor(0xffdedede/* #dedede */).setBorderWidth(0, 0, 1, 0).setHeight(40)
            .setWidth(1f).setValign(2).setId("comment")
        ).append(
            new Div().append(
                new Span().setText("现在还没有人发表评论")
                .setColor(0xff555555/* #555555 */).setSize(14)
            ).setBorderColor(0xffdedede/* #dedede */).setBorderWidth(0, 0, 1, 0).setHeight(80)
            .setWidth(1f).setId("no-comment-list").setDisplay("none").setAlign(5, 2)
        ).append(
            new Div().append(
                new Div().setId("comment-list")
            ).setId("comment-father")
        ).setBackgroundColor(0xffffffff/* #ffffff */).setBorderColor(0xffcccccc/* #cccccc */).setBorderWidth(1, 0, 0, 0).setWidth(1f)
        .setPaddingBottom(5).setMarginTop(5).setHalign(5)
    ).setWidth(1f).setId("goods_detail").setHalign(5)
).setBackgroundColor(0xfff7f7f7/* #f7f7f7 */).setScrollable(true).setWidth(1f)
;
	}
}
