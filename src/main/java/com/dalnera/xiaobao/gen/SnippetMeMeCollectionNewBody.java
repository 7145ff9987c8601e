/*
 * Builds one favourite-article card for record o at index i. The card has a 110-high row with an
 * image column and a text column, then a bar holding a delete button, all wrapped in father-{$id}.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetMeMeCollectionNewBody extends Snippet {
	@Override public Element copy(int i, Object o)throws Exception {
		// o must be a JSONObject or null; any other type fails the cast with ClassCastException.
		JSONObject table= (JSONObject)o;
		// In the text column, the name, excerpt and comment-count rows take heights 0.40f, 0.40f
		// and 0.20f, which make 1.00f. They sit beside image and text widths of 0.30f and 0.70f.
		// The excerpt's format string ends with a literal "..." after {$context}, however short
		// the text is.
		return new Div()// 收藏
			.append(new Div()// 收藏
				.append(new Div()// 收藏
					.append(new Image().setHeight(80).setSrc(format(i, o, "{$image}")).setWidth(80))
					.setHeight(1.00f).setWidth(0.30f).setAlign(5, 2))
				.append(new Div()// 收藏
					.append(new Div()// 收藏
						.append(new Span().setText(format(i, o, "{$name}")).setColor(0xFFFFFFFF).setSize(16).setWidth(1.00f))
						.setHeight(0.40f).setPadding(0, 6, 0, 0).setWidth(1.00f).setAlign(1, 2))
					.append(new Div()// 收藏
						.append(new Span().setText(format(i, o, "{$context}...")).setColor(0xFFFFFFFF).setSize(13).setWidth(1.00f))
						.setHeight(0.40f).setPadding(0, 6, 0, 0).setWidth(1.00f).setAlign(5, 2))
					.append(new Div()// 收藏
						.append(new Span().setText(format(i, o, "{$comment} 评论")).setColor(0xFFFFFFFF).setSize(13).setMargin(0, 6, 0, 0))
						.setHeight(0.20f).setWidth(1.00f).setAlign(6, 2))
					.setHeight(1.00f).setPadding(5, 0, 5, 0).setWidth(0.70f).setAlign(5, 2))
				.setBorderColor(0xFF717171).setBorderWidth(0, 0, 1, 0).setHeight(110).setWidth(1.00f).setId(format(i, o, "new-{$id}")).setAlign(5, 2))
			.append(new Div()// 收藏
				.append(new Div()// 收藏
					.append(new Span().setText(format(i, o, "删除")).setColor(0xFFFFFFFF).setSize(16))// 删除
					.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setMargin(0, 6, 0, 0).setRadius(4).setWidth(70).setId(format(i, o, "del-{$id}")).setAlign(5, 2))
				.setHeight(50).setWidth(1.00f).setAlign(6, 2))
			.setBackgroundColor(0xFF424242).setMargin(10, 0, 0, 0).setWidth(1.00f).setId(format(i, o, "father-{$id}")).setAlign(5, 2);
	}
}
