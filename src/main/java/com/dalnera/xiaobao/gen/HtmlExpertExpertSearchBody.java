package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlExpertExpertSearchBody {
    /**
     * Each call returns a new tree. The label spans org-name, kind-name and leve-name carry the
     * cell texts. The kind label 全部擅长 is the same text used as the kindname attribute of the first
     * row in HtmlExpertExpertSearchKind.
     */
    public static Element generate() throws Exception {
        // The org and kind cells wrap their label and arrow in an inner div with border widths (0,
        // 1, 0, 0), while leve holds them directly, so only the first two cells carry that border.
        // The three 0.33f widths add up to 0.99f.
        return new Div().append(
                new Div().append(
                        new Div().append(
                                new Div().append(
                                                new Span().setText("全部机构").setColor(0xff999999).setSize(14).setId("org-name")
                                ).append(
                                                new Image().setHeight(12).setSrc("res://i_18.png").setWidth(16).setMarginLeft(5)
                                ).setBorderColor(0xffdddddd).setBorderWidth(0, 1, 0, 0).setHeight(20).setWidth(1.0f).setAlign(5, 2)
                        )
                                .setHeight(40).setWidth(0.33f).setId("org").setAlign(5, 2)
                ).append(
                        new Div().append(
                                new Div().append(
                                                new Span().setText("全部擅长").setColor(0xff999999).setSize(14).setId("kind-name")
                                ).append(
                                                new Image().setHeight(12).setSrc("res://i_18.png").setWidth(16).setMarginLeft(5)
                                ).setBorderColor(0xffdddddd).setBorderWidth(0, 1, 0, 0).setHeight(20).setWidth(1.0f).setAlign(5, 2)
                        )
                                .setHeight(40).setWidth(0.33f).setId("kind").setAlign(5, 2)
                ).append(
                        new Div().append(
                                new Span().setText("全部星级").setColor(0xff999999).setSize(14).setId("leve-name")
                        ).append(
                                new Image().setHeight(12).setSrc("res://i_18.png").setWidth(16).setMarginLeft(5)
                        ).setHeight(40).setWidth(0.33f).setId("leve").setAlign(5, 2)
                ).setBackgroundColor(0xfff7f7f7).setHeight(40).setWidth(1.0f).setAlign(5, 2)
        ).append(
                new Div().append(
                        new Div().setBackgroundColor(0xffffffff).setWidth(1.0f).setId("expert")
                ).setId("father")
        ).setBackgroundColor(0xfff7f7f7).setOverScroll(50).setScrollable(true).setWidth(1.0f).setId("main");
    }
}
