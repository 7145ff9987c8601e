/*
 * Builds one 90-wide, 150-high tile for an organization from a JSON record. A 50-size avatar
 * "pic-{$id}" sits in a 70-high box above a 30-high box with the "{$name}" text, and the tile's
 * own id is "org-{$id}". All strings go through the inherited format with index and data.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class SnippetExpertExpertIndexBodyOrgNew  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		// A data value that is not a JSONObject throws ClassCastException here; null passes the
		// cast.
		JSONObject json = (JSONObject)data;
					return new Div()
									.append(
										new Div()
											.append(
												new Image()
													.setHeight(50)
													.setRadius(25)
													.setSrc(format(index,data,"res://avatar_none.png"))
													.setWidth(50)
													.setId(format(index,data,"pic-{$id}"))
											)
											.setHeight(70)
											.setWidth(1.0f)
											.setAlign(5, 2)
									)	
									.append(
											new Div()
											.append(
													new Span()	
													.setText(format(index,data,"{$name}"))
													.setColor(0xffffffff)
													.setSize(14)
													.setMargin(2,0,0,0)
											)
											.setHeight(30)
											.setWidth(1.0f)
											.setAlign(5, 2)
									)
									.setHeight(150)
									.setWidth(90)
									.setId(format(index,data,"org-{$id}"))
									;
	}
}
