/*
 * Shows one expert's profile page: a header with counters and a follow toggle, four tabbed panes
 * for comments, photos and articles, buttons for the expert's services, an overlay for posting a
 * comment or sending a direct message, and sharing. onLoad wires the static buttons and sends the
 * "expert" request, and complete() and error() then dispatch on the mission name given to each
 * JsonRequestor. The "expert" branch fills the page and binds every handler that depends on the
 * returned data. The paging counters, comment_id, type and isComment are fields shared between
 * click handlers and response branches: type picks the form target in createForm, comment_id tells
 * the "zan" branch which icon to update, and isComment lets onBack close the overlay.
 */
package com.dalnera.virtuboa.expert;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.jbapp.UploadTo;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlCommentCurrent;
import com.dalnera.xiaobao.gen.HtmlExpertExpertDetailBodyNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertArticleForeachNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertCommentForeachNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertPhotoForeachNew;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.ShareListener;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertDetail extends Page {
	
	/**
	 * Loading indicator: each handler calls JLoad before its request, and the matching complete or
	 * error branch hides it.
	 */
	Loading bind = null;
	/**
	 * Expert id taken from the page parameter "id"; every request URL and the comment form's plid
	 * field carry it.
	 */
	String id = null;
	/**
	 * Id of the comment whose like button was clicked last; the "zan" response branch uses it to
	 * find the icon, so only the latest click's row is updated.
	 */
	String comment_id = null;
	
	//是否显示评论框
	private boolean isComment = false;
	
	//专家资料
	private String name = "";
	/**
	 * Name and head image cached from the expert record so rows added later by "load-article" can
	 * be filled without the record; head gets an "?article-head" suffix.
	 */
	private String head = "";
	
	//评论
	private int commcount = 0;
	/**
	 * Comment paging: currpage starts at 1 because the detail response already holds the first
	 * page, and countpage comes from Kind.CountPage over the comment count and sp.
	 */
	public int currpage = 1;
	public int sp = 10;
	public int countpage = 1;
	
	//文章
	private int acommcount = 0;
	/**
	 * Article paging, kept the same way as the comment counters but from the "countarticle" value.
	 */
	public int acurrpage = 1;
	public int asp = 10;
	public int acountpage = 1;
	
	/**
	 * 0 while the comment overlay is in use, 1 for a direct message; createForm and the
	 * form-submit branch both read it.
	 */
	public int type = 0;

	@Override
	protected Element createBody() throws Exception {
		// The generated body supplies every element id that the rest of the page looks up with
		// Element.getById.
		return HtmlExpertExpertDetailBodyNew.generate();
	}

	@Override
	protected Element createTitle() throws Exception {
		// No title or navigator; the body has its own back button, "fanhui".
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected boolean onBack() {
		// Returns true only when the comment overlay was open and has just been closed; otherwise
		// it returns false and leaves the page itself untouched.
		boolean z = false;
		
		if(isComment) {
			isComment = false;
			// The overlay markup is removed only if present, and the dimmed mask-layer is hidden
			// in the same chain.
			if(Element.getById("make-comment")!=null) {
				Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
			}
			z = true;
		}
		
		return z;
	}

	@Override
	protected void onLoad() {
		try {
			// Created first because fans() handlers, the detail request and every response branch
			// use bind.
			bind = new Loading();

			//返回上一页
			Element.getById("fanhui").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element sender) {
					finish();
				}
			});
			
			// Read before fans() and the detail request, since both build URLs from this field.
			id = getString("id");
			
			//加关注
			fans();
			

			//加载专家详情
			bind.JLoad();
			
			// sp=10 here matches the sp field, so the first page of comments fits the paging math;
			// the response goes to the "expert" branch of complete, and a failure closes the page
			// in error.
			new JsonRequestor("expert", "http://appraisal.example/index.php?module="
					+ "jbapp&act=api&api=expert&op=detail&from=ios&sp=10&id="
					+ id).go();
			
			//菜单
			for(int i=1; i<5; i++) {
				// Copies the loop counter into a final local so each anonymous handler selects its
				// own tab (1 to 4).
				final int current = i;
				Element.getById("expert-"+i).onClick(new ClickEvent() {
					public void on(Page page, Element sender) {
						menu(current);
					}
				});
			}
		} catch (Exception e) {
		}
	}
	
	/*
	 * 菜单
	 */
	public void menu(int current) {
		// Shows pane "expert-j-page" for the chosen tab and colours its label 0xFF5B3B, turning
		// the others white; tabs 2 to 4 also hide their "nodata-j" placeholder when they are not
		// chosen.
		for(int j=1; j<5; j++) {
			Div list = (Div)Element.getById("expert-"+j+"-page");
			Span span = (Span)Element.getById("expert-"+j+"-span");
			
			if(current==j) {
				list.setDisplay("shown");
				span.setColor(Attribute.color(0xFF5B3B));
			} else {
				list.setDisplay("none");
				span.setColor(Attribute.color(0xFFFFFF));
				
				if(j>1) {
					Element.getById("nodata-"+j).setDisplay("none");
				}
			}
		}
	}
	
	/*
	 * 地址
	 */
	@Override
	protected String createForm() throws Exception {
		// Target of page.submit(): the comment API when type is 0, the DirectMessages API
		// otherwise.
		return type == 0 ? "http://appraisal.example/index.php?module="+"jbapp&act=api&api=expert&op=comment" : "http://appraisal.example/index.php?module="+"jbapp&act=api&api=expert&op=DirectMessages";
	}
	
	/*
	 * 提交评论
	 */
	public void comment(final String id) {
		// The submit button belongs to overlay markup that is appended anew each time the overlay
		// opens, so this handler is bound after every append.
		Element.getById("tosubmit").onClick(new ClickEvent() {
		
			@Override
			public void on(Page page, Element sender) {
				try {
					// user is the inherited login state; when it is null the user sees a prompt
					// and is sent to UserLogin instead of submitting.
					if(user!=null) {
						Textarea tm = (Textarea)Element.getById("ctext");
						Hidden plid = (Hidden)Element.getById("plid");
						// The hidden plid field carries the expert id into the submitted form.
						plid.setValue(id);
						// Text length must be 2 to 70 characters inclusive: one character is
						// rejected, seventy is accepted.
						if (tm.getText().length() >= 2
								&& tm.getText().length() <= 70) {
							tm.hideKeyboard();
							isComment = false;
							Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
							
							// The overlay is closed and the loader shown before the form is
							// submitted; complete has a form-submit branch for the reply.
							bind.JLoad();
							page.submit();
						} else {
							tip("内容2-70个字！");
						}
					} else {
						tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class,
								false);
					}
				} catch(Exception e){}
			}
		});
	}
	
	/*
	 * 赞
	 */
	public void zan(final String id) {
		// Binds the like button of one comment row by its id; it is called for first-page rows,
		// paged rows and a newly posted comment.
		Element.getById("iszan-"+id).onClick(new ClickEvent() {

			@Override
			public void on(Page page, Element sender) {
				try {
					if(user==null) {
						tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class,
								false);
					} else {
						// Stored before the request so the "zan" branch knows which row's icon to
						// swap when the reply arrives.
						comment_id = id;
						new JsonRequestor("zan", "http://appraisal.example/index.php?module="
								+ "jbapp&act=api&api=user&op=zan&id="+id).go();
					}
				} catch(Exception e){}
			}
		});
	}
	
	/*
	 * 加关注
	 */
	public void fans() {
		// The same request follows or unfollows; the reply text in the "fans" branch decides which
		// icon and label to show.
		Element.getById("fans-view").onClick(new ClickEvent() {

			@Override
			public void on(Page page, Element sender) {
				try {
					if(user!=null) {
						bind.JLoad();
	                	
						new JsonRequestor("fans", "http://appraisal.example/index.php?module="
								+ "jbapp&act=api&api=expert&op=fans&id="+id).go();
					} else {
						tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class,
								false);
					}
				} catch(Exception e){}
			}
		});
	}
	
	/*
	 * 更多评论
	 */
	public void more() {
		// Shows the "more" button only while pages remain; with countpage 3 it is shown at
		// currpage 1 and 2 and hidden once currpage reaches 3. It runs after the detail load and
		// after each "load-comment" reply.
		Div more = (Div)Element.getById("more");
	
		if(currpage < countpage) {
			more.show().onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element sender) {
					// The page number rises before the request; on failure the "load-comment"
					// error branch lowers it again, so the next click asks for the same page.
					currpage++;
					
					bind.JLoad();
					
					new JsonRequestor("load-comment", "http://appraisal.example/index.php?module=" + "jbapp&act=api&api=expert&op=comment&id="
							+ id+"&page="+currpage+"&sp="+sp).go();
				}
			});
		} else {
			more.setDisplay("none");
		}
	}
	
	/*
	 * 更多资讯
	 */
	public void articleMore() {
		// Article counterpart of more(), driven by acurrpage, acountpage and asp and by the
		// "load-article" reply.
		Div more = (Div)Element.getById("article-more");
	
		if(acurrpage < acountpage) {
			more.show().onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element sender) {
					acurrpage++;
					
					bind.JLoad();
					
					new JsonRequestor("load-article", "http://appraisal.example/index.php?module=" + "jbapp&act=api&api=expert&op=article&id="
							+ id+"&page="+acurrpage+"&sp="+asp).go();
				}
			});
		} else {
			more.setDisplay("none");
		}
	}
	
	/*
	 * 专家已开通的服务
	 */
	public void goods(final int eid, final int type) {
		// Service buttons are "upload-0" to "upload-3"; UploadTo receives type+1, so button 0 is
		// passed as type 1.
		Element.getById("upload-"+type).onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element sender) {
				
				PageManager.getInstance().redirect(UploadTo.class,
						parameter("eid", eid,
						"type", type+1), false);
			}
		});
	}
	
	/*
	 * 专业无服务
	 */
	public void noserver(final int type) {
		// For a service the expert lacks, the button asks for confirmation with a title from
		// Kind.JbType; confirming opens UploadTo with "jbtype" set to the button index itself, not
		// index+1 as in goods.
		Element.getById("upload-"+type).onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element sender) {
				page.confirm(new Kind().JbType(type+""), "当前专家未开通此服务，是否需要其他网站专家为您鉴定？", new ConfirmHandler() {
	                @Override
	                public void confirm() { 
	                	tip("a");
	                	PageManager.getInstance().redirect(UploadTo.class,
	    						parameter("jbtype", type), false);
	                }
	                @Override
	                public void cancel() {
	                
	                }
	            });
			}
		});
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		// The base class handles the mission first; the branches below match the names passed to
		// each JsonRequestor.
		super.complete(mission, data);
		
		if ("expert".equals(mission)) {
			bind.hide();
			
			//专家信息
			final JSONObject json = (JSONObject)data;
			// The reply holds data.expert, data.comment, data.photo, data.article and
			// data.countarticle; org.json's getters throw when a key is missing, which ends this
			// branch early.
			final JSONObject detail = json.getJSONObject("data");
			
			final JSONObject expert = detail.getJSONObject("expert");
			((Span)Element.getById("expert-name")).setText(expert.getString("name"));
			((Span)Element.getById("expert-note")).setText(expert.getString("honors"));
			((Span)Element.getById("leve-name")).setText(expert.getString("star_level"));
			((Image)Element.getById("head_img")).setSrc(expert.getString("head_img"));
			((Span)Element.getById("renzheng")).setText(expert.getString("star_level")+"专家");
			((Span)Element.getById("kind")).setText(expert.getString("kind"));
			((Span)Element.getById("intro")).setText(expert.getString("intro"));
			((Span)Element.getById("jb-num")).setText(expert.getString("jb"));
			((Span)Element.getById("fans-num")).setText(expert.getString("fans"));
			((Span)Element.getById("comment-num")).setText(expert.getString("comm"));
			
			// Kept for the "load-article" branch, which no longer has the expert record.
			name = expert.getString("name");
			head = expert.getString("head_img")+"?article-head";
			
			
			//服务
			if(expert.getString("jbapp_js").equals("1")) {
				goods(expert.getInt("id"), 1);
			} else {
				noserver(1);
			}
			
			if(expert.getString("jbapp_pt").equals("1")) {
				goods(expert.getInt("id"), 0);
			} else {
				noserver(0);
			}
			
			if(expert.getString("jbapp_sp").equals("1")) {
				goods(expert.getInt("id"), 2);
			} else {
				noserver(2);
			}
			
			if(expert.getString("jbapp_yy").equals("1")) {
				goods(expert.getInt("id"), 3);
			} else {
				noserver(3);
			}
			
			//评论
			commcount = expert.getInt("comm");
			// Both counts come from this reply, so more() and articleMore() must run after them to
			// decide whether their buttons show.
			countpage = new Kind().CountPage(commcount, sp);
			
			more();
			
			//资讯
			acommcount = detail.getInt("countarticle");
			acountpage = new Kind().CountPage(acommcount, asp);
			
			articleMore();
			
			final JSONArray comment = detail.getJSONArray("comment");
			if(comment.length()>0) {
				// Rows are built from the comment snippet into "comment-list"; each row then gets
				// its head image, its like handler and its like icon by id.
				UIFactory.build(new SnippetExpertExpertCommentForeachNew(),
						comment, Element.getById("comment-list"));
				for(int i=0; i<comment.length(); i++) {
					JSONObject info = comment.getJSONObject(i);
					
					((Image)Element.getById("head-"+info.getInt("id"))).setSrc(info.getString("head_img")+"?ExpertDetail");
					
					zan(info.getString("id"));
					
					Image img = (Image)Element.getById("zan-img-"+info.getString("id"));
					// iszan "" or "0" shows the unliked icon and "1" the liked one; any other
					// value leaves the icon as built.
					if("".equals(info.getString("iszan")) || "0".equals(info.getString("iszan"))) {
						img.setSrc("res://zan.png");
					} else if("1".equals(info.getString("iszan"))) {
						img.setSrc("res://zans.png");
					}
					
					// The last row loses its border so the list ends without a divider.
					if(i==comment.length()-1) {
						((Div)Element.getById("comments-"+info.getInt("id"))).setBorderWidth(0);
					}
				}
			} else {
				// Placeholders follow tab numbers: nodata-2 for comments, nodata-3 for photos,
				// nodata-4 for articles.
				Element.getById("nodata-2").setDisplay("shown");
			}
			
			JSONArray photo = detail.getJSONArray("photo");
			if(photo.length()>0) {
				UIFactory.build(new SnippetExpertExpertPhotoForeachNew(),
						photo, Element.getById("photo-list"));
			} else {
				Element.getById("nodata-3").setDisplay("shown");
			}
			
			JSONArray article = detail.getJSONArray("article");
			if(article.length()>0) {
				UIFactory.build(new SnippetExpertExpertArticleForeachNew(),
						article, Element.getById("article-list"));
				
				for(int i=0; i<article.length(); i++) {
					JSONObject info = article.getJSONObject(i);
					((Image)Element.getById("article-head-"+info.getInt("id"))).setSrc(expert.getString("head_img")+"?article");
					((Span)Element.getById("article-name-"+info.getInt("id"))).setText(expert.getString("name"));
					
					// Final copy of the article id for the anonymous click handler, which opens
					// NewsDetail with it.
					final int nid = info.getInt("id");
					Element.getById("article-"+info.getInt("id")).onClick(new ClickEvent() {
						@Override
						public void on(Page page, Element sender) {
							PageManager.getInstance().redirect(NewsDetail.class,
									parameter("id", Integer.toString(nid)), false);
						}
					});
				}
			} else {
				Element.getById("nodata-4").setDisplay("shown");
			}
			
			
			// Opens the overlay in comment mode (type 0); the "direct" button below opens the same
			// overlay in message mode (type 1).
			Element.getById("comment-view").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element sender) {
					type = 0;
					isComment = true;
					
					final Div layer = (Div) Element.getById("mask-layer");
					final Div mask = (Div) Element.getById("mask-layer").getParentNode();
					
					// 0x66000000 is ARGB black with alpha 0x66, a translucent dimming layer.
					layer.setBackgroundColor(0x66000000).show();
					bind.lodingcreated = false;
					
					try {
					// The overlay markup is appended to the mask's parent, and "mask-son" is
					// removed from the layer; a failure here is swallowed so the touch handler is
					// still bound.
					mask.append(HtmlCommentCurrent.generate()).show();
					Element son = Element.getById("mask-son");
					layer.removeChild(son);
					
					((Span)Element.getById("btn")).setText("发表");
					} catch(Exception e) {}
					
					// A touch-down on the dimmed layer closes the overlay and clears isComment,
					// just as onBack does.
					layer.onTouch(new TouchEvent() {
								
								@Override
								public void up(Page page, Element sender) {
									
								}
								
								@Override
								public void move(Page page, Element sender) {
									
								}
								
								@Override
								public void down(Page page, Element sender) {
									isComment = false;
									sender.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
								}
								
								@Override
								public void cancel(Page page, Element sender) {
									
								}
							});
					
					comment(id);
				}
			});
			
			Element.getById("direct").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element sender) {
					type = 1;
					isComment = true;
					
					final Div layer = (Div) Element.getById("mask-layer");
					final Div mask = (Div) Element.getById("mask-layer").getParentNode();
					
					layer.setBackgroundColor(0x66000000).show();
					bind.lodingcreated = false;
					
					try {
					mask.append(HtmlCommentCurrent.generate()).show();
					Element son = Element.getById("mask-son");
					layer.removeChild(son);
					
					((Span)Element.getById("btn")).setText("发送");
					} catch(Exception e) {}
					
					layer.onTouch(new TouchEvent() {
								
								@Override
								public void up(Page page, Element sender) {
									
								}
								
								@Override
								public void move(Page page, Element sender) {
									
								}
								
								@Override
								public void down(Page page, Element sender) {
									isComment = false;
									sender.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
								}
								
								@Override
								public void cancel(Page page, Element sender) {
									
								}
							});
					
					// Direct messages skip the form: the text is URL-encoded as GBK into a GET
					// request with eid set to the expert id.
					Element.getById("tosubmit").onClick(new ClickEvent() {
						@Override
						public void on(Page page, Element sender) {
							try {
								if(user!=null) {
									Textarea tm = (Textarea)Element.getById("ctext");
									
									if (tm.getText().length() >= 2
											&& tm.getText().length() <= 70) {
										tm.hideKeyboard();
										isComment = false;
										Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
										
										new JsonRequestor("Direct", "http://appraisal.example/index.php?module="
												+ "jbapp&act=api&api=expert&op=DirectMessages&tm="+URLEncoder.encode(tm.getText(),"GBK")+"&eid="+id).go();
										tip("发送成功！");
									} else {
										tip("内容2-70个字！");
									}
								} else {
									tip("请先登录或注册！");
									PageManager.getInstance().redirect(UserLogin.class,
											false);
								}
							} catch(Exception e){}
						}
					});
				}
			});
			
			Image fansimg = (Image)Element.getById("fans-img");
			Span fanstext = (Span)Element.getById("fans-span");
			// isfans uses the same "", "0" or "1" scheme as iszan on comments.
			if("".equals(expert.getString("isfans")) || "0".equals(expert.getString("isfans"))) {
				fansimg.setSrc("res://guanzhu.png");
				fanstext.setText("关注");
			} else if("1".equals(expert.getString("isfans"))) {
				fansimg.setSrc("res://duihao.png");
				fanstext.setText("已关注");
			}
			
			// Share title and text come from the expert record; empty honors falls back to a fixed
			// phrase, and the link points to the H5 detail page for this id.
			final String title = "鉴宝专家："+expert.getString("name");
			String s = expert.getString("honors").equals("") ? "鉴宝专家，" : expert.getString("honors")+"，";
			
			final String content = s+"擅长："+expert.getString("kind")+"鉴定。";
			final String url = "http://appraisal.example/index.php?module="+"jbapp&act=h5&api=expert&op=detail&id="+id;
			final String img = expert.getString("share_img");
			
			//分享
			Element.getById("share").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element sender) {
					page.share(title,
							content,
							url, img,
							new ShareListener() {
								public void onSuccess() {
									tip("分享成功");
								}

								public void onFailure(int errorCode,
										String errorMessage) {
									tip("分享失败");
								}

								public void onCancel() {

								}
							});
					
					// The share is reported to the integral API on click, not in onSuccess, so it
					// is sent whatever the share outcome.
					new JsonRequestor("FeedbackSubmit", "http://appraisal.example/index.php?module="
							+ "jbapp&act=api&api=integral&op=share&type=2&id="+id).go();
				}
			});
		} else if ("fans".equals(mission)) {
			bind.hide();
			final JSONObject json = (JSONObject)data;
			
			// The reply is a message string; only the two exact texts change the icon, but every
			// text is shown as a tip.
			String state = json.getString("data");
			
			Image fansimg = (Image)Element.getById("fans-img");
			Span fanstext = (Span)Element.getById("fans-span");
			if("取消关注成功！".equals(state)) {
				fansimg.setSrc("res://guanzhu.png");
				fanstext.setText("关注");
			} else if("关注成功！".equals(state)) {
				fansimg.setSrc("res://duihao.png");
				fanstext.setText("已关注");
			}
			
			tip(state);
		} else if ("zan".equals(mission)) {
			bind.hide();
			final JSONObject json = (JSONObject)data;
			Image img = (Image)Element.getById("zan-img-"+comment_id);
			if("已取消！".equals(json.getString("data"))) {
				img.setSrc("res://zan.png");
			} else if("已赞！".equals(json.getString("data"))) {
				img.setSrc("res://zans.png");
			}
			tip(json.getString("data"));
		} else if ("Direct".equals(mission)) {
			bind.hide();
			tip("发送成功！");
		} else if ("form-submit".equals(mission)) {
			bind.hide();
			
			JSONObject json = (JSONObject)data;
			// A direct message needs only a confirmation; comment replies carry the saved row in
			// "data".
			if (type == 1) {
				tip("发送成功！");
			} else {
				JSONObject submit = json.getJSONObject("data");
				// On a successful save the new comment is built locally and prepended instead of
				// reloading the list.
				if ("保存成功！".equals(submit.getString("note"))) {
					Date currentTime = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String dateString = formatter.format(currentTime);
					Textarea tm = (Textarea) Element.getById("ctext");

					// Floor number is the count plus one, so with 25 comments the new row is
					// labelled 26 and commcount becomes 26.
					int lou = commcount + 1;
					commcount++;
					// 评论内容需转义，避免引号等字符破坏 JSON
					String makeStr = "{id:"
							+ submit.getString("id")
							+ ",user_id:"
							+ Global.getLoginUser().getUserId()
							+ ",user_name:\""
							+ submit.getString("user_name")
							+ "\",context:"
							+ JSONObject.quote(tm.getText())
							+ ",addtime:\""
							+ dateString
							+ "\",head_img:\""
							+ submit.getString("head_img")
							+ "\",zan:0,lou:\"" + lou + "楼\"}";
					// org.json accepts the unquoted keys above; wrapping the row in a "comment"
					// array gives the builder the same shape as the server's list.
					JSONObject MakeData = null;
					MakeData = new JSONObject("{comment:[" + makeStr + "]}");
					JSONObject MakeJson = MakeData;
					JSONArray comment = MakeJson.getJSONArray("comment");

					// appendAt(0) puts the newest comment at the top, built from the schema asset
					// rather than the generated snippet class.
					Element.getById("comment-list").appendAt(0,
							UIFactory.build(Schema
							.parse("assets://expert/expert.comment.foreach.new.html"),
							comment));
					((Image) Element.getById("head-" + submit.getString("id")))
							.setSrc(submit.getString("head_img"));
					zan(submit.getString("id"));
					// Clears the text and switches to the comments tab so the new row is visible.
					tm.setText("");
					menu(2);

					// Reports the comment to the integral API, just as sharing does.
					new JsonRequestor("FeedbackSubmit", "http://appraisal.example/index.php?module="
							+ "jbapp&act=api&api=integral&op=comment&type=2&id="+id).go();
				}
				tip(submit.getString("note"));
			}
		} else if ("comment".equals(mission)) {
			final JSONObject json = (JSONObject)data;
			final JSONArray comment = json.getJSONObject("data").getJSONArray("comment");
		} else if ("load-comment".equals(mission)) {
			// more() runs first so the button reflects the already incremented currpage.
			bind.hide();
			
			more();
			
			JSONObject json = (JSONObject)data;
			
			JSONArray comment = json.getJSONObject("data").getJSONArray("comment");
			if(comment.length()>0) {
				UIFactory.build(new SnippetExpertExpertCommentForeachNew(),
						comment, Element.getById("comment-list"));
				for(int i=0; i<comment.length(); i++) {
					JSONObject info = comment.getJSONObject(i);
					
					((Image)Element.getById("head-"+info.getInt("id"))).setSrc(info.getString("head_img"));
					
					zan(info.getString("id"));
					
					Image img = (Image)Element.getById("zan-img-"+info.getString("id"));
					if("".equals(info.getString("iszan")) || "0".equals(info.getString("iszan"))) {
						img.setSrc("res://zan.png");
					} else if("1".equals(info.getString("iszan"))) {
						img.setSrc("res://zans.png");
					}
					
					// The first row of each loaded page gets border widths (1,0,1,0) and the last
					// row none, matching the edge rows already in the list.
					if(i==0) {
						((Div)Element.getById("comments-"+info.getInt("id"))).setBorderWidth(1,0,1,0);
					}
					if(i==comment.length()-1) {
						((Div)Element.getById("comments-"+info.getInt("id"))).setBorderWidth(0);
					}
				}
			}
		} else if ("load-article".equals(mission)) {
			bind.hide();
			
			articleMore();
			
			JSONObject json = (JSONObject)data;
			
			// Unlike the first load there is no empty check; rows use the cached head and name
			// because this reply has no expert record.
			JSONArray article = json.getJSONObject("data").getJSONArray("article");
			UIFactory.build(new SnippetExpertExpertArticleForeachNew(),
					article, Element.getById("article-list"));
			for(int i=0; i<article.length(); i++) {
				JSONObject info = article.getJSONObject(i);
				
				((Image)Element.getById("article-head-"+info.getInt("id"))).setSrc(head);
				((Span)Element.getById("article-name-"+info.getInt("id"))).setText(name);
				
				final int nid = info.getInt("id");
				Element.getById("article-"+info.getInt("id")).onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element sender) {
						PageManager.getInstance().redirect(NewsDetail.class,
								parameter("id", Integer.toString(nid)), false);
					}
				});
			}
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		// Each known mission hides the loader and shows the message; a failed "expert" load closes
		// the page, since nothing could be shown.
		super.error(mission, ex);
		
		if ("expert".equals(mission)) {
			bind.hide();
			tip(ex.getMessage());
			finish();
		} else if ("fans".equals(mission)) {
			bind.hide();
			tip(ex.getMessage());
		} else if ("zan".equals(mission)) {
			bind.hide();
			tip(ex.getMessage());
		} else if ("form-submit".equals(mission)) {
			bind.hide();
			tip(ex.getMessage());
		} else if ("comment".equals(mission)) {
			bind.hide();
			tip(ex.getMessage());
		} else if ("load-comment".equals(mission)) {
			// Undoes the increment made by the "more" click so the failed page is requested again.
			currpage--;
			bind.hide();
			tip(ex.getMessage());
		}
	}
}
