/*
 * Builds one related-news entry as a tree of UI elements. The tree is a link whose target embeds
 * the record's id, wrapping a bordered card. The card holds a fixed-size image cell and a column
 * of title, excerpt and comment-count rows. All text and the image source are template strings
 * with {$...} placeholders, each passed to format together with the same iterator and record, and
 * every call creates new element objects.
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
 * A Snippet whose copy produces the element for a single record. The image cell takes 0.3f of the
 * row width and the text column takes 0.7f, which together make 1.0f.
 */
public class SnippetNewsNewsDetailRelatedNew extends Snippet {
	/**
	 * Casts object to JSONObject, so any other record type fails with ClassCastException before
	 * any element is built. The three text rows use heights 0.4f, 0.4f and 0.2f, summing to 1.0f
	 * inside the 110-high row. The id news-{$id} on the card and the href both use {$id}, so an
	 * entry and its link target share one key.
	 */
	public Element copy(int iterator, Object object) throws Exception {JSONObject json = (JSONObject)object;return
new A()
							.append(new Div()
											.append(new Div()
															.append(new Div()
																			.append(new Image()
																							.setHeight(80)
																							.setSrc(format(iterator, object, "{$zx_img}"))
																							.setWidth(80)
																							.setAttribute("fit-rect", format(iterator, object, "true"))
																					)
																			.setHeight(1.0f)
																			.setWidth(0.3f)
																			.setAlign(5, 2)
																	)
															.append(new Div()
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$name}"))
																											.setColor(0xffffffff)
																											.setSize(16)
																											.setWidth(1.0f)
																									)
																							.setHeight(0.4f)
																							.setPadding(0,6,0,0)
																							.setWidth(1.0f)
																							.setAlign(5, 2)
																					)
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$context}..."))
																											.setColor(0xffffffff)
																											.setSize(13)
																											.setWidth(1.0f)
																									)
																							.setHeight(0.4f)
																							.setPadding(0,6,0,0)
																							.setWidth(1.0f)
																							.setAlign(5, 2)
																					)
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$comment} 评论"))
																											.setColor(0xffffffff)
																											.setSize(13)
																											.setMargin(0,6,0,0)
																									)
																							.setHeight(0.2f)
																							.setWidth(1.0f)
																							.setAlign(6, 2)
																					)
																			.setHeight(1.0f)
																			.setPadding(5,0,5,0)
																			.setWidth(0.7f)
																			.setAlign(5, 2)
																	)
															.setBackgroundColor(0xff424242)
															.setHeight(110)
															.setWidth(1.0f)
															.setAlign(5, 2)
													)
											.setBorderColor(0xff717171)
											.setBorderWidth(0,0,1,0)
											.setWidth(1.0f)
											.setId(format(iterator, object, "news-{$id}"))
											.setAlign(5, 2)
									)
							.setHref(format(iterator, object, "page://com.dalnera.virtuboa.news.NewsDetail?id={$id}"))
							.setWidth(1.0f)
							.setAttribute("height", format(iterator, object, "warp_content"))
							;		}
}
