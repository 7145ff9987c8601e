/*
 * Builds the panel for editing the email address ("修改我的邮箱"), with the same layout as the phone
 * panel. It holds a header with a close icon, an email-type input with id edit_1, and submit and
 * cancel buttons, all under an outer element with id medit_1.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUserinfo1 {
	/**
	 * No state is kept; each call returns a newly built tree.
	 */
	public static Element generate() throws Exception{
		// This panel differs from the phone panel in three ways. Its input wrapper uses margin
		// (8,0,8,0) instead of padding and sets no vertical alignment. The inner button group gets
		// a top margin of 5. The label "邮\t箱：" contains a tab between its two characters. The
		// input starts with empty default text. Each of the two button cells is set to width 0.5f,
		// and the button inside it to 0.9f.
		return new Div().append(new Div().append(new Div().setBackgroundColor(0xffefefef).setBorderColor(0xffcccccc).setBorderWidth(1,1,0,1).setRadius(5,0).setWidth(1f)).append(new Div().append(new Span().setText("修改我的邮箱").setBold(true).setColor(0xff555555).setSize(16).setMarginLeft(10)).append(new Div().append(new Image().setHeight(20).setSrc("res://i_14.png")).setHeight(40).setWidth(-2).setValign(2).setRight(10).setId("close_layer")).setBackgroundColor(0xffefefef).setBorderColor(0xffcccccc).setBorderWidth(0,1,0,1).setHeight(40).setWidth(1f).setValign(2)).append(new Hr().setColor(0xffdedede).setWidth(1f)).append(new Div().append(new Span().setText("邮\t箱：").setColor(0xff555555).setSize(16).setMarginLeft(15)).append(new Div().append(new Input().setColor(0xff999999).setDefaultText("").setHeight(30).setTextSize(16).setType("email").setPadding(5,0).setId("edit_1")).setBackgroundColor(0xffffffef).setBorderColor(0xffeeeeac).setBorderWidth(0,0,1,0).setHeight(30).setMargin(8,0,8,0).setWidth(200)).setBackgroundColor(0xffffffff).setHeight(66).setPadding(10,0).setWidth(1f).setValign(2)).append(new Hr().setColor(0xffdedede).setWidth(1f)).append(new Div().append(new Div().append(new Div().append(new Div().append(new Div().append(new Span().setText("提交").setBold(true).setColor(0xffffffff).setSize(16)).setBackgroundColor(0xff48be48).setHeight(40).setRadius(5).setWidth(0.9f).setId("update").setAlign(5,2)).setHeight(40).setWidth(0.5f).setAlign(5,2)).append(new Div().append(new Div().append(new Span().setText("取消").setBold(true).setColor(0xff555555).setSize(16)).setBackgroundColor(0xffe7e0e5).setHeight(40).setRadius(5).setWidth(0.9f).setId("nupdate").setAlign(5,2)).setHeight(40).setWidth(0.5f).setAlign(5,2)).setHeight(40).setMargin(0,10).setWidth(1f).setAlign(5,2)).setHeight(40).setWidth(0.9f).setMarginTop(5).setAlign(5,2)).setBackgroundColor(0xffffffff).setHeight(66).setPadding(10,0).setWidth(1f).setAlign(5,2)).append(new Div().setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(0,1,1,1).setRadius(0,5).setWidth(1f)).setWidth(300)).setTop(-100002).setId("medit_1").setHalign(5);
	}
}
