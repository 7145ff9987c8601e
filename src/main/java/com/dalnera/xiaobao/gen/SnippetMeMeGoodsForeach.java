/*
 * Builds one entry of the user's goods list for record o at index i. It has a header with a type
 * icon, the type and the reply state; a body with a photo and report text; and three action bars
 * stacked below. The bars no-charge-{$id}, yes-ing-{$id} and yes-charge-{$id} are all created with
 * display "none", so each entry leaves copy with no bar shown. All strings, literals included,
 * pass through the inherited format(i, o, ...).
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

/**
 * Has no fields; the layout values are fixed in code, and only format's output varies per entry.
 */
public class SnippetMeMeGoodsForeach extends Snippet {
	/**
	 * Returns a new tree on each call. A setter placed after an append's closing parenthesis
	 * styles the enclosing Div, so widths, ids and display flags belong to the block whose
	 * parentheses they close. Failures in format or in the setters propagate through the throws
	 * clause.
	 */
	@Override public Element copy(int i, Object o)throws Exception {
		// Any o other than a JSONObject or null throws ClassCastException before the tree is
		// built.
		JSONObject table= (JSONObject)o;
		// The type icon gets the id type-{$id} but no src here, and the report span carries the id
		// note-{$id}. Bar no-charge-{$id} splits into three 0.33f cells, 0.99f in all: 修改 edit, 删除
		// delete, and 支付 pay with id charge-{$id}. Bar yes-ing-{$id} uses 0.30f, 0.40f and 0.30f.
		// Its 推荐 recommend cell is hidden on its id-less wrapper, and its refund box
		// yes-ing-refund-{$id} is hidden and holds an empty span ing-refund-{$id}. Bar
		// yes-charge-{$id} uses 0.40f, 0.30f and 0.30f for an empty refund span
		// charge-refund-{$id}, delete, and 评论 comment.
		return new Div()			// goods
			.append(new Div()			// type
				.append(new Div()			// type
					.append(new Image().setHeight(20).setWidth(20).setMargin(0, 5, 0, 5).setId(format(i, o, "type-{$id}")))
					.append(new Span().setText(format(i, o, "{$type}")).setColor(0xFFFFFFFF).setSize(16).setMargin(0, 0, 0, 0))
					.setHeight(48).setWidth(0.70f).setAlign(4, 2))
				.append(new Div()
					.append(new Span().setText(format(i, o, "{$reply_state}")).setColor(0xFFFFFFFF).setSize(16).setMargin(0, 10, 0, 0).setId(format(i, o, "reply_state_{$id}")))
					.setHeight(48).setWidth(0.30f).setAlign(6, 2))
				.setBorderColor(0xFF717171).setBorderWidth(0, 0, 1, 0).setHeight(48).setWidth(1.00f))
			.append(new Div()			// goods
				.append(new Div()			// photo
					.append(new Image().setHeight(100).setSrc(format(i, o, "{$photo}")).setWidth(100))
					.setHeight(100).setPadding(10).setWidth(0.32f).setAlign(5, 2))
				.append(new Div()	
					.append(new Span().setText(format(i, o, "{$report}")).setColor(0xFFFFFFFF).setSize(14).setWidth(1.00f).setId(format(i, o, "note-{$id}")))
					.setMargin(0, 10, 0, 0).setWidth(0.68f))
				.setWidth(1.00f).setId(format(i, o, "goods-{$id}")))
			.append(new Div()			// action rows
				.append(new Div()	
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "修改")).setColor(0xFFFFFFFF).setSize(16))// 修改
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "no-charge-edit-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.33f).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "删除")).setColor(0xFFFFFFFF).setSize(16))// 删除
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "no-charge-delete-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.33f).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "支付")).setColor(0xFFFFFFFF).setSize(16))// 支付
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "charge-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.33f).setAlign(5, 2))
					.setHeight(48).setWidth(1.00f).setId(format(i, o, "no-charge-{$id}")).setDisplay(format(i, o, "none")).setAlign(5, 2))
				.append(new Div()	
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "推荐")).setColor(0xFFFFFFFF).setSize(16))// 推荐
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "yes-ing-tui-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.30f).setDisplay(format(i, o, "none")).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setColor(0xFFFFFFFF).setSize(16).setId(format(i, o, "ing-refund-{$id}")))
							.setBackgroundColor(0xFF424242).setHeight(30).setWidth(110).setId(format(i, o, "yes-ing-refund-{$id}")).setDisplay(format(i, o, "none")).setAlign(5, 2))
						.setHeight(48).setWidth(0.40f).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "删除")).setColor(0xFFFFFFFF).setSize(16))// 删除
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "yes-ing-delete-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.30f).setAlign(5, 2))
					.setHeight(48).setWidth(1.00f).setId(format(i, o, "yes-ing-{$id}")).setDisplay(format(i, o, "none")).setAlign(6, 2))
				.append(new Div()	
					.append(new Div()
						.append(new Div()
							.append(new Span().setColor(0xFFFFFFFF).setSize(16).setId(format(i, o, "charge-refund-{$id}")))
							.setBackgroundColor(0xFF424242).setHeight(30).setRadius(4).setWidth(110).setId(format(i, o, "yes-charge-refund-{$id}")).setDisplay(format(i, o, "none")).setAlign(5, 2))
						.setHeight(48).setWidth(0.40f).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "删除")).setColor(0xFFFFFFFF).setSize(16))// 删除
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "yes-charge-delete-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.30f).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "评论")).setColor(0xFFFFFFFF).setSize(16))// 评论
							.setBackgroundColor(0xFF424242).setBorderColor(0xFF717171).setBorderWidth(1).setHeight(30).setRadius(4).setWidth(70).setId(format(i, o, "yes-charge-comment-{$id}")).setAlign(5, 2))
						.setHeight(48).setWidth(0.30f).setAlign(5, 2))
					.setHeight(48).setWidth(1.00f).setId(format(i, o, "yes-charge-{$id}")).setDisplay(format(i, o, "none")).setAlign(5, 2))
				.setBorderColor(0xFF717171).setBorderWidth(1, 0, 0, 0))
			.setBackgroundColor(0xFF424242).setMargin(10, 0, 0, 0).setWidth(1.00f).setId(format(i, o, "main-{$id}"));
	}
}
