package com.dalnera.xiaobao.ui;

import com.dalnera.xiaobao.page.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Walks of an element tree, for the page. */
public class Tree {
	private static final WeakHashMap<Page, List<Element>> fields = new WeakHashMap<Page, List<Element>>();
	private static final WeakHashMap<Page, Map<String, Element>> named = new WeakHashMap<Page, Map<String, Element>>();

	/** An element given an id stays known to its page by that id, also once taken out of the tree. */
	static void named(Element element, String id) {
		if (element.page == null || id == null)
			return;
		Map<String, Element> ids = named.get(element.page);
		if (ids == null)
			named.put(element.page, ids = new HashMap<String, Element>());
		ids.put(id, element);
	}

	/** The newest element the page gave this id, or null. */
	static Element named(Page page, String id) {
		Map<String, Element> ids = named.get(page);
		return ids == null ? null : ids.get(id);
	}

	/** Lets go of what the page named or made once the page is gone: its elements hold the page. */
	public static void forget(Page page) {
		named.remove(page);
		fields.remove(page);
	}

	/** Form elements (Input, Password, Textarea, Hidden, File) join their page's form when made. */
	static void field(Element element) {
		if (element.page == null)
			return;
		List<Element> list = fields.get(element.page);
		if (list == null)
			fields.put(element.page, list = new ArrayList<Element>());
		list.add(element);
	}

	/** The form elements the page has made, oldest first, whether or not they are still shown. */
	public static List<Element> fields(Page page) {
		List<Element> list = fields.get(page);
		return list == null ? new ArrayList<Element>() : new ArrayList<Element>(list);
	}

	/** The element and all below it, in document order. */
	public static List<Element> all(Element root) {
		List<Element> list = new ArrayList<Element>();
		if (root != null)
			collect(root, list);
		return list;
	}

	private static void collect(Element element, List<Element> list) {
		list.add(element);
		for (Object child : element.children)
			collect((Element) child, list);
	}

	/** Whether the element was given a height. */
	public static boolean hasHeight(Element element) {
		return element.hasHeight();
	}
}
