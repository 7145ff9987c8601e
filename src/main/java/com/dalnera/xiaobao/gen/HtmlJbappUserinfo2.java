/*
 * Builds the panel for editing the nickname ("修改我的昵称"), with the same structure as the phone and
 * email panels. It holds a text-type input with id edit_2 inside an outer element with id medit_2.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUserinfo2 {
	/**
	 * Each call builds a new, independent tree.
	 */
	public static Element generate() throws Exception{
		// This input is the only one of the three with non-empty default text, "2-10个字" ("2-10
		// characters"). The tree sets no length limit on the input itself. Its wrapper uses the
		// email panel's margin (8,0,8,0) plus the phone panel's vertical alignment 2, and the
		// button group has a top margin of 5. The label "昵\t称：" contains a tab.
		return new Div().append(new Div().append(new Div().setBackgroundColor(0xffefefef).setBorderColor(0xffcccccc).setBorderWidth(1,1,0,1).setRadius(5,0).setWidth(1f)).append(new Div().append(new Span().setText("修改我的昵称").setBold(true).setColor(0xff555555).setSize(16).setMarginLeft(10)).append(new Div().append(new Image().setHeight(20).setSrc("res://i_14.png")).setHeight(40).setWidth(-2).setValign(2).setRight(10).setId("close_layer")).setBackgroundColor(0xffefefef).setBorderColor(0xffcccccc).setBorderWidth(0,1,0,1).setHeight(40).setWidth(1f).setValign(2)).append(new Hr().setColor(0xffdedede).setWidth(1f)).append(new Div().append(new Span().setText("昵\t称：").setColor(0xff555555).setSize(16).setMarginLeft(15)).append(new Div().append(new Input().setColor(0xff999999).setDefaultText("2-10个字").setHeight(30).setTextSize(16).setType("text").setPadding(5,0).setId("edit_2")).setBackgroundColor(0xffffffef).setBorderColor(0xffeeeeac).setBorderWidth(0,0,1,0).setHeight(30).setMargin(8,0,8,0).setWidth(200).setValign(2)).setBackgroundColor(0xffffffff).setHeight(66).setPadding(10,0).setWidth(1f).setValign(2)).append(new Hr().setColor(0xffdedede).setWidth(1f)).append(new Div().append(new Div().append(new Div().append(new Div().append(new Div().append(new Span().setText("提交").setBold(true).setColor(0xffffffff).setSize(16)).setBackgroundColor(0xff48be48).setHeight(40).setRadius(5).setWidth(0.9f).setId("update").setAlign(5,2)).setHeight(40).setWidth(0.5f).setAlign(5,2)).append(new Div().append(new Div().append(new Span().setText("取消").setBold(true).setColor(0xff555555).setSize(16)).setBackgroundColor(0xffe7e0e5).setHeight(40).setRadius(5).setWidth(0.9f).setId("nupdate").setAlign(5,2)).setHeight(40).setWidth(0.5f).setAlign(5,2)).setHeight(40).setMargin(0,10).setWidth(1f).setAlign(5,2)).setHeight(40).setWidth(0.9f).setMarginTop(5).setAlign(5,2)).setBackgroundColor(0xffffffff).setHeight(66).setPadding(10,0).setWidth(1f).setAlign(5,2)).append(new Div().setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(0,1,1,1).setRadius(0,5).setWidth(1f)).setWidth(300)).setTop(-100002).setId("medit_2").setHalign(5);
	}
}
