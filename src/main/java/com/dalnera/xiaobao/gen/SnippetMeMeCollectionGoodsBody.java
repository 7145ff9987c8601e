/*
 * Builds one favourite-goods card for record o at index i. The card has a 100-high image area,
 * then a 50-high bar with the avatar and user name on the left and a delete button on the right,
 * all wrapped in father-{$id}.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetMeMeCollectionGoodsBody extends Snippet {
	@Override public Element copy(int i, Object o)throws Exception {
		// Any o that is not a JSONObject throws ClassCastException here, before any element is
		// built.
		JSONObject table= (JSONObject)o;
		return new Div()// 收藏
			.append(new Div()// 收藏
				.append(new Image().setHeight(1.00f).setSrc(format(i, o, "{$image}")).setWidth(1.00f))
				.setHeight(100).setWidth(1.00f).setId(format(i, o, "goods-{$id}")).setAlign(5, 2))
			.append(new Div()// 收藏
				.append(new Div()// 收藏
					.append(new Div()// 收藏
						.append(new Image().setHeight(40).setRadius(20).setSrc(format(i, o, "res://avatar_none.png")).setWidth(40).setMargin(0, 0, 0, 10).setId(format(i, o, "head_{$id}")))// res://avatar_none.png
						.setHeight(1.00f).setWidth(50).setAlign(5, 2))
					.append(new Div()// 收藏
						.append(new Span().setText(format(i, o, "{$uname}")).setColor(0xFFFFFFFF).setSize(14).setWidth(1.00f).setMargin(0, 0, 0, 5))
						.setHeight(1.00f).setWidth(-3).setAlign(4, 2))
					.setHeight(1.00f).setWidth(0.50f))
				.append(new Div()// 收藏
					.append(new Div()// 收藏
						.append(new Span().setText(format(i, o, "删除")).setColor(0xFFFFFFFF).setSize(16))// 删除
						.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setMargin(0, 10, 0, 0).setRadius(4).setWidth(70).setId(format(i, o, "del-{$id}")).setAlign(5, 2))
					.setHeight(1.00f).setWidth(0.50f).setAlign(6, 2))
				.setHeight(50).setWidth(1.00f))
			.setBackgroundColor(0xFF424242).setMargin(10, 0, 0, 0).setWidth(1.00f).setId(format(i, o, "father-{$id}"));
	}
}
