/*
 * Builds a start screen from a full-size image and a footer block. The footer is hidden and set 30
 * from the bottom. It holds a "version" span with no text set and a second span with fixed text,
 * both in the same green at size 12.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappStart
{
	public static Element generate() throws Exception
	{
		// Both the image's width and height are 1.0f. Each span sits in its own Div with
		// setMargin(3, 0), and the footer then stacks them.
		return new Div()
				.append((new Image())
						.setHeight(1.0f)
						.setSrc("res://start.png")
						.setWidth(1.0f)
				)
				.append((new Div())
						.append((new Div())
								.append((new Span())
										.setColor(0xFF48BE48)
										.setSize(12)
										.setId("version")
								).setMargin(3, 0)
								.setHalign(5))
						.append((new Div())
								.append((new Span())
										.setText("\u00a9app.example - 2014")
										.setColor(0xFF48BE48)
										.setSize(12)
								).setMargin(3, 0)
								.setHalign(5))
						.setHalign(5)
						.setDisplay("none")
						.setBottom(30))
				.setBackgroundColor(0xFF323232)
				.setAlign(5, 2);
	}
}
