/*
 * Builds one entry of a user's comment list: an avatar column, a column with the commenter's name,
 * the posting time and the comment text, and below them a hidden action bar with a delete-comment
 * button and a view-original button. Ids built from {$id} link the parts of one comment: a_{$id}
 * for the entry, id_{$id} for the text column, cid_{$id} for the bar, and pldel_{$id} and
 * plurl_{$id} for the buttons.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetJbappUsercommentlistBodyForeach extends Snippet {

	@Override
	public Element copy(int $i, Object $item) throws Exception {
		// The item must be a JSONObject, and any other non-null value fails here with a
		// ClassCastException.
		JSONObject $json = (JSONObject) $item;
		// The avatar column takes 0.18f of the width and the text column 0.82f, which adds up to
		// the full width. The action bar is also 0.82f wide, so it lines up under the text column.
		// The bar starts with display none, and the text column has a show attribute of 0; both
		// values are strings passed through format.
		return new Div()
			.append(new Div()
				.append(new Image()
					.setHeight(38)
					.setSrc(format($i, $item, "{$img}"))
				)
				.setBorderColor(0xffdedede)
				.setBorderWidth(1)
				.setMargin(10, 5, 5, 10)
				.setWidth(0.18f)
				.setAlign(5, 2)
			)
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Span()
							.setText(format($i, $item, "{$name}"))
							.setBackgroundColor(0xffefefef)
							.setColor(0xff48be48)
							.setSize(14)
							.setWidth(-2)
							.setPadding(0, 3)
						)
						.append(new Span()
							.setText(format($i, $item, "发表于: {$addtime}"))
							.setColor(0xff999999)
							.setSize(12)
							.setWidth(1f)
							.setMarginTop(2)
						)
						.setHeight(40)
						.setWidth(1f)
						.setValign(2)
					)
					.setHeight(40)
					.setMargin(10, 10, 0, 0)
					.setWidth(1f)
					.setValign(2)
				)
				.append(new Div()
					.append(new Span()
						.setText(format($i, $item, "{$content}"))
						.setColor(0xff333333)
						.setSize(14)
						.setWidth(1f)
					)
					.setMargin(5, 10, 10, 0)
					.setWidth(1f)
				)
				.setWidth(0.82f)
				.setAttribute("show", format($i, $item, "0"))
				.setId(format($i, $item, "id_{$id}"))
				.setAttribute("hover:background-color", format($i, $item, "#dedede"))
			)
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Span()
							.setText(format($i, $item, "删除评论"))
							.setColor(0xff555555)
						)
						.setBackgroundColor(0xffefefef)
						.setBorderColor(0xffcccccc)
						.setBorderWidth(1)
						.setHeight(30)
						.setMargin(8, 5, 8, 5)
						.setRadius(5)
						.setWidth(80)
						.setId(format($i, $item, "pldel_{$id}"))
						.setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span()
							.setText(format($i, $item, "查看原文"))
							.setColor(0xff349a35)
						)
						.setBackgroundColor(0xffc9f7ca)
						.setBorderColor(0xff48be48)
						.setBorderWidth(1)
						.setHeight(30)
						.setMargin(8, 15, 8, 5)
						.setRadius(5)
						.setWidth(80)
						.setId(format($i, $item, "plurl_{$id}"))
						.setAlign(5, 2)
					)
					.setBackgroundColor(0xfff7f7f7)
					.setBorderColor(0xffefefef)
					.setBorderWidth(1, 0, 0, 0)
					.setWidth(0.82f)
					.setId(format($i, $item, "cid_{$id}"))
					.setDisplay(format($i, $item, "none"))
					.setAlign(6, 2)
				)
				.setHalign(6)
			)
			.setBorderColor(0xffdedede)
			.setBorderWidth(0, 0, 1, 0)
			.setHeight(-2)
			.setWidth(1f)
			.setRowAlign(1)
			.setId(format($i, $item, "a_{$id}"));
	}

}
