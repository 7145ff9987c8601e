/*
 * Builds one row of an expert's article list from a JSON record. The row has an avatar image at
 * width 0.2f, then a 0.8f column: a line with a name span and the "{$addtime}" text, followed by
 * the "{$context}" text. Every id, text and image path is a template string passed to the
 * inherited format together with the row index and data, and each id template embeds a {$id}
 * placeholder. The name span "article-name-{$id}" gets no text here, unlike the time and body
 * spans.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetExpertExpertArticleForeachNew  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		// The cast makes the record type a precondition. A non-JSONObject throws
		// ClassCastException before any element is built, while null passes the cast.
		JSONObject json = (JSONObject)data;
					// The name line splits 0.6f and 0.4f, which together fill its 1.0f width. The
					// time cell also gets setPadding(0, 5, 0, 0). The outer row has a 0xff717171
					// border and the id "article-{$id}".
					return new Div()
									.append(
											new Div()
													.append(
															new Image()
																			.setHeight(50)
																			.setRadius(25)
																			.setSrc(format(index,data,"res://avatar_none.png"))
																			.setWidth(50)
																			.setMargin(5, 0, 5, 0)
																			.setId(format(index,data,"article-head-{$id}"))
													)
													.setWidth(0.2f)
													.setHalign(5)
									)
									.append(
										new Div()
											.append(
												new Div() 
													.append(
														new Div()
															.append(
																new Span()
																	.setColor(0xffffffff)
																	.setSize(14)
																	.setId(format(index,data,"article-name-{$id}"))
															)
															.setWidth(0.6f)
															.setHalign(4)
													)
													.append(
														new Div()
															.append(
																new Span()
																	.setText(format(index,data,"{$addtime}"))
																	.setColor(0xffffffff)
																	.setSize(12)
															)
															.setPadding(0, 5, 0, 0)
															.setWidth(0.4f)
															.setHalign(6)
													)
													.setWidth(1.0f)
													.setHalign(4)
											)
											.append(
												new Div()
													.append(
														new Span()
															.setText(format(index,data,"{$context}"))
															.setColor(0xffffffff)
															.setSize(12)
															.setWidth(1.0f)
													)
													.setPadding(5, 5, 0, 0)
													.setWidth(1.0f)
													.setHalign(4)
											)
											.setMargin(5, 3, 7, 0)
											.setWidth(0.8f)
									)
									.setBorderColor(0xff717171)
									.setBorderWidth(0, 0, 1, 0)
									.setMargin(0, 0, 5, 0)
									.setWidth(1.0f)
									.setRowAlign(1)
									.setId(format(index,data,"article-{$id}"))
									;
	}
}
