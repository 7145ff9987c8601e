/*
 * Builds one row of an expert search list from a single JSON item: a 70 by 70 head image on the
 * left, and on the right the name with two small badges, a line for honors and a line for the
 * specialty kind. Every text, image source, colour attribute and id is a string with {$…}
 * placeholders passed to format along with the row index and the item. The outer div has a bottom
 * border, a hover background and the id exp-{$id}, so each row and its badges can be found per
 * item.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetExpertExpertSearchForeach extends Snippet {

	/**
	 * Every call builds a new element tree, so rows never share nodes, and any exception from the
	 * cast or from format reaches the caller.
	 */
	@Override
	public Element copy(int $i, Object $item) throws Exception {
		// The item must be a JSONObject, and any other non-null type fails here with a
		// ClassCastException before anything is built.
		JSONObject $json = (JSONObject) $item;
		// The image box is 80 wide so that the 70-wide image plus its left margin of 10 fits
		// exactly. Both badges are 32 by 20: the level badge takes its fill and border from
		// {$level_color}, and the star badge keeps a fixed fill and uses that value for its border
		// and text.
		return new Div()
			.append(new Div()
				.append(new Div()
					.append(new Image()
						.setHeight(70)
						.setSrc(format($i, $item, "{$head_img}"))
						.setWidth(70)
						.setMarginLeft(10)
					)
					.setHeight(70)
					.setWidth(80)
				)
				.append(new Div()
					.append(new Div()
						.append(new Div()
							.append(new Span()
								.setText(format($i, $item, "{$name}"))
								.setColor(0xff555555)
								.setSize(16)
							)
							.append(new Div()
								.append(new Div()
									.append(new Span()
										.setText(format($i, $item, "级别"))
										.setColor(0xffffffff)
										.setSize(12)
									)
									.setAttribute("background-color", format($i, $item, "{$level_color}"))
									.setAttribute("border-color", format($i, $item, "{$level_color}"))
									.setBorderWidth(1)
									.setHeight(20)
									.setWidth(32)
									.setId(format($i, $item, "level-{$id}"))
									.setAlign(5, 2)
								)
								.append(new Div()
									.append(new Span()
										.setSize(12)
										.setText(format($i, $item, "{$star_level}"))
										.setAttribute("color", format($i, $item, "{$level_color}"))
										.setId(format($i, $item, "star_level-{$id}"))
									)
									.setBackgroundColor(0xffffffff)
									.setAttribute("border-color", format($i, $item, "{$level_color}"))
									.setBorderWidth(1)
									.setHeight(20)
									.setWidth(32)
									.setId(format($i, $item, "level_name-{$id}"))
									.setAlign(5, 2)
								)
								.setWidth(-2)
								.setRight(5)
							)
							.setWidth(1f)
						)
						.append(new Div()
							.append(new Span()
								.setText(format($i, $item, "{$honors}"))
								.setColor(0xff999999)
								.setSize(14)
								.setWidth(1f)
							)
							.setWidth(1f)
							.setMarginTop(3)
						)
						.append(new Div()
							.append(new Span()
								.setText(format($i, $item, "擅长：{$kind}鉴定"))
								.setColor(0xff999999)
								.setSize(14)
								.setWidth(1f)
							)
							.setWidth(1f)
							.setMarginTop(3)
						)
						.setWidth(1f)
						.setMarginLeft(10)
					)
					.setWidth(-3)
				)
				.setPadding(10, 0)
				.setWidth(0.98f)
			)
			.setBorderColor(0xffdedede)
			.setBorderWidth(0, 0, 1, 0)
			.setWidth(1f)
			.setId(format($i, $item, "exp-{$id}"))
			.setAttribute("hover:background-color", format($i, $item, "#dedede"))
			.setHalign(5);
	}

}
