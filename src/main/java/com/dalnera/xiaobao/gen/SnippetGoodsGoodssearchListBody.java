/*
 * Builds one tappable row of a goods search list: a link to a GoodsDetail page for {$id}, wrapping
 * a framed 78 by 78 photo beside a bold type-and-kind title, a state badge, a note, and a line
 * with the creation time and hit count. All strings go through format with the row index and the
 * item. The row ends with a bottom border and a hover background.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetGoodsGoodssearchListBody extends Snippet {

	/**
	 * Each call returns a new link element, so a list can call it once per item with that item's
	 * index.
	 */
	@Override
	public Element copy(int $i, Object $item) throws Exception {
		JSONObject $json = (JSONObject) $item;
		// The photo fills its framed 78 by 78 box because its width and height are both 1f. The
		// state badge sets only its size, border width and radius here. It has two ids,
		// state_div_{$id} for the box and state_span_{$id} for the text, so each can be found on
		// its own per item.
		return new A()
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Div()
							.append(new Image()
								.setHeight(1f)
								.setSrc(format($i, $item, "{$photo}"))
								.setWidth(1f)
							)
							.setBorderColor(0xffdedede)
							.setBorderWidth(1)
							.setHeight(78)
							.setMargin(10, 8, 10, 15)
							.setWidth(78)
							.setAlign(5, 2)
						)
						.append(new Div()
							.append(new Div()
								.append(new Span()
									.setText(format($i, $item, "{$type_name}：{$kind_name}"))
									.setBold(true)
									.setColor(0xff333333)
									.setSize(14)
								)
								.append(new Div()
									.append(new Span()
										.setText(format($i, $item, "{$state_name}"))
										.setId(format($i, $item, "state_span_{$id}"))
									)
									.setBorderWidth(1)
									.setHeight(22)
									.setRadius(3)
									.setWidth(44)
									.setRight(0)
									.setId(format($i, $item, "state_div_{$id}"))
									.setAlign(5, 2)
								)
								.setHeight(24)
								.setWidth(1f)
								.setValign(2)
							)
							.append(new Span()
								.setText(format($i, $item, "{$note}"))
								.setColor(0xff999999)
								.setSize(14)
								.setWidth(1f)
							)
							.append(new Div()
								.append(new Span()
									.setText(format($i, $item, "发布：{$created}"))
									.setColor(0xff999999)
									.setSize(12)
								)
								.append(new Span()
									.setText(format($i, $item, "浏览量：{$hits}"))
									.setColor(0xff999999)
									.setSize(12)
									.setRight(0)
								)
							)
							.setWidth(-3)
						)
						.setPadding(0, 10, 0, 0)
						.setWidth(1f)
					)
					.setWidth(1f)
					.setValign(2)
				)
				.setBorderColor(0xffdedede)
				.setBorderWidth(0, 0, 1, 0)
				.setWidth(1f)
				.setAttribute("hover:background-color", format($i, $item, "#dedede"))
			)
			.setHref(format($i, $item, "page://com.dalnera.virtuboa.goods.GoodsDetail?id={$id}"));
	}

}
