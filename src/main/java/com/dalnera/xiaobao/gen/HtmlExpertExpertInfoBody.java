/*
 * Builds the element tree for a page about one expert, as a single chained expression. It holds a
 * header with a 70 by 70 image, a name line with two badges and two grey text lines, then three
 * titled sections and a closing rule, all inside one scrollable root. The three sections start
 * with display "none", and most content nodes are empty spans or divs that carry only an id. The
 * tree therefore holds no expert data; text, image and visibility are left to whatever code finds
 * these elements by id.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Holds no state; generate is its only member.
 */
public class HtmlExpertExpertInfoBody {
    /**
     * Each call creates every node anew, so callers get a separate tree they can change without
     * affecting later calls. The ids set here are the handles for filling the template:
     * expert-head, expert-name, level, star_level, level_name, expert-honors, expert-kind,
     * expert-honors-detail, expert-intro, photo, display_honors, display_intro and display_img.
     * Renaming one means every lookup by that id must change with it.
     */
    public static Element generate() throws Exception {
        // Children are appended in this order: header row, honors section (display_honors), intro
        // section (display_intro), album section (display_img), then a bare Hr. The album's photo
        // div starts with no children. Each section opens with its own Hr, so showing a section
        // also brings its separator, and the final Hr closes the list. The badge labelled 级别 has
        // fixed text, while its neighbour star_level is an empty span. Both badge divs get an
        // explicit height of 20 and width of 32.
        return new Div().append(
                 new Div().append(
                         new Div().append(
                                 new Image()
                                         .setHeight(70).setWidth(70).setMarginLeft(10).setId("expert-head")
                         ).setHeight(70).setWidth(80)
                 ).append(
                         new Div().append(
                                 new Div().append(
                                         new Div().append(
                                                 new Span().setColor(0xff555555).setSize(16).setId("expert-name")
                                         ).append(
                                                 new Div().append(
                                                         new Div().append(
                                                                 new Span().setText("级别").setColor(0xffffffff).setSize(12)
                                                         ).setBackgroundColor(0xff48be48).setBorderColor(0xff48be48).setBorderWidth(1).setHeight(20).setWidth(32)
                                                                 .setId("level").setAlign(5, 2)
                                                 ).append(
                                                         new Div().append(
                                                                 new Span().setColor(0xff48be48).setSize(12)
                                                                         .setId("star_level")
                                                         ).setBackgroundColor(0xffffffff).setBorderColor(0xff48be48).setBorderWidth(1)
                                                                 .setHeight(20).setWidth(32)
                                                                 .setId("level_name").setAlign(5, 2)
                                                 ).setWidth(-2).setRight(5)
                                         ).setWidth(1.0f)
                                 ).append(
                                         new Div().append(
                                                 new Span().setColor(0xff999999).setSize(14).setId("expert-honors")
                                         ).setWidth(1.0f).setMarginTop(3)
                                 ).append(
                                         new Div().append(
                                                 new Span().setColor(0xff999999).setSize(14).setId("expert-kind")
                                         ).setWidth(1.0f).setMarginTop(3)
                                 ).setHeight(70).setWidth(1.0f).setMarginLeft(10)
                         ).setWidth(-3)
                 ).setPadding(10, 0).setWidth(1.0f).setHalign(5)
        ).append(
                new Div().append(
                                new Hr().setColor(0xffDEDEDE).setWidth(1.0f)
                ).append(
                              new Div().append(
                                       new Div().append(
                                               new Span().setText("专家介绍：").setBold(true).setColor(0xff777777).setSize(14).setWidth(1.0f)
                                       ).setWidth(0.97f).setHalign(4)
                               ).append(
                                       new Div().append(
                                               new Span().setColor(0xff777777).setSize(14).setWidth(1.0f).setPadding(5, 0, 0, 2).setId("expert-honors-detail")
                                       ).setWidth(0.97f).setHalign(5)
                               ).setMargin(5, 5).setWidth(1.0f).setHalign(5)
                        ).setId("display_honors").setDisplay("none")
         ).append(
                new Div().append(
                        new Hr().setColor(0xffDEDEDE).setWidth(1.0f)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("专家履历：").setBold(true).setColor(0xff777777).setSize(14).setWidth(1.0f)
                                ).setWidth(0.97f).setHalign(4)
                        ).append(
                                new Div().append(
                                        new Span().setColor(0xff777777).setSize(14).setWidth(1.0f).setPadding(5,0,0,2).setId("expert-intro")
                                ).setWidth(0.97f).setHalign(5)
                        ).setMargin(5, 5).setWidth(1.0f).setHalign(5)
                ).setId("display_intro").setDisplay("none")
        ).append(
                new Div().append(
                        new Hr().setColor(0xffDEDEDE).setWidth(1.0f)
                ).append(
                        new Div().append(
                                new Div().append(
                                        new Span().setText("专家相册：").setBold(true).setColor(0xff777777).setSize(14).setWidth(1.0f)
                                ).setWidth(0.97f).setHalign(4)
                        ).append(
                                new Div().setWidth(0.97f).setId("photo").setHalign(4)
                        ).setMargin(5,5).setWidth(1.0f).setHalign(5)
                ).setId("display_img").setDisplay("none")
        ).append(
                 new Hr().setColor(0xffDEDEDE).setWidth(1.0f)
         ).setBackgroundColor(0xfff7f7f7).setScrollable(true).setWidth(1.0f).setHalign(5);
    }
}
