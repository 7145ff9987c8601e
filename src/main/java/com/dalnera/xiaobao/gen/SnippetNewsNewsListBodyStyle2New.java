/*
 * Builds one news-list entry in the second list style. It is a link to the detail page for the
 * record's id, wrapping a card with a title cell, a comment-count cell and a 90-high strip of
 * images. foreach builds that strip from the record's zx_img value.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetNewsNewsListBodyStyle2New extends Snippet {
	/**
	 * The title cell takes 0.7f and the count cell 0.3f of the width, together 1.0f. zx_img must
	 * exist in the record, or json.get throws JSONException. For each item, the nested Snippet
	 * wraps one {$img} Image in a cell of width 0.33f, so three cells total 0.99f. Inside that
	 * Snippet, iterator and object are its own parameters, not the outer record.
	 */
	public Element copy(int iterator, Object object) throws Exception {JSONObject json = (JSONObject)object;return
new A()
							.append(new Div()
											.append(new Div()
															.append(new Span()
																			.setText(format(iterator, object, "{$name}"))
																			.setColor(0xffffffff)
																			.setSize(18)
																	)
															.setHeight(35)
															.setMargin(0,0,0,12)
															.setWidth(0.7f)
															.setAlign(4, 3)
													)
											.append(new Div()
															.append(new Span()
																			.setText(format(iterator, object, "{$comment} 跟帖"))
																			.setColor(0xffffffff)
																			.setSize(13)
																	)
															.setHeight(35)
															.setMargin(0,12,0,0)
															.setWidth(0.3f)
															.setAlign(6, 3)
													)
											.append(foreach(new Div(),new Snippet() {public Element copy(int iterator, Object object) throws Exception {return
	new Div()
									.append(new Image()
													.setSrc(format(iterator, object, "{$img}"))
													.setWidth(1.0f)
											)
									.setHeight(1.0f)
									.setPadding(3,7,3,0)
									.setWidth(0.33f)
									.setAlign(5, 2)
							;}}
									,json.get("zx_img"))
													.setHeight(90)
													.setMargin(0,2,5,10)
													.setWidth(1.0f)
													.setAlign(5, 2)
											)
											.setBackgroundColor(0xff424242)
											.setWidth(1.0f)
											.setId(format(iterator, object, "news-{$id}"))
											.setAlign(5, 2)
									)
							.setHref(format(iterator, object, "page://com.dalnera.virtuboa.news.NewsDetail?id={$id}"))
							.setMargin(10,0,0,0)
							;		}
}
