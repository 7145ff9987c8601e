/*
 * Turns a notice string of the form kind-value into a page redirect through PageManager. The
 * constructor passes the string straight to parameter, which splits it on '-' and picks one Open
 * method by its first token. news, goods and expert open detail pages with the value as id, class
 * opens a page class by name, href opens an encoded URI, and html opens an in-app browser page.
 */
package com.dalnera.virtuboa.common;

import com.dalnera.virtuboa.expert.ExpertDetail;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class Notice {
	public Notice(String notice) {
		parameter(notice);
	}
	public void parameter(String string) {
		// For example, "news-42" opens NewsDetail with id 42. An unknown first token does nothing.
		// A missing value throws ArrayIndexOutOfBoundsException for every case that reads
		// conditions[1].
		String[] conditions = string.split("-");
			switch (conditions[0]) {
	        case "expert":
	        	OpenExpert(conditions[1]);
	            break;
	        case "html":
	        	OpenHtml(conditions);
	            break;
	        case "goods":
	        	OpenGoods(conditions[1]);
	            break;
	        case "href":
	        	OpenHref(conditions[1]);
	            break;
	        case "news":
	        	OpenNews(conditions[1]);
	            break;
	        case "class":
	        	OpenClass(conditions[1]);
	            break;	
	        }
	}
	public void OpenNews(String id) {
		PageManager.getInstance().redirect(NewsDetail.class,Page.parameter("id",id),false);
	}
	public void OpenGoods(String id) {
		PageManager.getInstance().redirect(GoodsSun.class,Page.parameter("id",id),false);
	}
	public void OpenExpert(String id) {
		PageManager.getInstance().redirect(ExpertDetail.class,Page.parameter("id",id),false);
	}
	/**
	 * The name is relative to the com.dalnera.virtuboa package. Any lookup or redirect failure is
	 * ignored.
	 */
	public void OpenClass(String name) {
		try{
			Class hrefClass = Class.forName("com.dalnera.virtuboa."+name);
			PageManager.getInstance().redirect(hrefClass,Page.parameter(),true);
		}catch (Exception e){
			
		}
	}	
	public void OpenHref(String href) {
		try{
			// Decoding lets characters such as ':' and '/' arrive percent-encoded before Schema
			// parses the URI; any failure is dropped.
			String s = URLDecoder.decode(href, "UTF-8");
			PageManager.getInstance().redirect(Schema.parse(s),false);
		}catch (Exception e){
			
		}
	}
	public void OpenHtml(String[] conditions) {
		try{
			// A third token selects JbappNoNavigatorExplorer and becomes the URL, so the second
			// token is ignored: "html-x-page" loads page there, while "html-page" goes to
			// JbappExplorer. Encoding keeps the URL a single url query value.
			if(conditions.length>2) {
				String href = URLEncoder.encode(conditions[2], "UTF-8");
				PageManager.getInstance().redirect(Schema.parse("page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url="+href));				
			}else {
				String href = URLEncoder.encode(conditions[1], "UTF-8");
				PageManager.getInstance().redirect(Schema.parse("page://com.dalnera.virtuboa.common.JbappExplorer?url="+href));
			}
		}catch (Exception e){
			
		}
	}
}
