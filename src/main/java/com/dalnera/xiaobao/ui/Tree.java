package com.dalnera.xiaobao.ui;

import java.util.ArrayList;
import java.util.List;

/** Walks of an element tree, for the page. */
public class Tree {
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
