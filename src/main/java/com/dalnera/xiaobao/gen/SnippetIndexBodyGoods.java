/*
 * Builds one tile of a goods grid: a link to a GoodsSun page for {$id}, holding a full-width photo
 * above a strip with a small round avatar and the item's gname and created text. Each image and
 * span has an id ending in -{$id}, so every part of a tile can be found per item.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetIndexBodyGoods extends Snippet {

	@Override
	public Element copy(int $i, Object $item) throws Exception {
		JSONObject $json = (JSONObject) $item;
		// The strip splits its width 0.4f to 0.6f, which adds up to the full width. The avatar
		// source is a fixed resource, not an item field, and the avatar can be found by its
		// headimg-{$id} id. Both height attributes pass a literal string through format.
		return new A()
			.append(new Div()
				.append(new Div()
					.append(new Image()
						.setSrc(format($i, $item, "{$photo}"))
						.setWidth(1f)
						.setId(format($i, $item, "photo-{$id}"))
					)
					.setAttribute("height", format($i, $item, "warp_content"))
					.setWidth(1f)
					.setAlign(5, 2)
				)
				.append(new Div()
					.append(new Div()
						.append(new Image()
							.setHeight(40)
							.setRadius(20)
							.setSrc(format($i, $item, "res://avatar_none.png"))
							.setWidth(40)
							.setId(format($i, $item, "headimg-{$id}"))
						)
						.setHeight(50)
						.setWidth(0.4f)
						.setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span()
							.setText(format($i, $item, "{$gname}"))
							.setColor(0xff323232)
							.setSize(14)
							.setWidth(1f)
							.setId(format($i, $item, "gname-{$id}"))
						)
						.append(new Span()
							.setText(format($i, $item, "{$created}"))
							.setColor(0xff646464)
							.setSize(12)
							.setWidth(1f)
							.setId(format($i, $item, "created-{$id}"))
						)
						.setHeight(50)
						.setWidth(0.6f)
						.setAlign(4, 2)
					)
					.setBackgroundColor(0xffffffff)
					.setBorderColor(0xff767676)
					.setBorderWidth(1, 0, 0, 0)
				)
				.setBackgroundColor(0xff323232)
				.setBorderColor(0xff2a2a2a)
				.setBorderWidth(0, 2, 2, 0)
				.setWidth(1f)
				.setHalign(5)
			)
			.setHref(format($i, $item, "page://com.dalnera.virtuboa.goods.GoodsSun?id={$id}"))
			.setWidth(1f)
			.setMargin(5)
			.setAttribute("height", format($i, $item, "warp_content"));
	}

}
