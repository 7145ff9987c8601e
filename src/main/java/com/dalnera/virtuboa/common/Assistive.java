/*
 * Adds a draggable floating button to a page and remembers where the user last dropped it. JB
 * appends a 60×60 image with id "assistive" to a given element. bind then finds that image by id,
 * so JB's element must be built first. bind moves the image back to the position saved in
 * Configuration and installs a touch listener. That listener drags the view, saves its right and
 * bottom edges under "assistiveR" and "assistiveB", and treats a near-stationary release as a
 * click that opens NewsIndex.
 */
package com.dalnera.virtuboa.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.dalnera.virtuboa.news.NewsIndex;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.Resolution;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.view.ImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Assistive extends Page
{
	/**
	 * 添加按钮
	 */
	public Element JB(Element el)
	{
		// The id set here is the one bind looks up with Element.getById, so the two must stay in
		// step.
		Image assistive = new Image();
		assistive.setSrc("res://assistive.png")
		     .setId("assistive")
		     .setWidth(60)
		     .setHeight(60)
		     .setRight(1)
		     .setBottom(250);
		el.append(assistive);
		return el;
	}
	/**
	 * 绑定点击事件到按钮
	 */
	public void bind(Activity activity)
	{
		 //获取按钮及上次保存的位置
		 final Image img = (Image) Element.getById("assistive");
	     final ImageView iv =img.getContentView();
		 final Configuration conf =Configuration.getInstance();
		 // -1 is the default when nothing has been saved; both values must be positive before the
		 // button is moved.
		 int dragR =conf.getInt("assistiveR",-1);
		 int dragB =conf.getInt("assistiveB",-1);
		 if(dragR>0&&dragB>0)
		 {
			 DisplayMetrics metric = new DisplayMetrics();
			 activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			 int ScreenW = metric.widthPixels;
			 int ScreenH = metric.heightPixels; 
			 // Example: on a 1080×1920 screen with saved R=900 and B=1500, bottom is built from
			 // 1920-1500-100=320 and right from 1080-900=180, both passed through Resolution.dip.
			 img.setBottom(Resolution.dip(ScreenH-dragB-100)).setRight(Resolution.dip(ScreenW-dragR));
		 }
		 //绑定点击事件
		 iv.setOnTouchListener(new View.OnTouchListener() {
			// These fields persist across events for this listener. assistiveR and assistiveB stay
			// 0 until the first move, which the release handler reads as "never dragged".
			int assistiveL=0,assistiveT=0,assistiveR=0,assistiveB=0,startX,startY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 手指按下
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE: // 手指移动
					int newX = (int) event.getRawX();
					int newY = (int) event.getRawY();
					// startX and startY are reset after each move, so dx and dy are the change
					// since the previous event, not since the press.
					int dx = newX - startX;
					int dy = newY - startY;
					// 改变imagebutton的位置
					assistiveL = iv.getLeft() + dx;
					assistiveT = iv.getTop() + dy;
					assistiveR = iv.getRight() + dx;
					assistiveB = iv.getBottom() + dy;
					//按新位置重新布局按钮
					iv.layout(assistiveL, assistiveT, assistiveR, assistiveB);
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					break;
					
				case MotionEvent.ACTION_UP: // 手指离开
					int saveR =conf.getInt("assistiveR",-1);
					int saveB =conf.getInt("assistiveB",-1);
					// A later tap without moving keeps the last dragged edges, which equal the
					// saved values, so mR and mB are 0 and it counts as a click. A real drag of
					// more than 10 pixels on either axis does not.
					int mR =Math.abs(saveR-assistiveR);
					int mB =Math.abs(saveB-assistiveB);
					 
					// 未移动或移动很小时视为点击
					if((assistiveR==0&&assistiveB==0)||(mB<=10&&mR<=10)){
						// The click opens NewsIndex with kind 5 and records analytics event "8"
						// with value 8.
						PageManager.getInstance().redirect(NewsIndex.class,parameter("kind",5),false);
						HashMap<String,String> KindHashMap=new HashMap<String, String>();
						KindHashMap.put("8","");
						MobclickAgent.onEventValue(context, "8", KindHashMap,8);
					}
					//保存这次移动的位置
					if(assistiveR!=0||assistiveB!=0){
					// These are right and bottom edges in the parent's pixel coordinates from
					// iv.layout, and bind reads them back on the next page.
					conf.put("assistiveR",assistiveR);
					conf.put("assistiveB",assistiveB);
					}
					
					break;
			    }
				  // Returning true consumes every event, so this view keeps receiving the MOVE and
				  // UP actions of the gesture.
				  return true;
			
		 }});
	}
	
    /**
     * The analytics call in the touch listener uses this page as its context.
     */
    private Context context=this;

	public Assistive()
    {
    	
    }
	@Override
	protected Element createBody() throws Exception
	{
		return null;
	}

	@Override
	protected Element createTitle() throws Exception
	{
		
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception
	{
		
		return null;
	}
}
