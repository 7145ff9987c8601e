/*
 * Builds the list for picking an expert specialty. A header row holds the title 全部擅长 and an image
 * div with id close_layer. Below it are eight rows, kind_0 to kind_7, all inside a div 300 wide
 * with id dkind. Each row carries its name twice, once as visible span text and once in a kindname
 * attribute, plus a kid attribute. A row's name and key can therefore be read from the row element
 * itself without looking into its children. The rows are written out one by one, so adding a
 * specialty means copying a full row block and giving it new ids, attributes and text.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Holds no state; generate is its only member.
 */
public class HtmlExpertExpertSearchKind {
    /**
     * Each call returns a fresh tree. Row ids follow kind_N for N from 0 to 7, and rows kind_1 to
     * kind_7 have kid values "1" to "7". Row kind_0 is the exception: its kid is the empty string,
     * and its kindname is 全部擅长, the header title, rather than its own label 不限. Check images
     * follow kind_N_img, except the first row's, which is kind_img. That first image is also the
     * only one loaded from check_1.png; the other seven use check_0.png. Code that moves the mark
     * between rows must use these exact ids.
     */
    public static Element generate() throws Exception {
        // The header and all eight rows split their width 0.8f for the label and 0.2f for the
        // image. Each row is 46 high with border widths (0, 1, 1, 1), while the header is 40 high
        // with a uniform border of 1 and the id dkind_1, which does not follow the kind_N pattern.
        // Only the header gets setRadius(5, 0) and only the last row, kind_7, gets setRadius(0,
        // 5). Adding a row after kind_7 therefore means moving that radius too. Every row sets
        // hover:background-color to #dedede. The outer wrapper gets setTop(-100002) and carries
        // the id dkind for the whole list.
        return new Div().append(
                new Div().append(
                        new Div().append(
                                 new Div().append(
                                         new Span().setColor(0xff555555).setSize(16).setText("全部擅长").setAttribute("bold","1")
                                 ).setHeight(30).setPadding(5,0,5,10).setWidth(0.8f).setHalign(4)
                         ).append(
                                 new Div().append(
                                            new Image().setHeight(20).setSrc("res://i_14.png").setWidth(20)
                                 ).setHeight(20).setMargin(5).setWidth(0.2f).setId("close_layer").setHalign(6)
                         ).setBackgroundColor(0xfff7f7f7).setBorderColor(0xffCCCCCC).setBorderWidth(1).setHeight(40)
                         .setRadius(5,0).setWidth(1.0f).setId("dkind_1").setAlign(4,2)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("不限").setColor(0xff555555).setSize(16)
                                ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                     ).append(
                                new Div().append(
                                    new Image().setHeight(20).setSrc("res://check_1.png").setWidth(20).setId("kind_img")
                                ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                        .setWidth(1.0f).setAttribute("kindname","全部擅长").setAttribute("kid","").setId("kind_0").setAttribute("hover:background-color", "#dedede")
                        .setAlign(4,2)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("陶瓷").setColor(0xff555555).setSize(16)
                                ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                         ).append(
                                new Div().append(
                                    new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_1_img")
                                ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                        .setWidth(1.0f).setAttribute("kindname","陶瓷").setAttribute("kid","1").setId("kind_1").setAttribute("hover:background-color", "#dedede")
                        .setAlign(4,2)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("玉器").setColor(0xff555555).setSize(16)
                                ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                            ).append(
                                new Div().append(
                                    new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_2_img")
                                ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                          ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                          .setWidth(1.0f).setAttribute("kindname","玉器").setAttribute("kid","2").setId("kind_2").setAttribute("hover:background-color", "#dedede")
                          .setAlign(4,2)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("书画").setColor(0xff555555).setSize(16)
                                ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                         ).append(
                                new Div().append(
                                    new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_3_img")
                                ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                         ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                                 .setWidth(1.0f).setAttribute("kindname","书画").setAttribute("kid","3").setId("kind_3").setAttribute("hover:background-color", "#dedede")
                                 .setAlign(4,2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                                new Span().setText("铜器").setColor(0xff555555).setSize(16)
                                         ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                                         ).append(
                                new Div().append(
                                    new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_4_img")
                                 ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                                .setWidth(1.0f).setAttribute("kindname","铜器").setAttribute("kid","4").setId("kind_4").setAttribute("hover:background-color", "#dedede")
                                .setAlign(4,2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                        new Span().setText("钱币").setColor(0xff555555).setSize(16)
                                        ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                                        ).append(
                                new Div().append(
                                new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_5_img")
                                ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                        ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                                .setWidth(1.0f).setAttribute("kindname","钱币").setAttribute("kid","5").setId("kind_5").setAttribute("hover:background-color", "#dedede")
                                .setAlign(4,2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                    new Span().setText("木器").setColor(0xff555555).setSize(16)
                                         ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                                         ).append(
                                 new Div().append(
                                new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_6_img")
                                    ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                             ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46)
                                .setWidth(1.0f).setAttribute("kindname","木器").setAttribute("kid","6").setId("kind_6").setAttribute("hover:background-color", "#dedede")
                                .setAlign(4,2)
                        ).append(
                                new Div().append(
                                        new Div().append(
                                    new Span().setText("杂项").setColor(0xff555555).setSize(16)
                                        ).setPadding(8,0,8,15).setWidth(0.8f).setHalign(4)
                                            ).append(
                                 new Div().append(
                                new Image().setHeight(20).setSrc("res://check_0.png").setWidth(20).setId("kind_7_img")
                            ).setHeight(20).setMargin(5).setWidth(0.2f).setHalign(6)
                            ).setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46).setRadius(0,5)
                                .setWidth(1.0f).setAttribute("kindname","杂项").setAttribute("kid","7").setId("kind_7")
                                .setAttribute("hover:background-color", "#dedede").setAlign(4,2)
                        ).setWidth(300)
                ).setTop(-100002).setId("dkind").setHalign(5);
    }
}
