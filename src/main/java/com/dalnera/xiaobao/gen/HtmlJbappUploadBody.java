/*
 * Builds, in one expression, the element tree of a collection-upload screen from the project's own
 * ui classes and returns its root without rendering it. The root scrolls and holds a white card
 * and a service section. The card stacks a four-step progress bar, category and public pickers, a
 * remark box, four photo slots with an add tile, and hidden fields. The service section offers
 * four service rows, a phone row and a submit button. Several groups start with display "none",
 * and the hidden inputs carry ids, so code elsewhere can find, show, hide or read them by id.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Shape;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

/**
 * Holds no state and only one static factory method, so each call gives a fresh tree that belongs
 * to the caller.
 */
public class HtmlJbappUploadBody {
	/**
	 * Each setter and append call returns its element, so one chain both builds and styles a node
	 * before it is handed to its parent. The method declares Exception, so callers must catch or
	 * rethrow it, though no statement shown here throws one. Hidden inputs start with fixed
	 * values: module "jbapp", act "api_upload_goods", public "1", photo "0", and blank kind,
	 * imgstr, id, specify_expert_id and jb_type. The username and type_id hidden inputs get no
	 * value at all.
	 */
	public static Element generate() throws Exception {
		// Cells split each row as fractions: the four progress labels and markers are 0.25f each,
		// which sums to the row's 1f, and the two pickers are 0.5f each. The first step's marker
		// is a 16 by 16 green circle under a 12 by 12 light circle placed at top 2 and left 2, so
		// (16 - 12) / 2 = 2 units of green show on every side as a ring. The other three markers
		// are plain grey 10 by 10 circles. Each photo slot's image has imgflag "0", and its tile
		// has del "0" and bid 1 to 4 in slot order. The hidden groups are delimg, expertserver,
		// jsjd, ptjd, spjd, yyjd, jbmobile and bmid; each service row reuses the ids fwname and
		// fwremark.
		return new Div()
		    .append(new Div()
		    	.append(new Div()
		    		
			    	.append(new Div()				//progress steps
			    		.append(new Div().setBackgroundColor(0xffdedede).setHeight(2).setWidth(0.77f).setMarginBottom(9))
			    		.append(new Div()
			    			.append(new Div().append(new Span().setText("上传藏品").setColor(0xff999999).setSize(14)).setWidth(0.25f).setAlign(5, 2))
			    			.append(new Div().append(new Span().setText("支付").setColor(0xff999999).setSize(14)).setWidth(0.25f).setAlign(5, 2))
			    			.append(new Div().append(new Span().setText("专家鉴定").setColor(0xff999999).setSize(14)).setWidth(0.25f).setAlign(5, 2))
			    			.append(new Div().append(new Span().setText("查看结果").setColor(0xff999999).setSize(14)).setWidth(0.25f).setAlign(5, 2))
			    			.setWidth(1f).setAlign(5, 2)			    				
			    		)
		    			.append(new Div()
			    			.append(new Div()
				    			.append(new Div().append(new Shape().setColor(0xff48be48).setType("circle").setWidth(16).setHeight(16)).append(new Shape().setColor(0xfff7f7f7).setType("circle").setWidth(12).setTop(2).setLeft(2).setHeight(12)).setHeight(16).setWidth(16))	//circle_1
				    			.setHeight(16).setWidth(0.25f).setAlign(5, 2)
				    		)
			    			.append(new Div().append(new Shape().setColor(0xffcccccc).setType("circle").setWidth(10).setHeight(10)).setHeight(10).setWidth(0.25f).setAlign(5, 2))	//circle_2
			    			.append(new Div().append(new Shape().setColor(0xffcccccc).setType("circle").setWidth(10).setHeight(10)).setHeight(10).setWidth(0.25f).setAlign(5, 2))	//circle_3
			    			.append(new Div().append(new Shape().setColor(0xffcccccc).setType("circle").setWidth(10).setHeight(10)).setHeight(10).setWidth(0.25f).setAlign(5, 2))	//circle_4
			    			.setHeight(16).setWidth(1f).setTop(0).setAlign(5, 2)
			    		)
			    		.setHeight(44).setWidth(1f).setMarginTop(10).setAlign(5, 2)
			    	)	
			    		    	
			    	.append(new Div()
			    		.append(new Div()
			    			.append(new Div()		//ckid
			    				.append(new Span().setText("选择藏品分类").setColor(0xff555555).setSize(16).setMarginLeft(10).setId("ckind"))
			    				.append(new Hidden().setValue("").setId("kind"))
			    				.append(new Image().setHeight(15).setSrc("res://i_3.png").setWidth(15).setTop(15).setRight(5))
			    				.setBorderColor(0xffdedede).setBorderWidth(0,1,0,0).setHeight(45).setWidth(0.5f).setValign(2).setId("ckid")
			    				.setAttribute("hover:background-color", "#dedede")
			    			)
			    			.append(new Div()		//cpubblic
			    				.append(new Span().setText("公开").setColor(0xff555555).setSize(16).setMarginLeft(10).setId("spubblic"))
		    					.append(new Hidden().setValue("1").setId("public"))
		    					.append(new Image().setHeight(15).setSrc("res://i_3.png").setWidth(15).setTop(15).setRight(5))
		    					.setHeight(45).setWidth(0.5f).setValign(2).setId("cpubblic")
			    				.setAttribute("hover:background-color", "#dedede")
		    				)
			    			.setHeight(45).setWidth(1f).setValign(2)
		    			)
		    			.append(new Div()
			    			.append(new Textarea().setDefaultText("简要描述您的藏品情况").setTextSize(14).setWidth(1f).setAttribute("text-color", "#999999").setId("remark").setHeight(1f))
			    			.setBackgroundColor(0xffffffef).setBorderColor(0xffdedede).setBorderWidth(1,0,0,0).setHeight(120).setWidth(1f)
		    			)	
			    		
		    			.append(new Div()
		    				.append(new Span().setText("上传藏品图片").setColor(0xff555555).setSize(16).setMarginLeft(10))
		    				.append(new Div()
		    					.append(new Image().setHeight(15).setSrc("res://i_14.png").setWidth(15))
		    					.append(new Span().setText("删除选中图片").setColor(0xff999999).setSize(12).setMarginLeft(5))
		    					.setWidth(-2).setValign(2).setTop(10).setRight(5).setId("zcimg")
			    			)	//zcimg
			    			.append(new Div()
		    					.append(new Image().setHeight(15).setSrc("res://i_14.png").setWidth(15).setId("imgdel"))			//删除图片
		    					.append(new Span().setText("删除选中图片").setColor(0xff48be48).setSize(12).setMarginLeft(5).setId("delspan"))
		    					.setWidth(-2).setValign(2).setTop(10).setRight(5).setId("delimg").setDisplay("none")
				    		)	//delimg
		    				.setBackgroundColor(0xfff7f7f7).setBorderColor(0xffdedede).setBorderWidth(1,0,0,0).setHeight(38).setWidth(1f).setValign(2)
		    		    )
		    		    
		    			.append(new Div()		//upimg
		    				.append(new Div()	//index-1
		    					.append(new Div()		//mimg-1
		    						.append(new Image().setHeight(50).setSrc("res://i_12.png").setWidth(50).setAttribute("imgflag", "0").setId("img-1"))
		    						.setHeight(56).setMargin(5).setWidth(56).setId("mimg-1").setAlign(5, 2)
				    			)
				    			.append(new Div()
		    						.append(new Span().setText("整体图").setColor(0xff999999).setSize(10).setId("s-1"))
		    						.setBackgroundColor(0x80eeeeee).setHeight(15).setWidth(1f).setLeft(1).setBottom(1).setAlign(5, 2)
		    					)
				    			.setBorderColor(0xffcccccc).setBorderWidth(1,1,1,1).setHeight(62).setMargin(8,0,0,8).setWidth(62).setId("index-1").setAttribute("del", "0").setAttribute("bid", "1").setAlign(5, 2)	
			    			)
		    				.append(new Div()	//index-2
		    					.append(new Div()		//mimg-2
		    						.append(new Image().setHeight(50).setSrc("res://i_12.png").setWidth(50).setAttribute("imgflag", "0").setId("img-2"))
		    						.setHeight(56).setMargin(5).setWidth(56).setId("mimg-2").setAlign(5, 2)
				    			)
				    			.append(new Div()
		    						.append(new Span().setText("细节图").setColor(0xff999999).setSize(10).setId("s-2"))
		    						.setBackgroundColor(0x80eeeeee).setHeight(15).setWidth(1f).setLeft(1).setBottom(1).setAlign(5, 2)
		    					)
				    			.setBorderColor(0xffcccccc).setBorderWidth(1,1,1,1).setHeight(62).setMargin(8,0,0,8).setWidth(62).setId("index-2").setAttribute("del", "0").setAttribute("bid", "2").setAlign(5, 2)	
			    			)
		    				.append(new Div()	//index-3
		    					.append(new Div()		//mimg-3
		    						.append(new Image().setHeight(50).setSrc("res://i_12.png").setWidth(50).setAttribute("imgflag", "0").setId("img-3"))
		    						.setHeight(56).setMargin(5).setWidth(56).setId("mimg-3").setAlign(5, 2)
				    			)
				    			.append(new Div()
		    						.append(new Span().setText("细节图").setColor(0xff999999).setSize(10).setId("s-3"))
		    						.setBackgroundColor(0x80eeeeee).setHeight(15).setWidth(1f).setLeft(1).setBottom(1).setAlign(5, 2)
		    					)
				    			.setBorderColor(0xffcccccc).setBorderWidth(1,1,1,1).setHeight(62).setMargin(8,0,0,8).setWidth(62).setId("index-3").setAttribute("del", "0").setAttribute("bid", "3").setAlign(5, 2)	
			    			)
		    				.append(new Div()	//index-4
		    					.append(new Div()		//mimg-4
		    						.append(new Image().setHeight(50).setSrc("res://i_12.png").setWidth(50).setAttribute("imgflag", "0").setId("img-4"))
		    						.setHeight(56).setMargin(5).setWidth(56).setId("mimg-4").setAlign(5, 2)
				    			)
				    			.append(new Div()
		    						.append(new Span().setText("细节图").setColor(0xff999999).setSize(10).setId("s-4"))
		    						.setBackgroundColor(0x80eeeeee).setHeight(15).setWidth(1f).setLeft(1).setBottom(1).setAlign(5, 2)
		    					)
				    			.setBorderColor(0xffcccccc).setBorderWidth(1,1,1,1).setHeight(62).setMargin(8,0,0,8).setWidth(62).setId("index-4").setAttribute("del", "0").setAttribute("bid", "4").setAlign(5, 2)	
			    			)
				    		.append(new Div()	//addimg
		    					.append(new Div()
				    				.append(new Image().setHeight(50).setSrc("res://i_13.png").setWidth(50))
		    						.setHeight(1f).setWidth(1f).setId("addimg").setAlign(5, 2)
		    					)
			    				.setBorderColor(0xffcccccc).setBorderWidth(1,1,1,1).setHeight(62).setMargin(8,0,0,8).setWidth(62).setId("addimg").setAlign(5, 2)
		    				)
			    			.setWidth(1f).setMarginBottom(10).setId("upimg")
			    		)
		    				    		
		    		    .append(new Hidden().setValue("").setId("checkid"))
		    			.append(new Div().setId("file-div"))
		    			.append(new Div()
		    				.append(new Hidden().setValue("jbapp").setId("module"))
		    				.append(new Hidden().setValue("api_upload_goods").setId("act"))
		    				.append(new Hidden().setId("username"))
		    				.append(new Hidden().setId("type_id"))
		    				.append(new Hidden().setValue("0").setId("photo"))
		    				.append(new Hidden().setValue("").setId("imgstr"))
		    				.append(new Hidden().setValue("").setId("id"))
		    				.append(new Hidden().setValue("").setId("specify_expert_id"))
		    				.append(new Hidden().setValue("").setId("jb_type"))
		    				.setId("value-div"))

		    		
	    		    .setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(1,1,1,1).setWidth(0.94f).setMarginTop(5)
			    )
			    
		
		    	.setBackgroundColor(0xfff7f7f7).setWidth(1f).setAlign(5, 2)
		    )
		    
		    .append(new Div()
		    	.append(new Div()
		    		.append(new Div()
		    			.append(new Span().setText("选择服务类型").setColor(0xff555555).setSize(16).setMarginLeft(5))
		    			.append(new Div().append(new Span().setText("更多").setColor(0xff777777).setSize(14)).append(new Image().setHeight(15).setSrc("res://i_3.png").setWidth(15).setMarginLeft(5)).setWidth(-2).setTop(12).setRight(5).setId("more"))
		    			.setBackgroundColor(0xfff7f7f7).setBorderColor(0xffdedede).setBorderWidth(0,0,1,0).setHeight(45).setWidth(1f).setValign(2).setId("jbserver")
		    		)

		    		.append(new Div()
		    			.append(new Span().setColor(0xff555555).setSize(16).setMarginLeft(5).setId("expertname"))
		    			.append(new Span().setColor(0xffcccccc).setSize(12).setMarginLeft(5).setId("orgname"))
		    			.setBackgroundColor(0xfff7f7f7).setBorderColor(0xffdedede).setBorderWidth(0,0,1,0).setHeight(45).setWidth(1f).setValign(2).setId("expertserver").setDisplay("none")
		    		)
		    		.append(new Div()
		    			.append(new Div()
		    				.append(new Div()
		    					.append(new Image().setHeight(40).setSrc("res://h6.png").setWidth(40).setMargin(5))
		    					.setHeight(50).setWidth(50)
		    			    )
		    				.append(new Div()
		    					.append(new Div()
		    						.append(new Span().setText("极速鉴定").setColor(0xff555555).setSize(14).setId("fwname"))
		    					)
		    					.append(new Div()
		    						.append(new Span().setText("60分钟内完成").setColor(0xffcccccc).setSize(12).setId("fwremark"))
		    					).setWidth(-3).setValign(2)
		    				)
		    				.setBackgroundColor(0xffffffff).setHeight(60).setWidth(0.8f).setValign(2).setId("jsjd").setDisplay("none")
		    			)
		    			.append(new Div()
		    				.append(new Div()
		    					.append(new Image().setHeight(40).setSrc("res://h7.png").setWidth(40).setMargin(5))
		    					.setHeight(50).setWidth(50)
		    			    )
		    				.append(new Div()
		    					.append(new Div()
		    						.append(new Span().setText("普通鉴定").setColor(0xff555555).setSize(14).setId("fwname"))
		    					)
		    					.append(new Div()
		    						.append(new Span().setText("24小时内鉴定").setColor(0xffcccccc).setSize(12).setId("fwremark"))
		    					).setWidth(-3).setValign(2)
		    				)
		    				.setBackgroundColor(0xffffffff).setHeight(60).setWidth(0.8f).setValign(2).setId("ptjd").setDisplay("none")
		    			)
		    			.append(new Div()
		    				.append(new Div()
		    					.append(new Image().setHeight(40).setSrc("res://h8.png").setWidth(40).setMargin(5))
		    					.setHeight(50).setWidth(50)
		    			    )
		    				.append(new Div()
		    					.append(new Div()
		    						.append(new Span().setText("视频鉴定").setColor(0xff555555).setSize(14).setId("fwname"))
		    					)
		    					.append(new Div()
		    						.append(new Span().setText("专家视频讲解").setColor(0xffcccccc).setSize(12).setId("fwremark"))
		    					).setWidth(-3).setValign(2)
		    				)
		    				.setBackgroundColor(0xffffffff).setHeight(60).setWidth(0.8f).setValign(2).setId("spjd").setDisplay("none")
		    			)
		    			.append(new Div()
		    				.append(new Div()
		    					.append(new Image().setHeight(40).setSrc("res://h9.png").setWidth(40).setMargin(5))
		    					.setHeight(50).setWidth(50)
		    			    )
		    				.append(new Div()
		    					.append(new Div()
		    						.append(new Span().setText("预约鉴定").setColor(0xff555555).setSize(14).setId("fwname"))
		    					)
		    					.append(new Div()
		    						.append(new Span().setText("指定专家").setColor(0xffcccccc).setSize(12).setId("fwremark"))
		    					).setWidth(-3).setValign(2)
		    				)
		    				.setBackgroundColor(0xffffffff).setHeight(60).setWidth(0.8f).setValign(2).setId("yyjd").setDisplay("none")
		    			)
		    			.append(new Div()
		    				.append(new Span().setColor(0xff555555).setSize(12).setId("fwrmb"))
		    				.append(new Image().setHeight(20).setSrc("res://check_1.png").setWidth(20).setMarginLeft(5))
		    				.setHeight(60).setWidth(-2).setValign(2).setRight(5)
		    			)		    		
		    		
		    			.setBackgroundColor(0xffffffff).setHeight(60).setWidth(1F).setValign(2)
		    		)
	    			.setBorderColor(0xffdedede).setBorderWidth(1,1,1,1).setWidth(0.94f).setMarginTop(15)
	    		)
	    	
	    		.append(new Div()
	    			.append(new Div()
	    				.append(new Span().setText("您的电话：").setColor(0xff555555).setSize(16))		//您的电话：
	    				.setHeight(30).setMargin(8,0,8,10).setWidth(0.25f).setValign(2).setHalign(4)
	    			)
	    			.append(new Div()
	    				.append(new Input().setColor(0xff999999).setDefaultText("接收预约通知的手机号").setTextSize(14).setType("phone").setId("tel"))		//接收预约通知的手机号
	    				.setBackgroundColor(0xffffffef).setBorderColor(0xffdedede).setBorderWidth(0,0,1,0).setHeight(30).setMargin(7,0,7,0).setWidth(200).setValign(2).setHalign(4)
	    			)
	    			.setBackgroundColor(0xffffffff).setBorderColor(0xffdedede).setBorderWidth(0,1,1,1).setHeight(46).setRadius(0,3).setWidth(0.94f).setValign(2).setId("jbmobile").setDisplay("none")
	    		)
	    	
		    	.append(new Div()		//next
		    		.append(new Span().setText("提交").setColor(0xffffffff).setSize(16))
		    		.setBackgroundColor(0xff48be48).setHeight(50).setRadius(5).setWidth(0.94f).setMarginTop(15).setId("next").setAttribute("hover:background-color", "#006400").setAlign(5, 2)
				)
				.setBackgroundColor(0xfff7f7f7).setWidth(1f).setAlign(5, 2)
			)
			.append(new Div().setBackgroundColor(0xfff7f7f7).setHeight(1).setWidth(1f).setAttribute("shown", "0").setId("bmid").setDisplay("none"))
			.setBackgroundColor(0xfff7f7f7).setWidth(1f).setPaddingBottom(15)
		)
		.setBackgroundColor(0xfff7f7f7).setHeight(1f).setOverScroll(50).setScrollable(true).setWidth(1f)
	    ;
	}
}
