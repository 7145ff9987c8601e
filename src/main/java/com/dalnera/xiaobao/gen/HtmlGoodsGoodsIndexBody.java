/*
 * Builds the goods index page as a tree of Div, Span and Image elements and returns it. The tree
 * holds three bordered sections, stacked inside a scrollable full-width root. The first section
 * shows three result cards, each with an icon and a count. The second shows seven category rows
 * and the third four appraisal-type rows, each row with an icon, a name, a count and a trailing
 * arrow image. Each section header carries a "全部" ("all") button. The only state is the returned
 * tree, and every count label starts at a fixed placeholder text.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Holds no fields, so every call to generate works only on the elements it creates itself.
 */
public class HtmlGoodsGoodsIndexBody {
	/**
	 * Returns a new tree on each call; nothing is cached or shared between calls. Each "new Div()
	 * { { ... } }" is an anonymous subclass whose instance initializer appends its children.
	 * Because generate is static, these classes capture no enclosing instance. The initializer
	 * runs as part of construction, so the children are attached before the chained setters after
	 * the closing brace style the container. Callers must handle the declared Exception.
	 */
	public static Element generate() throws Exception {
		// The root is the only element marked scrollable, so the three sections below scroll
		// together as one column.
		return new Div() {
			{
				// Wraps the three sections. Each section sets setWidth(0.95f) against this
				// wrapper's 1f, leaving a strip beside it that setHalign(5) on the wrapper
				// positions.
				append(new Div() {
					{
						// Section for finding items by result ("按结果找藏品"): a header row followed by
						// three cards side by side.
						append(new Div() {
							{
								// The header row pairs the section title with a "全部" button. The
								// same layout, colours and setBorderWidth(0, 0, 1, 0) repeat in
								// the other two section headers.
								append(new Div() {
									{
										append(new Span().setText("按结果找藏品").setColor(0xFF555555).setSize(16)
												.setMarginLeft(10));
										// The "全部" button's id is the bare prefix "state-" with no
										// number after it. This keeps it apart from the numbered
										// card ids "state-2", "state-4" and "state-3" that share
										// the prefix. On hover its background switches to #cccccc
										// while its Span's text switches to #FFFFFF.
										append(new Div() {
											{
												append(new Span().setText("全部").setColor(0xFF555555).setSize(16)
														.setPadding(0, 10).setAttribute("hover:color", "#FFFFFF"));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(1, 1, 1, 1).setHeight(30).setRadius(3).setWidth(-2)
												.setTop(7).setRight(5).setId("state-")
												.setAttribute("hover:background-color", "#cccccc").setAlign(5, 2));
									}
								}.setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFCCCCCC)
										.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f).setAlign(4, 2));
								// First card, id "state-2". The cards run left to right as 2, 4,
								// 3, not in numeric order. Their widths 0.33f + 0.34f + 0.33f add
								// up to exactly 1f, so any change to one width needs a matching
								// change to another.
								append(new Div() {
									{
										// The icon box takes 0.7f of the card's height and the
										// count box below takes 0.3f, a split that adds up to 1f.
										append(new Div() {
											{
												append(new Image().setHeight(35).setSrc("res://r_2.png").setWidth(70));
											}
										}.setHeight(0.7f).setWidth(1f).setAlign(5, 2));
										append(new Div() {
											{
												// The count label has id "state-2-count", which is
												// the card id plus "-count", and starts at "0".
												// Colours are given as ints with a leading FF byte,
												// while the hover attributes elsewhere use #RRGGBB
												// strings.
												append(new Span().setText("0").setBold(true).setColor(0xFF256C06)
														.setSize(14).setAttribute("text-size", "16")
														.setId("state-2-count"));
											}
										}.setHeight(0.3f).setWidth(1f).setAlign(5, 2));
									}
								}.setBackgroundColor(0xFFFFFFFF).setHeight(80).setWidth(0.33f).setId("state-2")
										.setAttribute("hover:background-color", "#cccccc")
										.setAlign(5, 2));
								// Middle card, id "state-4". It is the only card with
								// setBorderWidth(0, 1, 0, 1), which draws the divider lines
								// against its two neighbours. It also takes the 0.34f width that
								// makes the three widths total 1f.
								append(new Div() {
									{
										append(new Div() {
											{
												append(new Image().setHeight(35).setSrc("res://r_4.png").setWidth(70));
											}
										}.setHeight(0.7f).setWidth(1f).setAlign(5, 2));
										append(new Div() {
											{
												append(new Span().setText("0").setBold(true).setColor(0xFFD89B32)
														.setSize(14).setAttribute("text-size", "16")
														.setId("state-4-count"));
											}
										}.setHeight(0.3f).setWidth(1f).setAlign(5, 2));
									}
								}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCFCFCF).setBorderWidth(0, 1, 0, 1)
										.setHeight(80).setWidth(0.34f).setId("state-4")
										.setAttribute("hover:background-color", "#cccccc")
										.setAlign(5, 2));
								// Last card, id "state-3". Like the first card it has no border of
								// its own and relies on the middle card's borders for separation.
								append(new Div() {
									{
										append(new Div() {
											{
												append(new Image().setHeight(35).setSrc("res://r_3.png").setWidth(70));
											}
										}.setHeight(0.7f).setWidth(1f).setAlign(5, 2));
										append(new Div() {
											{
												append(new Span().setText("0").setBold(true).setColor(0xFFFF2A2A)
														.setSize(14).setAttribute("text-size", "16")
														.setId("state-3-count"));
											}
										}.setHeight(0.3f).setWidth(1f).setAlign(5, 2));
									}
								}.setBackgroundColor(0xFFFFFFFF).setHeight(80).setWidth(0.33f).setId("state-3")
										.setAttribute("hover:background-color", "#cccccc")
										.setAlign(5, 2));
							}
						}.setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFCFCFCF).setBorderWidth(1).setMargin(15, 0, 0, 0)
								.setRadius(1).setWidth(0.95f));// 结果分类
						// Section for finding items by category ("按分类找藏品"). It has a header and
						// seven rows with ids "kind-1" to "kind-7", all inside one box set with
						// setBorderWidth(1, 1, 1, 1).
						append(new Div() {
							{
								append(new Div() {
									{
										append(new Div() {
											{
												append(new Span().setText("按分类找藏品").setColor(0xFF555555).setSize(16)
														.setMarginLeft(10));
												// The "全部" button for this section uses the bare
												// prefix "kind-", matching the pattern used by
												// "state-".
												append(new Div() {
													{
														append(new Span().setText("全部").setColor(0xFF555555)
																.setSize(16).setPadding(0, 10)
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
														.setBorderWidth(1, 1, 1, 1).setHeight(30).setRadius(3)
														.setWidth(-2).setTop(7).setRight(5).setId("kind-")
														.setAttribute("hover:background-color", "#cccccc")
														.setAlign(5, 2));
											}
										}.setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setAlign(4, 2));
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k1.png")
																.setMargin(0, 8, 0, 8));
														// The name turns #FFFFFF on hover while the row
														// turns #cccccc, so both hover attributes need to
														// change together to keep the text readable.
														append(new Span().setText("陶瓷").setColor(0xFF000000).setSize(16)
																.setId("kind-1-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												// The count starts at the plain text "0", unlike the
												// type section, whose counts start at "0件".
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-1-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-1")
												.setAttribute("hover:background-color", "#cccccc"));
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k2.png")
																.setMargin(0, 8, 0, 8));
														append(new Span().setText("玉器").setColor(0xFF000000).setSize(16)
																.setId("kind-2-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-2-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-2")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "kind-3", same layout as kind-1.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k3.png")
																.setMargin(0, 8, 0, 8));
														append(new Span().setText("书画").setColor(0xFF000000).setSize(16)
																.setId("kind-3-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-3-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-3")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "kind-4", same layout as kind-1.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k4.png")
																.setMargin(0, 8, 0, 8));
														append(new Span().setText("铜器").setColor(0xFF000000).setSize(16)
																.setId("kind-4-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-4-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-4")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "kind-5", same layout as kind-1.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k5.png")
																.setMargin(0, 8, 0, 8));
														append(new Span().setText("钱币").setColor(0xFF000000).setSize(16)
																.setId("kind-5-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-5-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-5")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "kind-6", same layout as kind-1.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k6.png")
																.setMargin(0, 8, 0, 8));
														append(new Span().setText("木器").setColor(0xFF000000).setSize(16)
																.setId("kind-6-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-6-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-6")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "kind-7", the last one. It drops the setBorderColor
										// and setBorderWidth(0, 0, 1, 0) that the six rows above
										// carry. Its edge is then drawn only by the enclosing
										// box's border, so when adding a row after it, move that
										// separator onto this row.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(24).setSrc("res://k7.png")
																.setMargin(0, 8, 0, 8));
														append(new Span().setText("杂项").setColor(0xFF000000).setSize(16)
																.setId("kind-7-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0").setColor(0xFF999999).setSize(14)
																.setMarginLeft(5).setId("kind-7-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setHeight(46).setWidth(1f)
												.setValign(2).setId("kind-7")
												.setAttribute("hover:background-color", "#cccccc"));
									}
								}.setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFCCCCCC).setBorderWidth(1, 1, 1, 1)
										.setRadius(1).setWidth(1f).setValign(2));
							}
						}.setMargin(15, 0, 0, 0).setWidth(0.95f));// 分类
						// Section for finding items by appraisal type ("按鉴定类型找藏品"). Its margin is
						// setMargin(15, 0, 15, 0) where the two sections above use setMargin(15,
						// 0, 0, 0), which adds space after the last section.
						append(new Div() {
							{
								append(new Div() {
									{
										append(new Div() {
											{
												append(new Span().setText("按鉴定类型找藏品").setColor(0xFF555555)
														.setSize(16).setMarginLeft(10));
												// This section's "全部" button uses the bare prefix
												// "type-".
												append(new Div() {
													{
														append(new Span().setText("全部").setColor(0xFF555555)
																.setSize(16).setPadding(0, 10)
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
														.setBorderWidth(1, 1, 1, 1).setHeight(30).setRadius(3)
														.setWidth(-2).setTop(7).setRight(5).setId("type-")
														.setAttribute("hover:background-color", "#cccccc")
														.setAlign(5, 2));
											}
										}.setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setAlign(4, 2));
										// Row "type-1". The type rows appear in the order 1, 0, 2,
										// 3, so a row's id number does not give its position. The
										// icons here are 30 high, while the category icons are 24.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(30).setSrc("res://h6.png")
																.setMarginLeft(5));
														append(new Span().setText("急速鉴定").setColor(0xFF000000)
																.setSize(16).setMarginLeft(5).setId("type-1-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														// The count starts at "0件", with the counter word
														// "件", unlike the plain "0" in the result and
														// category sections.
														append(new Span().setText("0件").setColor(0xFF999999)
																.setSize(14).setMarginLeft(5).setId("type-1-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("type-1")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "type-0", second on screen despite its lower id
										// number.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(30).setSrc("res://h7.png")
																.setMarginLeft(5));
														append(new Span().setText("普通鉴定").setColor(0xFF000000)
																.setSize(16).setMarginLeft(5).setId("type-0-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0件").setColor(0xFF999999)
																.setSize(14).setMarginLeft(5).setId("type-0-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("type-0")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "type-2", same layout as type-1.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(30).setSrc("res://h8.png")
																.setMarginLeft(5));
														append(new Span().setText("视频鉴定").setColor(0xFF000000)
																.setSize(16).setMarginLeft(5).setId("type-2-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0件").setColor(0xFF999999)
																.setSize(14).setMarginLeft(5).setId("type-2-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setBorderColor(0xFFCCCCCC)
												.setBorderWidth(0, 0, 1, 0).setHeight(46).setWidth(1f)
												.setValign(2).setId("type-2")
												.setAttribute("hover:background-color", "#cccccc"));
										// Row "type-3", the last row. Like "kind-7", it omits the
										// separator border that the rows above it set.
										append(new Div() {
											{
												append(new Div() {
													{
														append(new Image().setHeight(30).setSrc("res://h9.png")
																.setMarginLeft(5));
														append(new Span().setText("预约鉴定").setColor(0xFF000000)
																.setSize(16).setMarginLeft(5).setId("type-3-name")
																.setAttribute("hover:color", "#FFFFFF"));
													}
												}.setWidth(-2).setValign(2));
												append(new Div() {
													{
														append(new Span().setText("0件").setColor(0xFF999999)
																.setSize(14).setMarginLeft(5).setId("type-3-count")
																.setAttribute("hover:color", "#FFFFFF"));
														append(new Image().setHeight(20).setSrc("res://i_3.png")
																.setMarginLeft(5));
													}
												}.setHeight(46).setWidth(-2).setValign(2)
														.setRight(5));
											}
										}.setBackgroundColor(0xFFFFFFFF).setHeight(46).setWidth(1f)
												.setValign(2).setId("type-3")
												.setAttribute("hover:background-color", "#cccccc"));
									}
								}.setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFCCCCCC).setBorderWidth(1, 1, 1, 1)
										.setRadius(1).setWidth(1f).setValign(2));
							}
						}.setMargin(15, 0, 15, 0).setWidth(0.95f));// 鉴定类型
					}
				}.setWidth(1f).setHalign(5));
			}
		}.setBackgroundColor(0xFFF7F7F7).setScrollable(true).setWidth(1f).setHalign(5);
	}
}
