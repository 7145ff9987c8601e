/*
 * Builds one comment row from a JSON record. A fixed 40-wide avatar "headpic-{$id}" sits beside a
 * column that holds a 40-high header and the "{$context}" body. The header pairs "{$user_name}"
 * with "发表于: {$addtime}" (posted at), and adds a like group "iszan-{$id}" containing the count
 * span "zan-count-{$id}" (text "{$zan}") and the icon "zan-img-{$id}". Texts, ids and even
 * constant image paths with no placeholder all go through the inherited format with index and
 * data.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetExpertExpertCommentForeach  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		// Data has to be a JSONObject or null. Any other type makes this cast throw
		// ClassCastException, and no row is returned.
		JSONObject json = (JSONObject)data;
					// This row differs from the New variants in three ways: the avatar column
					// width is the int 40, the text column uses setWidth(-3), and the outer row
					// has no id. Rows built here can therefore be reached only through their inner
					// {$id} ids. The header's name column takes 0.8f, and the like group sits at
					// setRight(0) with width -2 beside it.
					return new Div()
									.append(
											new Div()
													.append(
															new Image()
																			.setHeight(40)
																			.setRadius(20)
																			.setSrc(format(index,data,"res://noavatar_middle.gif"))
																			.setWidth(40)
																			.setId(format(index,data,"headpic-{$id}"))
													)
													.setWidth(40)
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
																	.setText(format(index,data,"{$user_name}"))
																	.setColor(0xff48be48)
																	.setSize(12)
																	.setWidth(1.0f)
															)
															.append(
																new Span()
																	.setText(format(index,data,"发表于: {$addtime}"))
																	.setColor(0xff999999)
																	.setSize(12)
																	.setWidth(1.0f)
															)
															.setHeight(40)
															.setWidth(0.8f)
															.setValign(2)
													)
													.append(
														new Div()
																.append(
																	new Span()
																		.setText(format(index,data,"{$zan}"))
																		.setColor(0xff999999)
																		.setSize(12)
																		.setMarginRight(5)
																		.setId(format(index,data,"zan-count-{$id}"))
																)
																.append(
																	new Image()
																		.setHeight(20)
																		.setSrc(format(index,data,"res://g26.png"))
																		.setWidth(20)
																		.setId(format(index,data,"zan-img-{$id}"))
																)
																.setHeight(40)
																.setWidth(-2)
																.setValign(2)
																.setRight(0)
																.setId(format(index,data,"iszan-{$id}"))
													)
													.setHeight(40)
													.setWidth(1.0f)
													.setValign(2)
											)
											.append(
												new Div()
													.append(
														new Span()
															.setText(format(index,data,"{$context}"))
															.setColor(0xff333333)
															.setSize(14)
															.setWidth(1.0f)
													)
													.setMargin(0, 0, 10, 0)
													.setWidth(1.0f)
											)
											.setPadding(0, 0, 0, 10)
											.setWidth(-3)
									)
									.setBorderColor(0xffdedede)
									.setBorderWidth(0, 0, 1, 0)
									.setHeight(-2)
									.setPadding(10, 15, 0, 15)
									.setWidth(1.0f)
									.setRowAlign(1)
									;
	}
}
