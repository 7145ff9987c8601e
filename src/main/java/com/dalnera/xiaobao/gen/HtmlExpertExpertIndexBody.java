/*
 * Builds a fixed element tree: a scrollable outer Div wrapping one Div that holds two empty Divs
 * with ids where-1 and where-2.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;

public class HtmlExpertExpertIndexBody
{
    public static Element generate() throws Exception
    {
        return new Div()
                .append(new Div()
                        .append(new Div()
                                        .setId("where-1")
                                        .setWidth(0.95f).setMargin(15, 0, 0 ,0)
                        )
                        .append(new Div()
                                        .setWidth(0.95f)
                                        .setMargin(15, 0, 15 ,0)
                                        .setId("where-2")
                        )
                        .setWidth(1.0f)
                        .setHalign(5)
                )
                .setBackgroundColor(0xfff7f7f7)
                .setScrollable(true)
                .setWidth(1.0f);
    }
}
