/*
 * Builds one unbordered photo cell of width 0.33f and height 100 with padding 4. Its image is
 * sized 1.0f by 1.0f with source "{$img}". No id is set, unlike the bordered photo variant.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;

import org.json.JSONObject;

public class SnippetExpertExpertPhotoForeachNew  extends Snippet {
	@Override
	public Element copy(int index, Object data) throws Exception {
		JSONObject json = (JSONObject)data;
		return new Div()
				.append(																					
								new Image()
										.setHeight(1.0f)
										.setSrc(format(index,data,"{$img}"))
										.setWidth(1.0f)
						)
				.setHeight(100)
				.setMargin(0, 0, 0, 1)
				.setPadding(4)
				.setWidth(0.33f)
				;
	}
}
