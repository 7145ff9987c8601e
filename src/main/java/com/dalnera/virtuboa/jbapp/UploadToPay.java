/*
 * Runs the checkout page for one goods item, whose id comes in as the "id" page parameter. onLoad
 * wires the buttons and requests the goods details; the "getgoodsinfo" reply either shows the
 * free-item confirmation or requests the buyer's balance and points with "getpay". The points
 * toggle, the two payment-method rows and the pay button share the fields amount, integral,
 * isintegral, type and ispay. Submission goes through either a direct "userpay" request or the
 * Cashier page, whose result comes back through onResult with request code 1206. Each request ends
 * in complete or error.
 */
package com.dalnera.virtuboa.jbapp;

import android.content.Intent;
import android.os.Bundle;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlMeUploadToPay;
import com.dalnera.xiaobao.gen.HtmlMeUploadToPayConfirm;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Cashier;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import java.math.BigDecimal;

import org.json.JSONObject;

public class UploadToPay extends Page {

    /**
     * Used by onLoad, complete, error and the pay button: JLoad at page start, MLoad before a
     * direct pay request, and Jhide when a request finishes.
     */
    Loading bind =null;//加载条
	protected String id="";
	private double money=0;//余额
	/**
	 * Cash still due after any points deduction. It starts equal to yamount and is lowered when
	 * points are applied; the balance check and the Cashier amount both read this field.
	 */
	private double amount=0;	//人民币
	private double yamount=0;//原价
	/**
	 * Each point is worth 0.1 of currency in every calculation here, so 50 points deduct 5.0.
	 */
	private int integral=0; //积分
	private boolean isintegral=false;//积分是否抵现？
	/**
	 * Kept in step with the check images by the pay_1 and pay_2 handlers, so at most one method is
	 * selected at a time.
	 */
	private int type=0;//支付方式 0未知1 余额 2 第三方
	
	/**
	 * Set when a payment is submitted. It is cleared only by a failed or cancelled Cashier result,
	 * a userpay error or a failed check, so a second tap gets a wait message instead of a second
	 * request.
	 */
	private boolean ispay=false;//防止连击
	
	/**
	 * True when points alone cover the whole price in the "getpay" reply. The points toggle then
	 * keeps both payment rows hidden.
	 */
	private boolean isg=false;

