/*
 * Builds one row of a payment-type list: on the left an icon with the item's name and note, on the
 * right a hidden balance span and a check image. The row id pay_{$id} and the inner ids
 * balance_{$id} and img_{$id} tie all three parts to one item.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetJbappPaytypeBodyForeach extends Snippet {

	@Override
	public Element copy(int $i, Object $item) throws Exception {
		JSONObject $json = (JSONObject) $item;
		// The two halves take 0.7f and 0.3f of the width, and all heights are 60 so they line up.
		// The balance span has no text here and starts with display none. The radius attribute
		// comes from the item's {$round} field.
		return new Div()
			.append(new Div()
				.append(new Image()
					.setSrc(format($i, $item, "{$image}"))
					.setWidth(40)
					.setMarginLeft(10)
				)
				.append(new Div()
					.append(new Span()
						.setText(format($i, $item, "{$name}"))
						.setColor(0xff555555)
						.setSize(16)
					)
					.append(new Hr()
						.setColor(0xffffffff)
					)
					.append(new Span()
						.setText(format($i, $item, "{$note}"))
						.setColor(0xffaaaaaa)
						.setSize(14)
					)
					.setWidth(140)
					.setMarginLeft(10)
				)
				.setHeight(60)
				.setWidth(0.7f)
				.setAlign(4, 2)
			)
			.append(new Div()
				.append(new Span()
					.setColor(0xff555555)
					.setSize(12)
					.setPaddingRight(6)
					.setId(format($i, $item, "balance_{$id}"))
					.setDisplay(format($i, $item, "none"))
				)
				.append(new Image()
					.setSrc(format($i, $item, "res://check_0.png"))
					.setWidth(20)
					.setId(format($i, $item, "img_{$id}"))
				)
				.setHeight(60)
				.setWidth(0.3f)
				.setMarginRight(6)
				.setAlign(6, 2)
			)
			.setBackgroundColor(0xffffffff)
			.setBorderColor(0xffcccccc)
			.setBorderWidth(0, 1, 1, 1)
			.setHeight(60)
			.setAttribute("radius", format($i, $item, "{$round}"))
			.setId(format($i, $item, "pay_{$id}"));
	}

}
