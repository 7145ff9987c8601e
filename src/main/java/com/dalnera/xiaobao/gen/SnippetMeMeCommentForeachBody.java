/*
 * Builds one comment card for record o at index i. Image and text sit in the row comment-{$id},
 * followed by a bar with the delete button del-{$id}, all wrapped in father-{$id}.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetMeMeCommentForeachBody extends Snippet {
	@Override public Element copy(int i, Object o)throws Exception {
		// o must be a JSONObject or null; any other type fails the cast with ClassCastException.
		JSONObject table= (JSONObject)o;
		// Only the name row (44) and the comment-count row (22) have fixed heights. The {$context}
		// row sets no height and gets no trailing "...", and the row comment-{$id} has no height
		// of its own. The image column is fixed at a height of 110 and takes 0.30f of the width,
		// beside 0.70f for the text.
		return new Div()
			.append(new Div()
				.append(new Div()
					.append(new Image().setHeight(80).setSrc(format(i, o, "{$img}")).setWidth(80))	// 图片地址
					.setHeight(110).setWidth(0.30f).setAlign(5, 2))
				.append(new Div()
					.append(new Div()
						.append(new Span().setText(format(i, o, "{$name}")).setColor(0xFFFFFFFF).setSize(16).setWidth(1.00f))
						.setHeight(44).setPadding(0, 6, 0, 0).setWidth(1.00f).setAlign(5, 2))
					.append(new Div()
						.append(new Span().setText(format(i, o, "{$context}")).setColor(0xFFFFFFFF).setSize(13).setWidth(1.00f))
						.setPadding(0, 6, 0, 0).setWidth(1.00f))
					.append(new Div()
						.append(new Span().setText(format(i, o, "{$comment} 评论")).setColor(0xFFFFFFFF).setSize(13).setMargin(0, 6, 0, 0))
						.setHeight(22).setWidth(1.00f).setAlign(6, 2))
					.setPadding(5, 0, 5, 0).setWidth(0.70f))
				.setBorderColor(0xFF717171).setBorderWidth(0, 0, 1, 0).setWidth(1.00f).setId(format(i, o, "comment-{$id}")).setAlign(5, 2))
			.append(new Div()
				.append(new Div()
					.append(new Span().setText(format(i, o, "删除")).setColor(0xFFFFFFFF).setSize(16))// 删除
					.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setMargin(0, 6, 0, 0).setRadius(4).setWidth(70).setId(format(i, o, "del-{$id}")).setAlign(5, 2))
				.setHeight(50).setWidth(1.00f).setAlign(6, 2))
			.setBackgroundColor(0xFF424242).setMargin(10, 0, 0, 0).setWidth(1.00f).setId(format(i, o, "father-{$id}")).setAlign(5, 2);
	}
}
