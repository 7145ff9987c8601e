/*
 * Runs a form page for submitting goods with pictures, a kind, a service type, an optional phone
 * number and a remark, and can also edit an existing goods record. onLoad reads the page
 * parameters, may start a camera or gallery pick, may request the existing record, and binds every
 * click handler. The fields type, kind and countimg are filled by those handlers, by onResult and
 * by the "getgoods" reply, and the submit handler checks them before sending the form. Upload
 * progress, the submit reply and the record load all arrive through complete, and failures arrive
 * through error.
 */
package com.dalnera.virtuboa.jbapp;

import android.content.Intent;
import android.os.Bundle;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.FocusEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeGoodsPayConfirm;
import com.dalnera.xiaobao.gen.HtmlMeSelectKind;
import com.dalnera.xiaobao.gen.HtmlMeUploadToBody;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.File;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.ProgressBar;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadTo extends Page {

	/**
	 * Expert id from the "eid" parameter; when positive it is written into the hidden
	 * specify_expert_id field.
	 */
	private int eid = 0;
	/**
	 * Service type index 0 to 3, matching the type-0 to type-3 elements; -1 means none is chosen
	 * yet, and submit rejects any value below 0.
	 */
	private int type = -1;
	private int gid = 0;
	/**
	 * Kind chosen in the picker (1 to 7) or loaded from the record; submit treats 0 as not chosen.
	 */
	private int kind = 0;
	/**
	 * True while the kind picker or the pay confirmation overlay is shown, so that onBack closes
	 * the overlay instead of leaving the page.
	 */
	private boolean isConfirm = false;
	/**
	 * Blocks a second submit; only a form-submit error sets it back to false.
	 */
	private boolean Submit = false;
	Loading bind=null;
	/**
	 * Number of pictures in imglist; it is also the insertion index and the id suffix for the next
	 * picked image.
	 */
	protected int countimg = 0;

	private String percentText = "0%";

	public UploadTo(){
		super();
	}

	@Override
	protected boolean onBack() {
		// With an overlay open, back hides the mask, removes the fwid element and returns true so
		// the page stays; otherwise false leaves back handling to Page.
		if ( isConfirm ) {
			isConfirm = false;
			Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("fwid"));
			return true;
		}
		return false;
	}

	@Override
	protected Element createBody() throws Exception {
		return HtmlMeUploadToBody.generate();
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	/**
	 * Shows only the chosen type's box, with a border and a checked image, and hides the other
	 * three; the phone field is shown for types 2 and 3 but never hidden here.
	 */
	protected void selectType(final int tp){
		for ( int i = 0; i < 4; i += 1 ) {
			final Div tDiv = (Div) Element.getById("type-" + i);
			if (i == tp) {
				tDiv.setDisplay("shown").setBorderWidth(1);
				((Image) Element.getById("type-" + tp + "-img")).setSrc("res://check_1.png");
			} else {
				tDiv.setDisplay("none");
			}
		}

		if (tp > 1) {
			Element.getById("phone").setDisplay("shown");
		}
	}

	@Override
	protected void onLoad() {
		try {
			bind=new Loading();
			Element.getById("fanhui").onClick(new ClickEvent(){
				@Override
				public void on(Page page,Element e){
					finish();
				}
			});

			this.gid = this.getInt("gid");
			this.eid = this.getInt("eid");
			this.type = this.getInt("type");
			// A from value of 1 opens the camera and 2 opens a gallery chooser; either result
			// comes back through onResult.
			int from = this.getInt("from");
			if(from==1){
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				this.startActivityForResult(intent, PICK_IMAGE);
			}else if(from ==2){
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
				intent.addCategory(Intent.CATEGORY_OPENABLE);  
				intent.setType("image/*");  
				this.startActivityForResult(Intent.createChooser(intent,"选择图片"), PICK_IMAGE);  
			}

			// A positive gid means an existing record is being edited; its "getgoods" reply is
			// handled in complete, which also hides the loading indicator.
			if ( this.gid > 0 ) {
				bind.JLoad();
				JsonRequestor jr = new JsonRequestor("getgoods", "http://app.service.example/index.php?module=jbapp&act=api&api=goods&op=detail&edit=1&id=" + this.gid);
				jr.go();
			}

			if ( this.eid > 0 ) {
				Hidden expert = (Hidden) Element.getById("specify_expert_id");
				expert.setValue(Integer.toString(this.eid));
			}

			// The type parameter is one-based: 3 becomes index 2, sets jb_type to "2" and shows
			// the phone field because 2 > 1.
			if ( this.type > 0 ) {
				this.type--;
				((Hidden) Element.getById("jb_type")).setValue(Integer.toString(this.type));
				this.selectType(this.type);
			}

			Element.getById("addimg").onClick(new ClickEvent(){
				@Override
				public void on(Page page,Element e){
					PageManager.getInstance().getCurrent().choosePictures();
				}});

			// Opens the kind picker over a semi-transparent mask and binds kind-1 to kind-7; a
			// choice sets the kind field, the hidden value and the displayed name, then removes
			// the overlay.
			Element.getById("select-kind").onClick(new ClickEvent(){
				@Override
				public void on(Page page,Element e) {
					isConfirm = true;
					Div hdiv = (Div) Element.getById("mask-layer").getParentNode() ;
					Element.getById("mask-layer").setBackgroundColor(0x66000000).show();
					try {
						hdiv.append(HtmlMeSelectKind.generate());
					} catch(Exception e1) { }
					for ( int i = 1; i < 8; i += 1 ){
						final int jbkind = i;
						Element.getById("kind-" + i).onClick(new ClickEvent(){
							@Override
							public void on(Page page,Element e) {
								isConfirm = false;
								kind = jbkind;
								((Hidden) Element.getById("kind")).setValue(Integer.toString(jbkind));
								((Span) Element.getById("kind-name")).setText(new Kind().kind(Integer.toString(jbkind)));
								Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("fwid"));
							}
						});
					}

					// Tapping the mask closes the picker without changing the kind.
					Element.getById("mask-layer").onClick(new ClickEvent(){
						@Override
						public void on(Page page,Element el) {
							isConfirm = false;
							el.setDisplay("none").getParentNode().removeChild(Element.getById("fwid"));
						}
					});
				}
			});

			// Tapping a type box checks only its image, stores its index in jb_type, and shows the
			// phone field only for types 2 and 3.
			for ( int i = 0; i < 4; i += 1 ) {
				final int jbtype = i;
				Element.getById("type-" + i).onClick(new ClickEvent(){
					@Override
					public void on(Page page,Element e) {
						type = jbtype;
						for ( int j = 0; j < 4; j += 1 ) {
							Image img = (Image) Element.getById("type-" + j + "-img");
							if ( j == jbtype ) {
								img.setSrc("res://check_1.png");
								((Hidden) Element.getById("jb_type")).setValue(Integer.toString(j));
							} else {
								img.setSrc("res://check_0.png");
							}

							Div phone = (Div) Element.getById("phone");
							if ( jbtype == 2 || jbtype == 3 ) {
								phone.setDisplay("shown");
							} else {
								phone.setDisplay("none");
							}
						}
					}
				});
			}

			Element.getById("remark").onFocus(new FocusEvent(){
				@Override
				public void focus(Page page, Element el) {
					page.showSoftInput();
				}

				@Override
				public void blur(Page page, Element el) { }
			});

			Element.getById("submit").onClick(new ClickEvent(){
				@Override
				public void on(Page page,Element e) {
					// The checks run in order and stop at the first failure: login, at least one
					// picture, kind, type, then a phone number when type > 1.
					if ( user == null ) {
						tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class, false);
					} else if ( countimg == 0 ) {
						tip("请选择图片");
					} else if ( kind == 0 ) {
						tip("请选择分类");
					} else if ( type < 0 ) {
						tip("请选择服务类型");
					} else if ( type > 1 && "".equals(((Input) Element.getById("tel")).getValue()) ) {
						tip("请填写手机号");
					} else {
						// The flag lets only the first tap send the form; the mask stays shown
						// while the upload runs.
						if(Submit == false){
							Submit = true;
							bind.uprepareProgressBar();
							Element.getById("mask-layer").show();
							page.submit();
						}
					}
				}
			});

		} catch ( Exception e ){ }
	}

	/**
	 * Shows a pay confirmation overlay: "clear" closes it and redirects to UserGoodsNew with type
	 * 1, "ok" only shows the current type as a tip, and a mask tap closes it.
	 */
	protected void PayConfirm(){
		isConfirm = true;
		Div hdiv = (Div)Element.getById("mask-layer").getParentNode();
		Element.getById("mask-layer").setBackgroundColor(0x66000000).show();
		bind.lodingcreated = false;


		try {
			hdiv.append(HtmlMeMeGoodsPayConfirm.generate());
		} catch (Exception e) {
		}

		Element.getById("clear").onClick(new ClickEvent(){
			@Override
			public void on(Page page,Element e) {
				isConfirm = false;
				Element.getById("mask-layer").setDisplay("none");
				Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
				PageManager.getInstance().redirect(UserGoodsNew.class,parameter("type",1),true);
			}
		});
		Element.getById("ok").onClick(new ClickEvent(){
			@Override
			public void on(Page page,Element e) {
				tip(type+"");
			}
		});
		Element.getById("mask-layer").onClick(new ClickEvent(){
			@Override
			public void on(Page page,Element el) {
				isConfirm = false;
				el.setDisplay("none");
				el.setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
			}
		});

	}


	// PICK_IMAGES delivers an array of picked images, any other request a single image
	@Override
	protected void onResult(int requestCode, Bundle data) {
		String image;
		if(requestCode == PICK_IMAGES){
			image = data.getStringArray("selected-images")[0];
		}else{
			image = data.getString("selected-image");
		}
		Div imglist = (Div)Element.getById("imglist");
		// Each picked image adds a thumbnail and a File element with id file-N at position
		// countimg, so new images are placed after earlier ones.
		imglist.appendAt(countimg, new Div().setWidth(55).setHeight(55).setMargin(8).setAlign(5, 2)
				.append(new Image().setSrc(image).setWidth(1f).setHeight(1f))
				.append(new File().setSrc(image).setId("file-"+countimg))
				);
		countimg++;
	}
	
	@Override
	protected String createForm() throws Exception {
		return "http://app.service.example/index.php?module=jbapp&act=api_upload_goods";
	}

	public final void showProgress( float percent ) {
		((ProgressBar) Element.getById("progress-bar")).setPercent(percent);
        // percent is a fraction: 0.456 gives 45 and "45%"; reaching exactly 100 shows a
        // server-processing message instead of the number.
        percentText = (int) (percent * 100) + "%";

		if ( (int) (percent * 100) == 100 ) {
			((Span) Element.getById("progress-percent-text")).setText("上传成功，服务器处理中...");
		} else {
			((Span) Element.getById("progress-percent-text")).setText(percentText);
		}
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		if ( "progress:form-submit".equals(mission) ) {
			if( data != null ){
				// Progress updates carry a Float; a null value is skipped.
				final float percent = (Float)data;
				showProgress(percent);
			}
		} else if ( "form-submit".equals(mission) ) {
			JSONObject json = (JSONObject) data;
			bind.Jhide();
			this.tip("提交成功！");
			// When editing, the pay page gets gid; for new goods it gets the id that the server
			// returns in "message".
			String s = gid>0?gid+"":json.getString("message");
			PageManager.getInstance().redirect(UploadToPay.class, this.parameter("id",s),true);
			// Only new goods with a positive returned id trigger the "sendintegral" request.
			if(gid==0 && json.getInt("message")>0 ){
				JsonRequestor jr = new JsonRequestor("sendintegral", "http://app.service.example/index.php?module=jbapp&act=api&api=integral&op=upload&id="+json.getInt("message"));
				jr.go();
			}
		} else if ( "getgoods".equals(mission) ) {
			bind.Jhide();
			JSONObject json = ((JSONObject) data).getJSONObject("data").getJSONObject("goods");

			Hidden id = (Hidden) Element.getById("id");
			id.setValue(json.getString("id"));
			this.kind = json.getInt("kind");
			((Hidden) Element.getById("kind")).setValue(json.getString("kind"));
			((Span) Element.getById("kind-name")).setText(json.getString("kind_name"));
			JSONArray imglist = json.getJSONArray("photo");
			// Existing photos count toward countimg, so submit passes without new pictures, and
			// later picked images are placed after them.
			this.countimg+=imglist.length();
			Div img = (Div) Element.getById("imglist");
			String imgstr="";
			// Existing photos are shown without File elements; their URLs are joined with commas
			// into the hidden imgstr, so ["a","b"] gives "a,b".
			for ( int i = 0; i < imglist.length(); i += 1 ) {
				img.appendAt(i,new Div().setWidth(55).setHeight(55).setMargin(8).setAlign(5, 2)
						.append(new Image().setSrc(imglist.getString(i)).setWidth(1f).setHeight(1f)));
				if ( i == imglist.length() -1 ) {
					imgstr+=imglist.getString(i);
				} else {
					imgstr+=imglist.getString(i)+",";
				}
			}
			img.append(new Hidden().setValue(imgstr).setId("imgstr"));

			// The record's jb_type is used directly as the zero-based index, unlike the one-based
			// page parameter.
			this.type = json.getInt("jb_type");

			for ( int i = 0; i < 4; i += 1 ) {
				Image typeimg = (Image) Element.getById("type-" + i + "-img");
				if ( i == this.type ) {
					typeimg.setSrc("res://check_1.png");
					((Hidden) Element.getById("jb_type")).setValue(Integer.toString(i));
				} else {
					typeimg.setSrc("res://check_0.png");
				}
			}

			if ( this.type > 1 ) {
				((Div) Element.getById("phone")).setDisplay("shown");
				((Input) Element.getById("tel")).setValue(json.getString("phone"));
			}

			Hidden expert = (Hidden) Element.getById("specify_expert_id");
			expert.setValue(json.getString("specify_expert_id"));

			Textarea remark = (Textarea) Element.getById("remark");
			remark.setText(json.getString("note"));
		}
	}

	@Override
	public void error(String mission, Exception exception) throws Exception {
		super.error(mission, exception);
		// A failed submit clears the Submit flag so the user can retry, and hides the loading
		// indicator.
		if ( "form-submit".equals(mission) ) {
			Submit = false;
			bind.Jhide();
			this.tip(exception.getMessage());
		}
		
		if ( "getgoods".equals(mission) ) {
			bind.Jhide();
			this.tip(exception.getMessage());
		}
		
		// For these missions the error is only shown as a tip.
		if ( "getcost".equals(mission) ) {
			this.tip(exception.getMessage());
		}

		if ( "getuser".equals(mission) ) {
			this.tip(exception.getMessage());
		}

		if ( "getexpert".equals(mission) ) {
			this.tip(exception.getMessage());
		}
	}
}
