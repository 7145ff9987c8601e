/*
 * Builds a popup tree with root id "fwid" for choosing one of four appraisal service types:
 * express, ordinary, video and booked. Its header and row layout match the other upload popups.
 * Each row fw_N carries an "fwname" attribute equal to its label and an "fwid" attribute. The
 * attribute name "fwid" is the same as the root's id.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Has no state. All of its output comes from the static generate call.
 */
public class HtmlJbappUpload2 {

	/**
	 * Each call returns a fresh tree. Only row fw_1 starts with check_1.png, and the other three
	 * start with check_0.png.
	 */
	static public Element generate() throws Exception {
			
			// The fwid values do not follow row order: fw_1 to fw_4 carry "1", "0", "2" and "3".
			// Each check image id follows the fwid value, not the row position. For example, the
			// second row, fw_2, is ordinary appraisal with fwid "0" and image img_0, while fw_3
			// has fwid "2" and img_2. Code that maps a row to its image must use the fwid value,
			// not the N in fw_N. The last row, fw_4, carries setRadius(0,5).
			return new Div().setTop(-100002).setHalign(5).setId("fwid")
					.append(new Div().setWidth(300)
					.append(new Div().setHeight(42).setWidth(1.00f).setRadius(5,0).setBorderColor(0xFFCCCCCC).setBorderWidth(1).setBackgroundColor(0xFFEFEFEF).setValign(2).setId("fwid_1")
							.append(new Div().setHeight(32).setWidth(0.8f).setHalign(4).setPadding(5,0,5,10)
									.append(new Span().setSize(16).setColor(0xFF555555).setText("选择服务类型").setAttribute("bold","1")))
							.append(new Div().setHeight(21).setWidth(0.2f).setHalign(6).setMargin(5).setId("close_layer")
									.append(new Image().setSrc("res://i_14.png").setWidth(20).setHeight(21)))
					)
					.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setId("fw_1").setAttribute("hover:background-color", "#dedede").setAttribute("fwname","极速鉴定").setAttribute("fwid", "1") 
							.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
									.append(new Span().setSize(16).setColor(0xFF555555).setText("极速鉴定")))
							.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
									.append(new Image().setSrc("res://check_1.png").setWidth(20).setHeight(20).setId("img_1")))
					)
					.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setId("fw_2").setAttribute("hover:background-color", "#dedede").setAttribute("fwname","普通鉴定").setAttribute("fwid", "0") 
							.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
									.append(new Span().setSize(16).setColor(0xFF555555).setText("普通鉴定")))
							.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
									.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_0")))
					)
					.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setId("fw_3").setAttribute("hover:background-color", "#dedede").setAttribute("fwname","视频鉴定").setAttribute("fwid", "2")
							.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
									.append(new Span().setSize(16).setColor(0xFF555555).setText("视频鉴定")))
							.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
									.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_2")))
					)
					.append(new Div().setHeight(46).setWidth(1.00f).setRadius(0,5).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setId("fw_4").setAttribute("hover:background-color", "#dedede").setAttribute("fwname","预约鉴定").setAttribute("fwid", "3") 
							.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
									.append(new Span().setSize(16).setColor(0xFF555555).setText("预约鉴定")))
							.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
									.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_3")))
					)
			);
	}

}
