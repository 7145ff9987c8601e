/*
 * Builds one entry of the news-detail related list: a link to the detail page for the record's id,
 * wrapping a bordered row. The row has a 70-high image cell and a text cell. The text cell holds
 * the title, a meta line of {$zx_type} · {$addtime} with a small icon, and a hits count. The image
 * cell also stacks a 30 by 30 badge placed at top 0 and left 0, hidden as built. The row sets a
 * hover background color through a string attribute.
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
 * A Snippet whose copy works on one record. It is the only entry builder here whose text uses dark
 * colors (0xff333333 and 0xff999999) rather than white text on a 0xff424242 background.
 */
public class SnippetNewsNewsdetailRelatedBody extends Snippet {
	public Element copy(int iterator, Object object) throws Exception {JSONObject json = (JSONObject)object;return
new A()
							.append(new Div()
											.append(new Div()
															.append(new Div()
																			.append(new Image()
																							.setHeight(70)
																							.setSrc(format(iterator, object, "{$zx_img}"))
																							.setWidth(70)
																					)
																			.setBackgroundColor(0xffefefef)
																			.setHeight(70)
																			.setWidth(1.0f)
																			.setAlign(5, 2)
																	)
															.append(new Div()
																			.append(new Image()
																							.setHeight(30)
																							.setSrc(format(iterator, object, "res://i_7.png"))
																							.setWidth(30)
																					)
																			.setHeight(30)
																			.setWidth(30)
																			.setTop(0)
																			.setLeft(0)
																			.setId(format(iterator, object, "is_new_{$id}"))
																			.setDisplay(format(iterator, object, "none"))
																	)
															.setHeight(70)
															.setWidth(0.3f)
															.setAlign(5, 2)
													)
											.append(new Div()
															.append(new Div()
																			.append(new Div()
																							.append(new Span()
																											.setText(format(iterator, object, "{$name}"))
																											.setColor(0xff333333)
																											.setSize(14)
																											.setWidth(1.0f)
																									)
																							.setWidth(1.0f)
																					)
																			.append(new Div()
																							.append(new Div()
																											.append(new Image()
																															.setHeight(15)
																															.setSrc(format(iterator, object, "res://h25.png"))
																															.setWidth(15)
																													)
																											.append(new Span()
																															.setText(format(iterator, object, "{$zx_type} · {$addtime}"))
																															.setColor(0xff999999)
																															.setSize(12)
																															.setMarginLeft(3)
																													)
																											.setWidth(-2)
																									)
																							.append(new Span()
																											.setText(format(iterator, object, "浏览：{$hits}"))
																											.setColor(0xff999999)
																											.setSize(12)
																											.setRight(0)
																									)
																							.setWidth(1.0f)
																							.setLeft(10)
																							.setBottom(5)
																					)
																			.setHeight(70)
																			.setPadding(5,10,5,10)
																			.setWidth(1.0f)
																	)
															.setHeight(70)
															.setWidth(0.7f)
													)
											.setBorderColor(0xffdedede)
											.setBorderWidth(1,0,0,0)
											.setWidth(1.0f)
											.setAttribute("hover:background-color", format(iterator, object, "#eeeeee"))
									)
							.setHref(format(iterator, object, "page://com.dalnera.virtuboa.news.NewsDetail?id={$id}"))
							;		}
}
