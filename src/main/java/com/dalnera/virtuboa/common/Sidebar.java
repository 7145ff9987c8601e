/*
 * Shows and hides a slide-in user menu on top of the mask-layer element. show makes the layer and
 * its parent visible, appends the generated sidebar to that parent, and fills the name and avatar
 * from Configuration. It then binds a click handler to each menu entry. The static hide slides the
 * sidebar out, hides the layer and detaches the sidebar; show's own logout and layer-tap handlers
 * call it. Any exception in show is caught and dropped, so a missing element quietly stops the
 * rest of the wiring.
 */
package com.dalnera.virtuboa.common;

import com.dalnera.virtuboa.jbapp.UserInfo;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeUserSidebar;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class Sidebar {
	public void show() {
		try{
			final Configuration conf = Configuration.getInstance();
			
			Div layer = (Div) Element.getById("mask-layer");
			Div   mask = (Div) Element.getById("mask-layer").getParentNode();
			layer.setBackgroundColor(0xFFFFFF).show();
			mask.show();
			// A failure while adding or animating the sidebar is ignored here so the method goes
			// on. If the sidebar's elements were never added, though, the lookups below throw and
			// the outer catch ends show.
			try {
				mask.append(HtmlMeMeUserSidebar.generate()).show();
				Div sidebar = (Div) Element.getById("sidebar");
				sidebar.setAnimation("slide_in_right");
			} catch (Exception e) {
			}
			
			final Span SidebarName = (Span) Element.getById("SidebarName");
			final Image SidebarHead = (Image) Element.getById("SidebarHead");
			
			// Absent settings fall back to an empty name and the bundled avatar_none.png.
			SidebarName.setText(conf.getString("user_name", ""));
			SidebarHead.setSrc(conf.getString("headimg", "res://avatar_none.png"));
			
			Element.getById("SidebarUser").onClick(new ClickEvent() {					
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
					PageManager.getInstance().redirect(UserInfo.class,false);
				}
			});
			// Only the exact value "yes" under Haveupdate shows the newApp marker; any other
			// value, or none, hides it.
			if ("yes".equals(conf.getString("Haveupdate", ""))) {
				Element.getById("newApp").setDisplay("shown");
			}else {
				Element.getById("newApp").setDisplay("none");
			}
			Element.getById("SidebarUpApp").onClick(new ClickEvent() {					
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
					// Starts a JSON request tagged soft_update; its reply is not handled in this
					// method.
					new JsonRequestor("soft_update",
					"https://update.example/recomment/op_version.jsp?app=xiaobao").go();
				}
			});
			Element.getById("SidebarAbout").onClick(new ClickEvent() {					
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
					PageManager.getInstance().redirect(Schema.parse("page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url=http%3A%2F%2Fh5.example%2Findex.php%3Fmodule%3Djbapp%26act%3Dh5%26api%3Dnew%26op%3Dabout"));
				}
			});
			Element.getById("SidebarIntegral").onClick(new ClickEvent() {					
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
					PageManager.getInstance().redirect(Schema.parse("page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url=http%3A%2F%2Fh5.example%2Findex.php%3Fmodule%3Djbapp%26act%3Dh5%26api%3Dnew%26op%3Dintegral"));
				}
			});
			Element.getById("SidebarHelp").onClick(new ClickEvent() {					
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
					PageManager.getInstance().redirect(Schema.parse("page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url=http%3A%2F%2Fh5.example%2Findex.php%3Fmodule%3Djbapp%26act%3Dh5%26api%3Dnew%26op%3Dhelp"));
				}
			});
			Element.getById("SidebarOut").onClick(new ClickEvent() {					
				@Override
				public void on(final com.dalnera.xiaobao.page.Page page, final Element element) {
					// Logout happens only after the user confirms: clear the login state, close
					// the sidebar, then redirect to UserLogin. Cancelling changes nothing.
					page.confirm("退出登录", "你确定要退出登录吗？", new ConfirmHandler() {
						
						@Override
						public void confirm() {
							Global.logout(); 
							  Sidebar.hide();
							  PageManager.getInstance().redirect(UserLogin.class,false);
						}
						
						@Override
						public void cancel() {
							
						}
					});
				}
			});
			Element.getById("rcode").onClick(new ClickEvent() {					
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
				}
			});		
			    layer.onClick(new ClickEvent() {
				@Override
				public void on(com.dalnera.xiaobao.page.Page page, Element element) {
				  // hide reads the sidebar without a null check, so a tap after the sidebar is
				  // gone is ignored here instead.
				  if (Element.getById("sidebar") != null) {
					  Sidebar.hide();
				  }
				}
			});
		}catch (Exception e){
			
		}		
	}
   public  static void hide() {
		Div   layer = (Div) Element.getById("mask-layer");
		Div		 sidebar = (Div) Element.getById("sidebar");
		sidebar.setAnimation("slide_out_right");
		// show appended the sidebar to the layer's parent, so it is removed from that same parent
		// in the call that hides the layer.
		layer.setDisplay("none").getParentNode().removeChild(Element.getById("sidebar"));
	}
}
