/*
 * Builds one comment row from a JSON record: an avatar "head-{$id}" at width 0.2f, then a 0.8f
 * column. The column's first line splits 0.4f, 0.5f and 0.1f among "{$user_name}", "{$addtime}"
 * and "{$lou}". Its second line splits 0.8f and 0.2f between the "{$context}" text and a like
 * group "iszan-{$id}", which holds the icon "zan-img-{$id}" and the fixed label "赞" (like). The
 * whole row has id "comments-{$id}". Every text, path and id passes through the inherited format
 * with the row index and data.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetExpertExpertCommentForeachNew  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		// Passing anything other than a JSONObject or null as data fails here with
		// ClassCastException.
		JSONObject json = (JSONObject)data;
					// Each line's widths add up to 1.0f (0.4 + 0.5 + 0.1 on the first line, 0.8 +
					// 0.2 on the second), so a new cell means shrinking the others. Unlike
					// SnippetExpertExpertCommentForeach, this row has no element for {$zan}; the
					// like group holds only the icon and the fixed label.
					return new Div()
									.append(
											new Div()
													.append(
															new Image()
																			.setHeight(46)
																			.setRadius(23)
																			.setSrc(format(index,data,"res://avatar_none.png"))
																			.setWidth(46)
																			.setMargin(8, 0, 5, 0)
																			.setId(format(index,data,"head-{$id}"))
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
																	.setText(format(index,data,"{$user_name}"))
																	.setColor(0xffffffff)
																	.setSize(14)
															)
															.setWidth(0.4f)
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
															.setMargin(0, 3, 0, 0)
															.setWidth(0.5f)
															.setHalign(6)
													)
													.append(
														new Div()
															.append(
																new Span()
																	.setText(format(index,data,"{$lou}"))
																	.setColor(0xffffffff)
																	.setSize(12)
															)
															.setWidth(0.1f)
															.setHalign(6)
													)
													.setMargin(0, 8, 0, 0)
													.setWidth(1.0f)
													.setHalign(4)
											)
											.append(
												new Div()
													.append(
														new Div()
															.append(
																new Span()
																	.setText(format(index,data,"{$context}"))
																	.setColor(0xffffffff)
																	.setSize(12)
																	.setWidth(1.0f)
															)
															.setWidth(0.8f)
													)
													.append(
														new Div()
															.append(
																new Image()
																	.setHeight(16)
																	.setSrc(format(index,data,"res://zan.png"))
																	.setWidth(16)
																	.setId(format(index,data,"zan-img-{$id}"))
															)
															.append(
																new Span()
																	.setText(format(index,data,"赞"))
																	.setColor(0xffffffff)
																	.setSize(12)
																	.setMargin(0,0,0,5)
															)
															.setWidth(0.2f)
															.setId(format(index,data,"iszan-{$id}"))
															.setAlign(6, 3)
													)
													.setMargin(10, 8, 7, 0)
													.setWidth(1.0f)
													.setRowAlign(3)
													.setHalign(4)
											)
											.setMargin(4, 0, 5, 0)
											.setWidth(0.8f)
									)
									.setBorderColor(0xff717171)
									.setBorderWidth(0, 0, 1, 0)
									.setMargin(2, 0, 0, 0)
									.setWidth(1.0f)
									.setRowAlign(1)
									.setId(format(index,data,"comments-{$id}"))
									;
	}
}