	@Override
	protected Element createBody() throws Exception {
		return HtmlMeUploadToPay.generate();
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	/*double运算*/
	//减法
	   public double sub(double v1,double v2){ 
	   // new BigDecimal(double) keeps the exact binary value of the double, and only the final
	   // half-up rounding to two decimals trims it. For example, sub(10, 2.5) gives 7.5.
	   java.math.BigDecimal b1 = new   java.math.BigDecimal(v1); 
	   java.math.BigDecimal b2 = new   java.math.BigDecimal(v2); 
	   java.math.BigDecimal  b3 = b1.subtract(b2); 
	   b3.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
	   return   b3.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
	   }
	   
	   //乘法
	   public double mul(double v1,double v2){ 
	   // mul(25, 0.1) multiplies the exact binary form of 0.1, which is slightly above 0.1, and
	   // rounding to two places gives 2.5.
	   java.math.BigDecimal b1 = new   java.math.BigDecimal(v1); 
	   java.math.BigDecimal b2 = new   java.math.BigDecimal(v2); 
	   java.math.BigDecimal  b3 = b1.multiply(b2); 
	   return   b3.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
	   }
	   
	   //加法
	   public double add(double v1,double v2){ 
	   java.math.BigDecimal b1 = new   java.math.BigDecimal(v1); 
	   java.math.BigDecimal b2 = new   java.math.BigDecimal(v2); 
	   java.math.BigDecimal b3 = b1.add(b2); 
	   return   b3.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
	   }
	   
	@Override
	protected void onResult(int requestCode, Bundle param) {
		switch(requestCode){
			// Matches the request code that the pay button passes to Cashier for third-party
			// payment.
			case 1206:
				boolean recharge_result = "succeed".equals(param.getString("result"));
				  if(recharge_result){		//第三方支付成功
					  int i=2;
					  // jflag tells the server how the order was paid: 2 for third-party only, 3
					  // when points were also applied.
					  if(isintegral){	//是否抵现？抵现3，第三方支付类型2
						  i=3;
					  }
					  new JsonRequestor("userpay","http://api.service.example/index.php?module=jbapp&act=api&api=pay&op=goods&id="+this.id+"&jflag="+i).go();	//远程请求，提交支付
				  }else{
					  this.tip("支付失败");
					  ispay=false;	//第三方支付取消、失败
				  }  
				break;
			default:
		}
	}
	
	@Override
	protected void onLoad() {
		bind = new Loading();
		bind.JLoad();
		this.id = this.getString("id");
		// Without an id there is nothing to buy, so the page closes and the app returns to Index
		// with earlier activities cleared. The early return leaves every handler below unbound.
		if(this.id.equals("")){
			this.finish();
			this.tip("参数错误！");
			Intent intent = new Intent();
			intent.setClass(this, Index.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);          
			return;
		}
		
		
		Element.getById("fanhui").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				UploadToPay.this.finish();
			}
		});
		
		new JsonRequestor("getgoodsinfo","http://api.service.example/index.php?module=jbapp&act=api&api=goods&op=detail&id="+this.id).go();
		
		Element.getById("usefen").onTouch(new TouchEvent() {
			@Override
			public void up(Page page, Element element) {
				Image jimg = (Image) Element.getById("jimg");
				Image img_0 = (Image) Element.getById("img_0");
				Image img_1 = (Image) Element.getById("img_1");
				Span fwrmb = (Span) Element.getById("fwrmb");
				Div pay_1 = (Div) Element.getById("pay_1");
				Div pay_2 = (Div) Element.getById("pay_2");
				// The icon source doubles as the toggle state: i_10 means points are off and i_11
				// means they are on.
				if(jimg.getSrc().equals("res://i_10.png")){
					jimg.setSrc("res://i_11.png");
					isintegral=true;
					if(integral>0){
						// With yamount 8 and 50 points, y = 8 - 5.0 = 3.0. The price shown is
						// floored at 0.
						double y=sub(yamount,mul(integral,0.1));	//计算积分抵现之后的钱
						fwrmb.setText("￥"+(y>0?y:0));
						amount=sub(amount,mul(integral,0.1))>0?sub(amount,mul(integral,0.1)):0;
						// Once points cover the rest, the check images for balance and third-party
						// are hidden, because no cash method is needed.
						if(amount<=0){	//超过抵现额，取消原来的支付方式 
							img_0.setDisplay("none");
							img_1.setDisplay("none");
						}
					}	
					if(isg){	//如果原来一条支付方式都不支持，那么再隐藏支付方式框
						pay_1.setDisplay("none");
						pay_2.setDisplay("none");
					}								
				}else{
					jimg.setSrc("res://i_10.png");
					isintegral=false;
					if(integral>0){
						// Restores the original price shown, truncated to a whole number, so 9.9
						// is shown as ￥9.
						fwrmb.setText("￥"+(int)Float.parseFloat(yamount+""));
						amount=yamount;
						img_0.setDisplay("shown");
						img_1.setDisplay("shown");
					}	
					pay_1.setDisplay("shown");
					pay_2.setDisplay("shown");
				}
			}

			@Override
			public void move(Page page, Element element) {
				this.cancel(page, element);
			}

			@Override
			public void down(Page page, Element element) {
			}

			@Override
			public void cancel(Page page, Element element) {
			}

			
		});
		
		Element.getById("pay_1").onTouch(new TouchEvent() {	//余额支付选择
			@Override
			public void up(Page page, Element element) {
				Image img_0 = (Image) Element.getById("img_0");
				Image img_1 = (Image) Element.getById("img_1");
				// Tapping the unchecked balance row selects it and clears the third-party mark.
				// Tapping it again deselects both, leaving type 0.
				if(img_0.getSrc().equals("res://check_0.png")){
					type=1;
					img_0.setSrc("res://check_1.png");
					img_1.setSrc("res://check_0.png");
				}else{
					type=0;
					img_0.setSrc("res://check_0.png");
					img_1.setSrc("res://check_0.png");
				}
			}

			@Override
			public void move(Page page, Element element) {
				this.cancel(page, element);
			}

			@Override
			public void down(Page page, Element element) {
			}

			@Override
			public void cancel(Page page, Element element) {
			}
		});
		
		Element.getById("pay_2").onTouch(new TouchEvent() {
			@Override
			public void up(Page page, Element element) {
				Image img_0 = (Image) Element.getById("img_0");
				Image img_1 = (Image) Element.getById("img_1");
				// Works like the balance row in reverse: this row selects type 2, and a second tap
				// returns to type 0.
				if(img_1.getSrc().equals("res://check_0.png")){
					type=2;
					img_1.setSrc("res://check_1.png");
					img_0.setSrc("res://check_0.png");
				}else{
					type=0;
					img_1.setSrc("res://check_0.png");
					img_0.setSrc("res://check_0.png");
				}
			}

			@Override
			public void move(Page page, Element element) {
				this.cancel(page, element);
			}

			@Override
			public void down(Page page, Element element) {
			}

			@Override
			public void cancel(Page page, Element element) {
			}
		});
		
		
		Element.getById("userpay").onTouch(new TouchEvent(){
			@Override
			public void up(Page page, Element element) {		
				if(ispay){	//防止连击
					UploadToPay.this.tip("进行中，请稍后。");
				}else if(type==0&&!isintegral){
					UploadToPay.this.tip("请选择支付方式");
				}else{
					int i=2;
					if(isintegral){	//积分
						i=3;
					}	
					if(type==1){ //余额
						// Compares the post-deduction amount with the balance parsed from the
						// "getpay" reply.
						if(amount>money){
							UploadToPay.this.tip("余额不足，请选择其它支付方式");
							ispay=false;
						}else{
							bind.MLoad();
							ispay=true;
							new JsonRequestor("userpay","http://api.service.example/index.php?module=jbapp&act=api&api=pay&op=goods&id="+id+"&jflag="+i).go();
						}					
					}else if(type==2){	//第三方
				
						String href="";
							ispay=true;
							// Opens Cashier for the remaining amount with an empty gateway. Its
							// outcome arrives in onResult under 1206, which sends the userpay
							// request itself.
							PageManager.getInstance().request(Cashier.class, 1206, parameter("amount", Double.toString(UploadToPay.this.amount),"gateway",href));
					}else{
						// This branch is reached only with type 0 and points on, so the order can
						// go through only when points reduce amount to 0.
						if(amount>0){	//积分不够抵现金的情况
							UploadToPay.this.tip("积分不足，请选择其它支付方式");
							ispay=false;
						}else{
							bind.MLoad();
							ispay=true;
							new JsonRequestor("userpay","http://api.service.example/index.php?module=jbapp&act=api&api=pay&op=goods&id="+id+"&jflag="+i).go();
						}
					}
						
				}
			}

			@Override
			public void move(Page page, Element element) {
				this.cancel(page, element);
			}

			@Override
			public void down(Page page, Element element) {
			}

			@Override
			public void cancel(Page page, Element element) {
			}
		});
		
		
		
	}
	protected void PayConfirm(){
		// The confirmation snippet is appended to the mask layer's parent, and its "ok" button or
		// a tap on the mask closes the page.
		Div hdiv =(Div) Element.getById("mask-layer").getParentNode();
		Element.getById("mask-layer").setBackgroundColor(0x66000000).show();
		this.bind.lodingcreated=false;	
    	try {
			hdiv.append(HtmlMeUploadToPayConfirm.generate());
		} catch (Exception e) {
		} 
    	Element.getById("ok").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				UploadToPay.this.finish();
			}
		});
    	Element.getById("mask-layer").onClick(new ClickEvent(){
			@Override
			public void on(Page page, Element element) {
				UploadToPay.this.finish();
				element.setDisplay("none");
				element.setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
			}
		});
	}
	@Override
	public void complete(String mission,Object data) throws Exception{
		super.complete(mission, data);
		if ("getpay".equals(mission)){//得到可用支付方式
			this.bind.Jhide();
			JSONObject json =(JSONObject) data;
			JSONObject djson = json.getJSONObject("data");
			JSONObject integrals = djson.getJSONObject("integral");
			this.integral = integrals.getInt("integral");		
			
			/*积分抵现相关的东西*/
			Image jimg = (Image) Element.getById("jimg");
			Div usefen = (Div) Element.getById("usefen");
			Span fwrmb = (Span) Element.getById("fwrmb");
			
			Div pay_1 = (Div) Element.getById("pay_1");
			Div pay_2 = (Div) Element.getById("pay_2");
			// Points worth 10.0 against an amount of 8 give max(8 - 10, 0) = 0. Points are then
			// applied automatically, and both payment rows are hidden.
			if(this.mul(integral, 0.1)>=(this.amount)){	//抵现=现金？现金=0
				this.amount=this.sub(this.amount, this.mul(integral, 0.1))>0?this.sub(this.amount, this.mul(integral, 0.1)):0;	//现金=0
				usefen.setDisplay("shown").setBorderWidth(0);
				this.isintegral=true;	
				fwrmb.setText("￥"+this.amount);
				pay_1.setDisplay("none");
				pay_2.setDisplay("none");
				jimg.setSrc("res://i_11.png");
				this.isg=true;
			}else{//不够抵
				// With no points, the points row is hidden and the list gets a 10-unit top margin
				// in its place.
				if(integral<=0){	//积分为0？
					usefen.setDisplay("none");
					Div cons = (Div) Element.getById("list");
					cons.setMargin(10,0,0,0);
				}else{
					usefen.setDisplay("shown").setBorderWidth(0,0,1,0);//显示
				}
				pay_1.setDisplay("shown");
				pay_2.setDisplay("shown");
				this.isg=false;
			}
			
			Span tsname = (Span) Element.getById("tsname");
			tsname.setText(integrals.getString("name"));	//积分名称
			// The balance string is parsed as a float and widened to double.
			this.money = Float.parseFloat(djson.getString("money"));
			
	
			Span mtext = (Span) Element.getById("balance_0");
			mtext.setText("￥"+djson.getString("money"));	//余额显示
		}else if ("getgoodsinfo".equals(mission)){	//获得商品信息
			this.bind.Jhide();
			JSONObject json =(JSONObject) data;
			JSONObject djson = json.getJSONObject("data");
			
			JSONObject gjson = djson.getJSONObject("goods");//商品
			Span stext =(Span) Element.getById("fwrmb");//金钱
			Span mtext =(Span) Element.getById("fwname");//名称
			
			this.amount=Double.parseDouble(gjson.getString("charge_price"));
			this.yamount=Double.parseDouble(gjson.getString("charge_price"));
			// A price of 0 with jb_type 3 skips the payment flow and shows the confirmation
			// straight away. Any other case goes on to fetch the buyer's balance and points.
			if(this.amount==0&&gjson.getInt("jb_type")==3){//免费
				this.PayConfirm();
			}else{
				new JsonRequestor("getpay","http://api.service.example/index.php?module=jbapp&act=api&api=pay&op=list").go();//远程请求
				stext.setText("￥"+(int)Float.parseFloat(gjson.getString("charge_price")));	//价格
				mtext.setText(gjson.getString("jb_type_name")+" 1 件");		//件数
			}

		}else if ("userpay".equals(mission)){	//提交支付
			JSONObject json =(JSONObject) data;
			this.tip(json.getString("data"));
			this.bind.Jhide();
			// After the server's message is shown, the page is replaced by GoodsSun for the same
			// item.
			PageManager.getInstance().redirect(GoodsSun.class,this.parameter("id", this.id),true);
		}
	}
	
	@Override
	public void error(String mission,Exception ex) throws Exception{
		super.error(mission,ex);
		if("userpay".equals(mission)){
			this.tip(ex.getMessage());	
			// Clearing the guard lets the user tap pay again after a failed submission.
			this.ispay=false;
			this.bind.Jhide();
		}
		if("getgoodsinfo".equals(mission)){
			this.tip(ex.getMessage());	
			this.bind.Jhide();
		}
		if("show_alipay".equals(mission)){
			this.tip(ex.getMessage());	
			this.bind.Jhide();
		}
	}
	
}
