/*
 * Builds the element tree for one entry of a goods list from a record o and its index i. The entry
 * stacks three kinds of block: a grey header with the type, a refund note and the creation time; a
 * white body with photo, name, note and a status column; and two action bars. Every text, id,
 * image source and attribute passes through the inherited format(i, o, ...), including plain
 * literals such as "none" and "1". Many parts start with display "none", among them all status
 * badges and both bars, and copy never makes them visible itself.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

/**
 * Has no fields and the whole layout is fixed in copy, so only the strings returned by format can
 * differ from one entry to the next.
 */
public class SnippetJbappUsergoodslistListBody extends Snippet {
	/**
	 * Creates a fresh tree on every call in one chained expression. Each append adds a child, and
	 * a setter written after an append's closing parenthesis styles the parent. So the Div that a
	 * setter belongs to is found by matching parentheses, not by the line it sits on; the trailing
	 * // labels name those blocks. Exceptions from format or the setters leave through the throws
	 * clause, and no partial tree is returned.
	 */
	@Override public Element copy(int i, Object o)throws Exception {
		// The cast requires o to be a JSONObject: any other type throws ClassCastException before
		// a single element is built. Null passes the cast and reaches format unchanged.
		JSONObject table= (JSONObject)o;
		// Status badges follow the id pattern jd_{$id}_N: 0 未鉴定 (not appraised), 1 撤销 (withdrawn),
		// 2 真品 (genuine), 3 赝品 (fake), 4 存疑 (doubtful). If format puts 7 for {$id}, the genuine
		// badge gets id jd_7_2. The price line nopay_{$id} and the refund note charge_refund_{$id}
		// also start hidden. The body goods_{$id} carries the attributes show "0" and mid from
		// {$charged}. Bar show_{$id}_1 holds pay, edit and delete, and its pay button carries
		// jbtype, expert_id and amount. Bar show_{$id} holds view and delete, and its delete id
		// del_{$id} differs from del_{$id}_1. The body columns are 0.75f plus 0.25f, which makes
		// 1.00f.
		return new Div()			// goods
			.append(new Div()			// type
				.append(new Div()
					.append(new Span().setText(format(i, o, "{$type}")).setColor(0xFF555555).setSize(16))
					.append(new Span().setText(format(i, o, "(已退款：￥{$charge_refund})")).setColor(0xFFFF6600).setMarginLeft(5).setId(format(i, o, "charge_refund_{$id}")).setDisplay(format(i, o, "none")))
					.setHeight(40).setWidth(-2).setValign(2).setLeft(15))
				.append(new Div()			// created
					.append(new Span().setText(format(i, o, "{$created}")).setColor(0xFF999999).setSize(12))
					.setHeight(40).setWidth(-2).setValign(2).setRight(15))
				.setBackgroundColor(0xFFF7F7F7).setHeight(40).setWidth(1.00f))
			.append(new Div()			// goods
				.append(new Div()
					.append(new Div()			// photo
						.append(new Image().setHeight(54).setSrc(format(i, o, "{$photo}")).setWidth(54))
						.setBorderColor(0xFFDEDEDE).setBorderWidth(1).setHeight(60).setMargin(12).setWidth(60).setAlign(5, 2))
					.append(new Div()
						.append(new Div()
							.append(new Span().setText(format(i, o, "{$name}")).setBold(true).setColor(0xFF333333).setSize(14).setMarginBottom(3).setId(format(i, o, "gname_{$id}")))
							.append(new Span().setText(format(i, o, "{$note}")).setColor(0xFF333333).setSize(14).setWidth(1.00f).setMarginBottom(3))
							.setMargin(12, 0, 0, 0).setWidth(1.00f))	
						.setWidth(-3))	
					.setHeight(80).setWidth(0.75f).setValign(2).setRowAlign(1))
				.append(new Div()	
					.append(new Div()			// state
						.append(new Span().setText(format(i, o, "{$reply_state}")).setColor(0xFF999999).setSize(14))
						.setMarginTop(5).setHalign(6))
					.append(new Div()			// nopay
						.append(new Span().setColor(0xFFEE2244).setSize(14).setText(format(i, o, "￥{$charge_price}")).setAttribute("bold", format(i, o, "1")))
						.setMarginTop(8).setId(format(i, o, "nopay_{$id}")).setHalign(6).setDisplay(format(i, o, "none")))
					.append(new Div()			// jd_1
						.append(new Div().append(new Span().setText(format(i, o, "撤销")).setColor(0xFF999999)).setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFDCDCDC).setBorderWidth(1).setHeight(25).setRadius(3).setWidth(46).setAlign(5, 2))
						.setBackgroundColor(0xFFFFFFFF).setWidth(1.00f).setMarginTop(5).setId(format(i, o, "jd_{$id}_1")).setHalign(6).setDisplay(format(i, o, "none")))
					.append(new Div()			// jd_2
						.append(new Div().append(new Span().setText(format(i, o, "真品")).setColor(0xFF349A35)).setBackgroundColor(0xFFC9F7CA).setBorderColor(0xFF349A35).setBorderWidth(1).setHeight(25).setRadius(3).setWidth(46).setAlign(5, 2))
						.setBackgroundColor(0xFFFFFFFF).setWidth(1.00f).setMarginTop(5).setId(format(i, o, "jd_{$id}_2")).setHalign(6).setDisplay(format(i, o, "none")))
					.append(new Div()			// jd_3
						.append(new Div().append(new Span().setText(format(i, o, "赝品")).setColor(0xFFE43E40)).setBackgroundColor(0xFFFFF7F7).setBorderColor(0xFFE43E40).setBorderWidth(1).setHeight(25).setRadius(3).setWidth(46).setAlign(5, 2))
						.setBackgroundColor(0xFFFFFFFF).setWidth(1.00f).setMarginTop(5).setId(format(i, o, "jd_{$id}_3")).setHalign(6).setDisplay(format(i, o, "none")))
					.append(new Div()			// jd_4
						.append(new Div().append(new Span().setText(format(i, o, "存疑")).setColor(0xFFCEB94C)).setBackgroundColor(0xFFFFFCF5).setBorderColor(0xFFEED97C).setBorderWidth(1).setHeight(25).setRadius(3).setWidth(46).setAlign(5, 2))
						.setBackgroundColor(0xFFFFFFFF).setWidth(1.00f).setMarginTop(5).setId(format(i, o, "jd_{$id}_4")).setHalign(6).setDisplay(format(i, o, "none")))
					.append(new Div()			// jd_0
						.append(new Div().append(new Span().setText(format(i, o, "未鉴定")).setColor(0xFF999999)).setBackgroundColor(0xFFF7F7F7).setBorderColor(0xFFDCDCDC).setBorderWidth(1).setHeight(25).setRadius(3).setWidth(46).setAlign(5, 2)).setBackgroundColor(0xFFFFFFFF).setWidth(1.00f).setMarginTop(5).setId(format(i, o, "jd_{$id}_0")).setHalign(6).setDisplay(format(i, o, "none")))
					.setHeight(60).setWidth(0.25f).setPaddingRight(15).setAlign(6, 2))
				.setBackgroundColor(0xFFFFFFFF).setHeight(80).setWidth(1.00f).setValign(2).setAttribute("show", format(i, o, "0")).setAttribute("mid", format(i, o, "{$charged}")).setId(format(i, o, "goods_{$id}")))
			.append(new Div()
				.append(new Div()
					.append(new Div()			
						.append(new Span().setText(format(i, o, "支付")).setColor(0xFFFFFFFF).setPadding(2, 15))	//支付
						.setBackgroundColor(0xFFFF9C30).setBorderColor(0xFFFD3E00).setBorderWidth(1).setHeight(30).setMargin(8, 4).setRadius(5).setWidth(50).setAttribute("payinfo", format(i, o, "1")).setAttribute("jbtype", format(i, o, "{$jb_type}")).setId(format(i, o, "pay_{$id}_1")).setAttribute("expert_id", format(i, o, "{$specify_expert_id}")).setAttribute("amount", format(i, o, "{$charge_price}")).setAlign(5, 2))
					.append(new Div()
						.append(new Span().setText(format(i, o, "编辑")).setColor(0xFF555555).setPadding(2, 15))	//编辑
						.setBackgroundColor(0xFFF3E6C6).setBorderColor(0xFFEED97C).setBorderWidth(1).setHeight(30).setMargin(8, 4).setRadius(5).setWidth(50).setAttribute("payinfo", format(i, o, "1")).setAttribute("jbtype", format(i, o, "{$jb_type}")).setId(format(i, o, "edit_{$id}_1")).setAttribute("expert_id", format(i, o, "{$specify_expert_id}")).setAlign(5, 2))
					.append(new Div()
						.append(new Span().setText(format(i, o, "删除")).setColor(0xFF333333).setPadding(2, 15))	//删除
						.setBackgroundColor(0xFFEFEFEF).setBorderColor(0xFFCCCCCC).setBorderWidth(1).setHeight(30).setMargin(8, 4).setRadius(5).setWidth(50).setId(format(i, o, "del_{$id}_1")).setAlign(5, 2))
					.setBackgroundColor(0xFFEFF7EF).setBorderColor(0xFFEFEFEF).setBorderWidth(1, 0, 0, 0).setMargin(0, 10).setWidth(1.00f).setId(format(i, o, "show_{$id}_1")).setDisplay(format(i, o, "none")).setAlign(6, 2))
				.setBackgroundColor(0xFFFFFFFF).setWidth(1.00f))
			.append(new Div()
				.append(new Div()			
					.append(new Div()			
						.append(new Span().setText(format(i, o, "查看")).setColor(0xFFFFFFFF).setPadding(2, 15))	//查看
						.setBackgroundColor(0xFF48BE48).setBorderColor(0xFF349A35).setBorderWidth(1).setHeight(30).setMargin(8, 4).setRadius(5).setWidth(50).setId(format(i, o, "see_{$id}")).setAlign(5, 2))
					.append(new Div()			
						.append(new Span().setText(format(i, o, "删除")).setColor(0xFF333333).setPadding(2, 15))	//删除
						.setBackgroundColor(0xFFEFEFEF).setBorderColor(0xFFCCCCCC).setBorderWidth(1).setHeight(30).setMargin(8, 4).setRadius(5).setWidth(50).setId(format(i, o, "del_{$id}")).setAlign(5, 2))
					.setBackgroundColor(0xFFEFF7EF).setBorderColor(0xFFEFEFEF).setBorderWidth(1, 0, 0, 0).setMargin(0, 10).setWidth(1.00f).setId(format(i, o, "show_{$id}")).setDisplay(format(i, o, "none")).setAlign(6, 2))
				.setBackgroundColor(0xFFFFFFFF).setWidth(1.00f))
			.setBorderColor(0xFFDEDEDE).setBorderWidth(0, 0, 1, 0).setWidth(1.00f).setId(format(i, o, "c_{$id}"));
	}
}
