/*
 * Builds one row of a user's collected news list: a link to a NewsDetail page for {$fid}, holding
 * an 80 by 80 thumbnail with a hidden 30 by 30 badge pinned to its top-left corner, and a text
 * column with name, time and hit spans. The spans get no text here, only ids ending in _{$id}. The
 * badge id and the link use {$fid} instead, so two item fields key one row.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetJbappUsercollectlistnewsBodyForeach extends Snippet {

	@Override
	public Element copy(int $i, Object $item) throws Exception {
		JSONObject $json = (JSONObject) $item;
		// The background attribute is a # followed by {$background}, so that field must be given
		// without its own #. The row height of 81 is the 80 of its two columns plus one, matching
		// the one non-zero border width.
		return new A()
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Image()
							.setSrc(format($i, $item, "{$image}"))
							.setWidth(70)
						)
						.setHeight(70)
						.setWidth(1f)
						.setAlign(5, 2)
					)
					.append(new Div()
						.append(new Image()
							.setHeight(30)
							.setSrc(format($i, $item, "res://i_7.png"))
							.setWidth(30)
						)
						.setHeight(30)
						.setWidth(30)
						.setTop(0)
						.setLeft(0)
						.setId(format($i, $item, "is_new_{$fid}"))
						.setDisplay(format($i, $item, "none"))
					)
					.setBackgroundColor(0xffefefef)
					.setHeight(80)
					.setWidth(80)
					.setAlign(5, 2)
				)
				.append(new Div()
					.append(new Div()
						.append(new Div()
							.append(new Span()
								.setColor(0xff333333)
								.setSize(14)
								.setWidth(1f)
								.setId(format($i, $item, "name_{$id}"))
							)
							.setWidth(1f)
							.setMarginTop(10)
						)
						.append(new Div()
							.append(new Div()
								.append(new Image()
									.setHeight(15)
									.setSrc(format($i, $item, "res://h25.png"))
									.setWidth(15)
								)
								.append(new Span()
									.setColor(0xff999999)
									.setSize(12)
									.setId(format($i, $item, "time_{$id}"))
								)
								.setWidth(-2)
							)
							.append(new Span()
								.setColor(0xff999999)
								.setSize(12)
								.setRight(5)
								.setId(format($i, $item, "hits_{$id}"))
							)
							.setWidth(1f)
							.setLeft(0)
							.setBottom(10)
						)
						.setHeight(80)
						.setWidth(1f)
					)
					.setHeight(80)
					.setPadding(0, 10)
					.setWidth(-3)
				)
				.setAttribute("background-color", format($i, $item, "#{$background}"))
				.setBorderColor(0xffdedede)
				.setBorderWidth(0, 0, 1, 0)
				.setHeight(81)
				.setWidth(1f)
				.setAttribute("hover:background-color", format($i, $item, "#eeeeee"))
			)
			.setHref(format($i, $item, "page://com.dalnera.virtuboa.news.NewsDetail?id={$fid}"));
	}

}
