/*
 * Builds one entry of an app or tool list: a link whose href is the item's {$weburl} field,
 * unchanged, wrapping a rounded 60 by 60 icon, a title, a note and a small fixed arrow image on
 * the right. The entry has a bottom border and a hover background.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetJbappTooltopappBodyForeach extends Snippet {

	@Override
	public Element copy(int $i, Object $item) throws Exception {
		JSONObject $json = (JSONObject) $item;
		// The icon box is 80 wide for a 60-wide icon, which leaves 20 to spare. The text column
		// takes 0.65f of the width and the arrow column 0.1f, with 5 units of margin on each side
		// of the text.
		return new A()
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Div()
							.append(new Image()
								.setHeight(60)
								.setRadius(10)
								.setSrc(format($i, $item, "{$img}"))
								.setWidth(60)
							)
							.setHeight(60)
							.setWidth(80)
							.setAlign(5, 2)
						)
						.append(new Div()
							.append(new Span()
								.setText(format($i, $item, "{$title}"))
								.setColor(0xff48be48)
								.setSize(16)
							)
							.append(new Span()
								.setText(format($i, $item, "{$note}"))
								.setColor(0xff999999)
								.setSize(12)
								.setWidth(1f)
							)
							.setHeight(50)
							.setMargin(0, 5, 5, 5)
							.setWidth(0.65f)
							.setValign(2)
						)
						.append(new Div()
							.append(new Image()
								.setHeight(22)
								.setSrc(format($i, $item, "res://i_3.png"))
								.setWidth(16)
							)
							.setHeight(-2)
							.setWidth(0.1f)
							.setAlign(6, 2)
						)
						.setWidth(1f)
					)
					.setPadding(10, 0)
					.setWidth(1f)
					.setRowAlign(1)
				)
				.setBackgroundColor(0xffffffff)
				.setBorderColor(0xffdedede)
				.setBorderWidth(0, 0, 1, 0)
				.setHeight(-2)
				.setWidth(1f)
				.setAttribute("hover:background-color", format($i, $item, "#eeeeee"))
			)
			.setHref(format($i, $item, "{$weburl}"));
	}

}
