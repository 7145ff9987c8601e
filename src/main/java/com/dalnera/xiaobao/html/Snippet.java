package com.dalnera.xiaobao.html;

import com.dalnera.xiaobao.ui.Element;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Builds the elements of one row of a JSON list: copy(index, row). */
public abstract class Snippet {
	private static final Pattern KEY = Pattern.compile("\\{\\$([^}]*)\\}");

	public Snippet() {
	}

	public abstract Element copy(int i, Object item) throws Exception;

	/** The text with each {$key} replaced by the row's value for key ("" when the row has none). */
	public String format(int i, Object item, String text) throws Exception {
		return fill(text, item, false);
	}

	static String fill(String text, Object item, boolean escape) {
		Matcher m = KEY.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Object value = item instanceof JSONObject ? ((JSONObject) item).opt(m.group(1)) : null;
			String s = value == null || value == JSONObject.NULL ? "" : value.toString();
			if (escape)
				s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
			m.appendReplacement(out, Matcher.quoteReplacement(s));
		}
		m.appendTail(out);
		return out.toString();
	}

	/** Appends the snippet's copy of each item of a JSON array to the container. */
	public Element foreach(Element container, Snippet snippet, Object items) throws Exception {
		JSONArray array = (JSONArray) items;
		for (int i = 0; i < array.length(); i++)
			container.append(snippet.copy(i, array.get(i)));
		return container;
	}
}
