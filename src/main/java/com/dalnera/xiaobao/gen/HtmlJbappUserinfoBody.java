/*
 * Builds the user info page body. It has three parts: a card with the avatar and two user name
 * spans, a hidden file container with four hidden fields, and a list of three rows for phone,
 * nickname and email. The spans username, user_name, s_0, s_1 and s_2 are created without text and
 * stay empty unless later set through their ids. The row ids info_N and value ids s_N use the same
 * index as the edit panels medit_0 (phone), medit_1 (email) and medit_2 (nickname).
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUserinfoBody {
	/**
	 * A new tree is built on every call.
	 */
	public static Element generate() throws Exception{
		// The avatar radius of 35 is half its width of 70, matching the 70-by-70 white holder
		// editimg. The hidden fields carry the fixed values act=api, module=jbapp, api=user and
		// op=head. The list repeats the cap pattern with a top cap (1,1,0,1), a side-bordered
		// middle and a bottom cap (0,1,1,1), both with radius 3. The first two rows draw a bottom
		// border (0,0,1,0) and the last row does not. Row order is indices 0, 2, 1. The user name
		// row sets its alignment through setAttribute("valign","left middle") instead of a setter.
		return new Div().append(new Div().append(new Div().append(new Div().append(new Div().append(new Image().setRadius(35).setSrc("res://avatar_none.png").setWidth(70).setId("headimg")).setBackgroundColor(0xffffffff).setHeight(70).setMargin(12,5,0,15).setWidth(70).setId("editimg").setHalign(4)).append(new Div().append(new Div().append(new Span().setColor(0xff999999).setSize(16).setId("username")).setHeight(30).setMarginTop(10).setAlign(4,2)).append(new Div().append(new Span().setText("用户名：").setColor(0xff555555).setSize(14)).append(new Span().setColor(0xffff6600).setSize(14).setId("user_name")).setAttribute("valign","left middle")).setPadding(20,10,0,10).setWidth(-3).setAlign(4,2)).setWidth(1f).setValign(2)).setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1).setHoverBackgroundColor(0xffeeeeee).setRadius(3).setWidth(0.94f).setPaddingBottom(15).setMarginTop(15)).append(new Div().setId("file-div").setDisplay("none")).append(new Hidden().setValue("api").setId("act")).append(new Hidden().setValue("jbapp").setId("module")).append(new Hidden().setValue("user").setId("api")).append(new Hidden().setValue("head").setId("op")).append(new Div().append(new Div().setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(1,1,0,1).setRadius(3,0).setWidth(1f)).append(new Div().append(new Div().append(new Span().setText("我的手机号：").setColor(0xff000000).setSize(16).setMarginLeft(10)).append(new Span().setColor(0xff000000).setSize(16).setId("s_0")).append(new Div().append(new Image().setHeight(20).setSrc("res://i_20.png")).setHeight(45).setWidth(-2).setValign(2).setRight(10)).setBorderColor(0xffcccccc).setBorderWidth(0,0,1,0).setHeight(45).setHoverBackgroundColor(0xffeeeeee).setWidth(1f).setValign(2).setId("info_0")).append(new Div().append(new Span().setText("我的昵称：").setColor(0xff000000).setSize(16).setMarginLeft(10)).append(new Span().setColor(0xff000000).setSize(16).setId("s_2")).append(new Div().append(new Image().setHeight(20).setSrc("res://i_20.png")).setHeight(45).setWidth(-2).setValign(2).setRight(10)).setBorderColor(0xffcccccc).setBorderWidth(0,0,1,0).setHeight(45).setHoverBackgroundColor(0xffeeeeee).setWidth(1f).setValign(2).setId("info_2")).append(new Div().append(new Span().setText("我的邮箱：").setColor(0xff000000).setSize(16).setMarginLeft(10)).append(new Span().setColor(0xff000000).setSize(16).setId("s_1")).append(new Div().append(new Image().setHeight(20).setSrc("res://i_20.png")).setHeight(45).setWidth(-2).setValign(2).setRight(10)).setHeight(45).setHoverBackgroundColor(0xffeeeeee).setWidth(1f).setValign(2).setId("info_1")).setBorderColor(0xffcccccc).setBorderWidth(0,1,0,1).setWidth(1f)).append(new Div().setBackgroundColor(0xffffffff).setBorderColor(0xffcccccc).setBorderWidth(0,1,1,1).setRadius(0,3).setWidth(1f)).setBackgroundColor(0xffffffff).setWidth(0.94f).setMarginTop(15)).setBackgroundColor(0xfff7f7f7).setWidth(1f).setAlign(5,2)).setBackgroundColor(0xfff7f7f7).setWidth(1f);
	}
}
