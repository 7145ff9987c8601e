/*
 * Builds one news-list entry in the first list style. It is a link to the detail page for the
 * record's id, wrapping a 110-high card with an image column and, beside it, title, excerpt and
 * comment-count rows. Unlike the related-news entry, the image column is not one fixed image:
 * foreach fills it from the record's zx_img value. A nested Snippet produces one 90 by 90 Image
 * per item.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

/**
 * A Snippet whose copy returns a new element tree on each call, so separate entries share no
 * element instances.
 */
public class SnippetNewsNewsListBodyStyle1New extends Snippet {
	/**
	 * json.get("zx_img") throws JSONException when the key is absent, so every record must carry
	 * that field. Its value goes to foreach together with the anonymous Snippet. That Snippet's
	 * own iterator and object parameters shadow the outer ones, so {$img} is formatted against
	 * what foreach passes for each item, not against the outer record. Each image gets a
	 * 0xff505050 background. The image column has a fixed width of 90, while the outer link uses
	 * 1.0f.
	 */
	public Element copy(int iterator, Object object) throws Exception {JSONObject json = (JSONObject)object;return
new A()
							.append(new Div()
											.append(new Div()
															.append(foreach(new Div(),new Snippet() {public Element copy(int iterator, Object object) throws Exception {return
	new Image()
									.setHeight(90)
									.setSrc(format(iterator, object, "{$img}"))
									.setWidth(90)
									.setBackgroundColor(0xff505050);}}
									,json.get("zx_img"))
													.setHeight(1.0f)
													.setMargin(10,12,10,12)
													.setWidth(90)
											)
															.append(new Div()
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$name}"))
																											.setColor(0xffffffff)
																											.setSize(16)
																									)
																							.setHeight(0.4f)
																							.setMargin(8,5,0,0)
																							.setWidth(1.0f)
																							.setAlign(4, 1)
																					)
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$context}..."))
																											.setColor(0xffffffff)
																											.setSize(13)
																											.setWidth(1.0f)
																									)
																							.setHeight(0.4f)
																							.setMargin(4,5,0,0)
																							.setWidth(1.0f)
																							.setAlign(5, 1)
																					)
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$comment} 评论"))
																											.setColor(0xffffffff)
																											.setSize(13)
																											.setMargin(0,5,0,0)
																									)
																							.setHeight(0.2f)
																							.setWidth(1.0f)
																							.setAlign(6, 1)
																					)
																			.setHeight(1.0f)
																			.setPadding(8,7,8,0)
																			.setWidth(-3)
																	)
															.setBackgroundColor(0xff424242)
															.setHeight(110)
															.setWidth(1.0f)
															.setAlign(5, 2)
													)
											.setWidth(1.0f)
											.setId(format(iterator, object, "news-{$id}"))
											.setAlign(5, 2)
									)
							.setHref(format(iterator, object, "page://com.dalnera.virtuboa.news.NewsDetail?id={$id}"))
							.setWidth(1.0f)
							.setMargin(10,0,0,0)
							.setAttribute("height", format(iterator, object, "warp_content"))
							;		}
}
