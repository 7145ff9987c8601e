/*
 * Builds one photo cell, width 0.33f and height 100, from a JSON record. A bordered inner box with
 * a "hover:background-color" attribute wraps a 60-high image whose source is the "{$img}"
 * template. The cell id uses "{$pid}" rather than {$id}, so lookups have to use the photo's pid.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;

import org.json.JSONObject;

public class SnippetExpertExpertPhotoForeach  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		// Data that is not a JSONObject or null throws ClassCastException here.
		JSONObject json = (JSONObject)data;
		return new Div()
				.append(
						new Div()
						.append(											
								new Div()
									.append(
												new Image()
													.setHeight(60)
													.setSrc(format(index,data,"{$img}"))
									)
									.setHeight(60)
									.setWidth(0.9f)
									.setAlign(5, 2)
						)
						.setBorderColor(0xffcccccc)
						.setBorderWidth(1)
						.setHeight(1.0f)
						.setMargin(5)
						.setWidth(1.0f)
						.setAttribute(
								"hover:background-color",
								format(index,data,"#eeeeee"))
						.setAlign(5, 2)
				)
				.setHeight(100)
				.setWidth(0.33f)
				.setId(format(index, data, "photo-{$pid}"))
				.setAlign(5, 2);
	}
}
