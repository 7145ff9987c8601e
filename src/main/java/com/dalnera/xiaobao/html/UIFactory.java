/*
 * Turns HTML text into an element tree with a recursive-descent Parser. The Parser keeps one
 * string and a moving position p, and each element() call consumes one tag, its attributes and,
 * for tags that are not empty, its children and text up to a closing tag. create picks the element
 * class from the tag and its type attribute. The template builds fill each row into the template
 * with escaped values and parse each filled copy on its own, and decode turns those entities back
 * when attribute values and text are read.
 */
package com.dalnera.xiaobao.html;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.ui.A;
import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Gif;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Password;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds elements from the pages' HTML: tags div, span, img, gif, a, hr, browser, input, password,
 * textarea, hidden; each attribute goes to setAttribute, a span's or textarea's text to setText.
 * Templates (assets://...) may hold {$key}, filled from each row of a JSON array.
 */
public class UIFactory {
	/**
	 * These tags never read content or a closing tag, even without "/>": "<img src=a>" ends right
	 * after its ">".
	 */
	private static final List<String> EMPTY = Arrays.asList("img", "gif", "hr", "input", "password", "hidden");

	/**
	 * Only the first element is parsed, and anything after its end is not read; empty text, or
	 * text that starts with "</", throws.
	 */
	public static Element build(String html) throws Exception {
		Parser parser = new Parser(html);
		Element root = parser.element();
		if (root == null)
			throw new IllegalArgumentException("no element in html");
		return root;
	}

	public static Element build(Schema.Uri uri) throws Exception {
		return build(read(uri));
	}

	/** One copy of the template per row, in a Div. */
	public static Element build(Schema.Uri uri, JSONArray data) throws Exception {
		return build(uri, data, new Div());
	}

	/** One copy of the template per row, appended to target. */
	public static Element build(Schema.Uri uri, JSONArray data, Element target) throws Exception {
		// The template is read once and filled per row; an empty array leaves target unchanged.
		String template = read(uri);
		for (int i = 0; i < data.length(); i++)
			target.append(build(Snippet.fill(template, data.get(i), true)));
		return target;
	}

	public static Element build(Snippet snippet, JSONArray data, Element target) throws Exception {
		for (int i = 0; i < data.length(); i++)
			target.append(snippet.copy(i, data.get(i)));
		return target;
	}

	static String read(Schema.Uri uri) throws Exception {
		return JsonRequestor.read(uri.getReader());
	}

	/**
	 * The type attribute name matches in any case and the last one wins, but its value must be
	 * lower case; password and hidden are tested before plain input, so <input type="hidden">
	 * gives a Hidden, and any unknown tag, div included, gives a Div.
	 */
	static Element create(String tag, List<String[]> attributes) {
		String type = null;
		for (String[] a : attributes)
			if ("type".equalsIgnoreCase(a[0]))
				type = a[1];
		if ("span".equals(tag)) return new Span();
		if ("img".equals(tag)) return new Image();
		if ("gif".equals(tag)) return new Gif();
		if ("a".equals(tag)) return new A();
		if ("hr".equals(tag)) return new Hr();
		if ("textarea".equals(tag)) return new Textarea();
		if ("browser".equals(tag)) return new Browser();
		if ("password".equals(tag) || "input".equals(tag) && "password".equals(type)) return new Password();
		if ("hidden".equals(tag) || "input".equals(tag) && "hidden".equals(type)) return new Hidden();
		if ("input".equals(tag)) return new Input();
		return new Div();
	}

	/**
	 * "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
	 */
	static String decode(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	private static class Parser {
		private final String s;
		private int p = 0;

		Parser(String s) {
			this.s = s;
		}

		/**
		 * Loops because whitespace, comments and "<!" or "<?" declarations may follow one another;
		 * an unterminated one moves p to the end.
		 */
		private void skipSpaceAndComments() {
			while (true) {
				while (p < s.length() && Character.isWhitespace(s.charAt(p)))
					p++;
				if (s.startsWith("<!--", p)) {
					int end = s.indexOf("-->", p);
					p = end < 0 ? s.length() : end + 3;
				} else if (s.startsWith("<!", p) || s.startsWith("<?", p)) {
					int end = s.indexOf('>', p);
					p = end < 0 ? s.length() : end + 1;
				} else {
					return;
				}
			}
		}

		/** The next element and its content, or null at a closing tag or the end. */
		Element element() throws Exception {
			skipSpaceAndComments();
			if (p >= s.length() || s.startsWith("</", p))
				return null;
			// Text before the first tag throws instead of being dropped.
			if (s.charAt(p) != '<')
				throw new IllegalArgumentException("html: text outside a tag at " + p);
			p++;
			int start = p;
			// The tag name ends at whitespace, ">" or "/" and is lowercased, so <SPAN> builds a
			// Span.
			while (p < s.length() && !Character.isWhitespace(s.charAt(p)) && s.charAt(p) != '>' && s.charAt(p) != '/')
				p++;
			String tag = s.substring(start, p).toLowerCase();
			List<String[]> attributes = new ArrayList<String[]>();
			boolean closed = false;
			while (true) {
				while (p < s.length() && Character.isWhitespace(s.charAt(p)))
					p++;
				if (p >= s.length())
					throw new IllegalArgumentException("html: unclosed <" + tag);
				char c = s.charAt(p);
				if (c == '>') {
					p++;
					break;
				}
				// A "/" anywhere between attributes marks the tag as self-closed, as in <div/>.
				if (c == '/') {
					closed = true;
					p++;
					continue;
				}
				start = p;
				while (p < s.length() && s.charAt(p) != '=' && s.charAt(p) != '>' && s.charAt(p) != '/'
						&& !Character.isWhitespace(s.charAt(p)))
					p++;
				String name = s.substring(start, p);
				String value = "";
				if (p < s.length() && s.charAt(p) == '=') {
					p++;
					// A quoted value runs to the same quote character. An unquoted value stops
					// only at ">" or whitespace, so <a href=x/> gives the value "x/" and the tag
					// is not self-closed.
					char q = s.charAt(p);
					if (q == '\'' || q == '"') {
						int end = s.indexOf(q, p + 1);
						value = s.substring(p + 1, end);
						p = end + 1;
					} else {
						start = p;
						while (p < s.length() && s.charAt(p) != '>' && !Character.isWhitespace(s.charAt(p)))
							p++;
						value = s.substring(start, p);
					}
				}
				// Attribute names keep their case, unlike tags, and a name without "=" gets "".
				attributes.add(new String[] { name, decode(value) });
			}
			// create sees all attributes first so it can read type; then every attribute, type
			// included, goes to setAttribute in source order.
			Element element = create(tag, attributes);
			for (String[] a : attributes)
				element.setAttribute(a[0], a[1]);
			if (closed || EMPTY.contains(tag))
				return element;
			StringBuilder text = new StringBuilder();
			while (true) {
				int lt = s.indexOf('<', p);
				if (lt < 0)
					throw new IllegalArgumentException("html: unclosed <" + tag);
				text.append(s, p, lt);
				p = lt;
				// The closing tag's name is not compared with the open tag, so any "</...>" ends
				// the element.
				if (s.startsWith("</", p)) {
					p = s.indexOf('>', p) + 1;
					break;
				}
				if (s.startsWith("<!--", p)) {
					skipSpaceAndComments();
					continue;
				}
				// The recursive call leaves p after the child, so text around children is joined:
				// <span>a<b/>c</span> gives "ac".
				Element child = element();
				element.append(child);
			}
			// Text is decoded and trimmed, and is kept only for Span and Textarea; the text of
			// other elements is dropped.
			String content = decode(text.toString()).trim();
			if (element instanceof Span)
				((Span) element).setText(content);
			else if (element instanceof Textarea)
				((Textarea) element).setText(content);
			return element;
		}
	}
}
