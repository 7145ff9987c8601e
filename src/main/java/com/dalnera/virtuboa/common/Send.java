/*
 * Builds chat-style UI elements by assembling markup strings and handing them to UIFactory.build.
 * right and left produce outgoing and incoming message bubbles with avatar, name and arrow slots.
 * time produces a centred grey timestamp row, and list produces a bordered news list from JSON.
 * Caller-supplied text, image URLs and titles pass through escape before going into the markup.
 */
package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONArray;
import org.json.JSONObject;

public class Send
{

	/**
	 * 右侧发送信息模版
	 * @param id 信息或语音组件ID
	 * @param text 发送信息
	 * @return Div
	 * @throws Exception 
	 **/
	public Element right(int id, String text) throws Exception
	{
		
		// Text of up to 15 characters gets a bubble that wraps its content. Longer text drops that
		// width, and the span gets width 100% so it fills the 85% column and wraps.
		String o="width='WRAP_CONTENT'";
		if (text.length()>15)
			o="";
		
		// Every inner id ends with the message id, so a caller can later find this message's
		// loading gif, error icon, name span and avatar. The gif and error icon start hidden.
		return UIFactory.build("<div width='100%' row-align='top' margin='10 0 0 0'>" +
				"<div width='82%'>"+
					"<div width='100%' height='25' align='right middle' margin='0 16 0 23' id='send-"+id+"'>"+
					"<gif width='15' height='15' id='send-loding-"+id+"' display='none'/>"+
					"<img src='res://senderror.png' width='15' height='15' id='send-error-"+id+"' display='none'/>"+
					"<span size='14' color='#808080' id='send-right-name-"+id+"'></span>"+
					"</div>"+
					"<div width='15%'></div>"+
					"<div width='85%' margin='0 15 0 23' halign='right'>"+
						"<div radius='5' background-color='#ACEF02' "+o+"><span background-color='#ACEF02'  radius='5' size='16' color='#FFFFFF' padding='5 8' "+(text.length()>15?"width='100%'":"")+">"+escape(text)+"</span></div>"+
					"</div>"+
					"<div width='10' height='10' top='35' right='7' id='send-arrow-"+id+"'>"+
						 "<img src='res://talk2.png' width='10' height='10'/>" +
					"</div>"+
				"</div>"+
				"<div width='18%' halign='center' margin='5 0 0 0'>"+
					"<img src='res://avatar_none.png' width='50' radius='25' id='send-right-head-"+id+"'/>"+
				"</div>"+
			"</div>");
	}

	/**
	 * 左侧接收信息模版
	 * @param id 信息组件ID
	 * @param text 接收信息
	 * @throws Exception 
	 */
	public Element left(int id, String text) throws Exception
	{
		
		String o="width='WRAP_CONTENT'";
		if (text.length()>15)
			o="";
		
		// Mirrors right: the avatar is on the left, the arrow uses talk1.png and the margins swap
		// sides. The same 15-character width rule applies.
		return UIFactory.build("<div width='100%'  margin='10 0 0 0' row-align='top' margin='5 0 0 0'>" +
			"<div width='18%' halign='center' row-align='top' margin='5 0 0 0'>"+
			"<img src='res://avatar_none.png' width='50' radius='25' id='send-left-head-"+id+"'/>"+
			"</div>"+
			"<div width='82%'>"+
				"<div width='100%' height='25' align='left middle' margin='0 23 0 14' id='send-"+id+"'>"+
					"<span size='14' color='#808080' id='send-left-name-"+id+"'></span>"+
					"</div>"+
				"<div width='10' height='10' top='35' left='6' id='send-arrow-"+id+"'>"+
					 "<img src='res://talk1.png' width='10' height='10'/>" +
				"</div>"+
			"<div width='85%' margin='0 23 0 14'><div radius='5' background-color='#ACEF02' align='left middle' "+o+"><span background-color='#ACEF02'  radius='5' size='16' color='#FFFFFF' padding='5 8' "+(text.length()>15?"width='100%'":"")+">"+escape(text)+"</span></div></div>"+
			"<div width='15%'></div>"+
			"</div>"+
		"</div>");
	}

	/**
	 * 时间
	 * @return Div
	 */
	public Element time(String time)
	{
		// Built directly with element setters rather than markup, so the time string is set as
		// text and not escaped.
		Element time_el=new Div()
				.setWidth(1.0f)
				.setHeight(30)
				.setMargin(15,0,5,0)
				.setAlign(5,2)
				.append(new Span()
						.setSize(14)
						.setColor(Attribute.color(0x808080))
						.setText(time));
		return time_el;
	}

	private static String escape(String s)
	{
		// The & is replaced first so the entities added by the later replacements are not escaped
		// again; for example "a<b" becomes "a&lt;b".
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

	/**
	 * 列表
	 * @param array 列表数据
	 * @throws Exception 
	 */
	public Element list(JSONArray array) throws Exception
	{
		String first="";
		String list="";
		for(int i=0;i<array.length();i++)
		{
			JSONObject obj = array.getJSONObject(i);
			// The first item becomes a 150-high banner image. Because its markup is never empty,
			// every later item goes to list as a 70-high row with thumbnail and title.
			if("".equals(first))
				first="<div width='100%' height='150' id='list-"+obj.getInt("id")+"'><img src='"+escape(obj.getString("img"))+"' fitrect='true' width='100%' height='100%'/></div>";
			else
				list+="<div width='100%' height='70' border-color='#bdbdbd' border-width='1 0 0 0' id='list-"+obj.getInt("id")+"'>" +
						"<div width='70' height='70'><img margin='5' FitRect='true' src='"+escape(obj.getString("img"))+"?list' width='100%' height='100%'/></div>" +
						"<div width='FILL_REST' height='100%' align='left middle'><span size='14' color='#414141' width='100%' margin='0 5 0 5'>"+escape(obj.getString("title"))+"</span></div>" +
						"</div>";
		}
		// An empty array yields only the outer frame with nothing inside.
		return UIFactory.build("<div width='100%' halign='center' margin='10 0 0 0' radius='2'>" +
				"<div width='90%' height='WARP_CONTENT' border-color='#bdbdbd' border-width='1'>"+
				first+list+
				"</div></div>");
	}
}
