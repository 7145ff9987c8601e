/*
 * Builds the panel for editing the phone number ("修改我的手机号"). The panel has a header with a close
 * icon, one phone-type input and two buttons: submit ("提交") and cancel ("取消"). The whole tree is
 * one nested expression, so structure is read from the parentheses. Each setter applies to the
 * element whose call chain it ends.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUserinfo0 {
	/**
	 * Every call creates new elements and returns a new tree, so nothing is cached or shared
	 * between calls.
	 */
	public static Element generate() throws Exception{
		// The 300-wide column is a stack of an empty top cap (border 1,1,0,1, radius 5,0), the
		// header, a rule, the input row, a rule, the button row and an empty bottom cap (border
		// 0,1,1,1, radius 0,5). The caps draw the top and bottom edges and corners, and the header
		// draws only side borders. The ids close_layer, update and nupdate repeat in the email and
		// nickname panels. Only medit_0 and edit_0 carry this panel's index.
		return new Div().append(new Div().append(new Div().setBackgroundColor(0xffefefef).setBorderColor(0xffcccccc).setBorderWidth(1,1,0,1).setRadius(5,0).setWidth(1f)).append(new Div().append(new Span().setText("修改我的手机号").setBold(true).setColor(0xff555555).setSize(16).setMarginLeft(10)).append(new Div().append(new Image().setHeight(20).setSrc("res://i_14.png")).setHeight(40).setWidth(-2).setValign(2).setRight(10).setId("close_layer")).setBackgroundColor(0xffefefef).setBorderColor(0xffcccccc).setBorderWidth(0,1,0,1).setHeight(40).setWidth(1f).setValign(2)).append(new Hr().setColor(0xffdedede).setWidth(1f)).append(new Div().append(new Span().setText("手机号：").setColor(0xff555555).setSize(16).setMarginLeft(15)).append(new Div().append(new Input().setColor(0xff999999).setDefaultText("").setHeight(30).setTextSize(16).setType("phone").setPadding(5,0).setId("edit_0")).setBackgroundColor(0xffffffef).setBorderColor(0xffeeeeac).setBorderWidth(0,0,1,0).setHeight(30).setPadding(8,0,8,10).setWidth(200).setValign(2)).setBackgroundColor(0xffffffff).setHeight(66).setPadding(10,0).setWidth(1f).setValign(2)).append(new Hr().setColor(0xffdedede).setWidth(1f)).append(new Div().append(new Div().append(new Div().append(new Div().append(new Div().append(new Span().setText("提交").setBold(true).setColor(0xffffffff).setSize(16)).setBackgroundColor(0xff48be48).setHeight(40).setRadius(5).setWidth(0.9f).setId("update").setAlign(5,2)).setHeight(40).setWidth(0.5f).setAlign(5,2)).append(new Div().append(new Div().append(new Span().setText("取消").setBold(true).setColor(0xff555555).setSize(16)).setBackgroundColor(0xffe7e0e5).setHeight(40).setRadius(5).setWidth(0.9f).setId("nupdate").setAlign(5,2)).setHeight(40).setWidth(0.5f).setAlign(5,2)).setHeight(40).setMargin(0,10).setWidth(1f).setAlign(5,2)).setHeight(40).setWidth(0.9f).setAlign(5,2)).setBackgroundColor(0xffffffff).setHeight(66).setPadding(10,0).setWidth(1f).setAlign(5,2)).append(new Div().setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(0,1,1,1).setRadius(0,5).setWidth(1f)).setWidth(300)).setTop(-100002).setId("medit_0").setHalign(5);
	}
}
