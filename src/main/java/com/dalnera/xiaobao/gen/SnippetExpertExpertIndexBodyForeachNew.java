/*
 * Builds one 120-high card for an expert list from a JSON record. The top block "expert-{$id}"
 * holds a 60-size avatar "head-{$id}", a column with "{$name}" and "{$honors}", and an extra icon
 * cell. Below it, a 40-high action bar splits into four 0.25f cells: "gz_{$id}" (关注, follow),
 * "sx_{$id}" (私信, private message), "pl_{$id}" (评论, comment) and "fx_{$id}" (分享, share). An image
 * "tuijian-{$id}" is appended after the content with setTop(0) and setRight(0). Every text, path,
 * id and both display values go through the inherited format with index and data.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

/**
 * Holds no fields; copy takes a row index and a record and returns a new card on every call.
 */
public class SnippetExpertExpertIndexBodyForeachNew  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		// The record has to be a JSONObject or null; any other type throws ClassCastException here
		// before any element exists.
		JSONObject json = (JSONObject)data;
					// The extra icon cell and the "tuijian" image are both given the display
					// template "none", which contains no placeholder, so as written they are built
					// hidden. The top block's avatar (0.22f) and name column (0.78f) already fill
					// 1.0f, and the extra icon cell adds 0.1f on top of that. In the action bar,
					// only the follow cell's image and span carry ids ("gz_img_{$id}",
					// "gz_span_{$id}"). The follow icon and label are therefore the only action
					// parts reachable by id; the other three cells expose just the cell id.
					return new Div()
									.append(
										new Div()
											.append(
												new Div() 
													.append(
													new Div()
														.append(
																new Image()
																	.setHeight(60)
																	.setRadius(30)
																	.setSrc(format(index,data,"res://avatar_none.png"))
																	.setWidth(60)
																	.setMargin(0, 3, 0, 0)
																	.setId(format(index,data,"head-{$id}"))
														)
														.setHeight(80)
														.setWidth(0.22f)
														.setAlign(5, 2)
													)
													.append(
															new Div()
															.append(
																new Div()
																.append(
																	new Span()
																		.setText(format(index,data,"{$name}"))
																		.setColor(0xffffffff)
																		.setSize(16)
																		.setWidth(1.0f)
																		.setMargin(5, 0, 0, 0)
																)
																.append(
																	new Span()
																		.setText(format(index,data,"{$honors}"))
																		.setColor(0xffffffff)
																		.setSize(14)
																		.setWidth(1.0f)
																		.setMargin(10, 0, 0, 0)
																)
																.setHeight(1.0f)
																.setMargin(8, 0, 0, 0)
																.setWidth(1.0f)
																.setAlign(5, 1)
															)
															.setHeight(80)
															.setWidth(0.78f)
													)
													.append(
															new Div()
															.append(
																new Image()
																	.setHeight(20)
																	.setSrc(format(index,data,"res://gengduo.png"))
																	.setWidth(20)
																	.setMargin(0, 0, 5, 0)
															)
															.setHeight(80)
															.setWidth(0.1f)
															.setDisplay(format(index,data,"none"))
															.setAlign(5, 3)
													)
													.setId(format(index,data,"expert-{$id}"))
											)
											.append(
													new Div()
													.append(
														new Div()
															.append(
																new Image()
																	.setHeight(20)
																	.setSrc(format(index,data,"res://guanzhu.png"))
																	.setWidth(20)
																	.setId(format(index,data,"gz_img_{$id}"))
															)
															.append(
																new Span()
																	.setText(format(index,data,"关注"))
																	.setColor(0xffffffff)
																	.setSize(14)
																	.setMargin(0, 0, 0, 5)
																	.setId(format(index,data,"gz_span_{$id}"))
															)
															.setHeight(1.0f)
															.setWidth(0.25f)
															.setId(format(index,data,"gz_{$id}"))
															.setAlign(5, 2)
													)
													.append(
														new Div()
															.append(
																new Image()
																	.setHeight(20)
																	.setSrc(format(index,data,"res://sixin.png"))
																	.setWidth(20)
															)
															.append(
																new Span()
																	.setText(format(index,data,"私信"))
																	.setColor(0xffffffff)
																	.setSize(14)
																	.setMargin(0, 0, 0, 5)
															)
															.setHeight(1.0f)
															.setWidth(0.25f)
															.setId(format(index,data,"sx_{$id}"))
															.setAlign(5, 2)
													)
													.append(
														new Div()
															.append(
																new Image()
																	.setHeight(20)
																	.setSrc(format(index,data,"res://pinglun.png"))
																	.setWidth(20)
															)
															.append(
																new Span()
																	.setText(format(index,data,"评论"))
																	.setColor(0xffffffff)
																	.setSize(14)
																	.setMargin(0, 0, 0, 5)
															)
															.setHeight(1.0f)
															.setWidth(0.25f)
															.setId(format(index,data,"pl_{$id}"))
															.setAlign(5, 2)
													)
													.append(
														new Div()
															.append(
																new Image()
																	.setHeight(20)
																	.setSrc(format(index,data,"res://fenxiang.png"))
																	.setWidth(20)
															)
															.append(
																new Span()
																	.setText(format(index,data,"分享"))
																	.setColor(0xffffffff)
																	.setSize(14)
																	.setMargin(0, 0, 0, 5)
															)
															.setHeight(1.0f)
															.setWidth(0.25f)
															.setId(format(index,data,"fx_{$id}"))
															.setAlign(5, 2)
													)
													.setBorderColor(0xff717171)
													.setBorderWidth(1, 0, 0, 0)
													.setHeight(40)
													.setWidth(1.0f)
													.setAlign(5, 2)
											)
											.setHeight(1.0f)
											.setWidth(0.98f)
											.setAlign(5, 2)
									)	
									.append(
											new Image()
												.setHeight(50)
												.setSrc(format(index,data,"res://tuijian.png"))
												.setWidth(50)
												.setTop(0)
												.setRight(0)
												.setId(format(index,data,"tuijian-{$id}"))
												.setDisplay(format(index,data,"none"))
									)
									.setBackgroundColor(0xff424242)
									.setHeight(120)
									.setMargin(10, 0, 0, 0)
									.setWidth(1.0f)
									.setAlign(5, 2)
									;
	}
}
