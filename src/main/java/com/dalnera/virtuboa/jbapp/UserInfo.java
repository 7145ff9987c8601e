/*
 * Shows the user's profile (avatar, mobile, nickname, mail, account name, integral, balance) and
 * lets the avatar, mobile, nickname and mail be changed. onLoad sends a "user-info" request, and
 * the reply in complete fills the spans, remembers non-empty values and binds each row to
 * MeConfirm, which overlays a one-field dialog. The dialog's OK button sends an edit request named
 * after the field, and complete and error answer it by mission name. A picked picture is added to
 * the page form as "file-head" and submitted to the URL from createForm, and the "form-submit"
 * reply stores the new avatar in Configuration. isConfirm, shared by MeConfirm, its handlers and
 * onBack, records whether the dialog is open.
 */
package com.dalnera.virtuboa.jbapp;

import android.content.Intent;
import android.os.Bundle;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeUserInfo;
import com.dalnera.xiaobao.gen.HtmlMeMeUserInfoConfirm;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.File;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserInfo extends Page {

    /**
     * Loading helper. MeConfirm clears its lodingcreated flag, and each edit reply or error calls
     * Jhide on it.
     */
    Loading bind = new Loading();
    /**
     * True while the edit dialog is on screen, so onBack knows to close the dialog instead of
     * leaving the page.
     */
    protected boolean isConfirm = false;

    /**
     * Values from the last "user-info" reply, used to prefill the dialog; each stays null when the
     * server sent an empty string, and the dialog then shows a placeholder.
     */
    protected String CurrentMobile = null;
    protected String CurrentNikename = null;
    protected String CurrentMail = null;

    /**
     * Answers true unconditionally to the inherited isLogin query.
     */
    public boolean isLogin(){
        return true;
    }

    /**
     * Consumes the back press only while the dialog is open: it hides the mask, removes the
     * "confirm" node and returns true. Otherwise it returns false and leaves the back press to the
     * default handling.
     */
    @Override
    protected boolean onBack() {
        boolean result = false;
        if (isConfirm) {
            isConfirm = false;
            if (Element.getById("confirm") != null)
                Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
            result = true;
        }
        return result;
    }

    @Override
    protected Element createBody() throws Exception {
        return HtmlMeMeUserInfo.generate();
    }

    @Override
    protected Element createTitle() throws Exception {
        return null;
    }

    @Override
    protected Element createNavigator() throws Exception {
        return null;
    }

    @Override
    protected void onLoad() {

        Element.getById("fanhui").onClick(new ClickEvent() {

            @Override
            public void on(Page page, Element el) {
                UserInfo.this.finish();

            }
        });

        // Tapping the avatar opens the picture chooser of the current page; the choice comes back
        // through onResult.
        Element.getById("head").onClick(new ClickEvent() {

            @Override
            public void on(Page page, Element el) {
                PageManager.getInstance().getCurrent().choosePictures();
            }
        });

        // The reply arrives in complete under "user-info", which fills the page and binds the edit
        // rows.
        final JsonRequestor requestor = new JsonRequestor("user-info",
                "http://api.example/index.php?module=jbapp&act=api&api=user&op=info");
        requestor.go();
    }

    /**
     * Target of submit; the "file-head" element added in onResult is part of what gets posted, and
     * the answer arrives as "form-submit".
     */
    @Override
    protected String createForm() throws Exception {
        return "http://api.example/index.php?module=jbapp&act=api&api=user&op=head";
    }


    /**
     * Both picture cases do the same thing: preview the path with the "?type=micro" suffix, attach
     * it as a File element with id "file-head" under "head", and submit the form at once.
     */
    @Override
    protected void onResult(int requestCode, Bundle data) {
        switch (requestCode){
            // several pictures chosen
            case PICK_IMAGES:
                String[] selects = data.getStringArray("selected-images");
                // Only the first of several chosen pictures is used; an empty array would throw
                // here.
                String img = selects[0];
                Image src = (Image)Element.getById("head_img");
                src.setSrcLazyLoad(img+"?type=micro");
                File file = new File();
                file.setId("file-head");
                file.setValue(img);
                Element.getById("head").append(file);
                this.submit();

                break;

            // single picture chosen
            case PICK_IMAGE:
                String selected = data.getString("selected-image");

                Image src1 = (Image)Element.getById("head_img");
                src1.setSrcLazyLoad(selected + "?type=micro");

                File file1 = new File();
                file1.setId("file-head");
                file1.setValue(selected);
                Element.getById("head").append(file1);
                this.submit();

                break;
        }
    }

    /**
     * Asks for any image through a chooser with crop extras of 300 by 300 output and a 300:300
     * aspect, which is square. The result comes back as PICK_IMAGE in onResult.
     */
    public void takePicture(){
        //获取图像的intent
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*");

//设置裁剪
        pickIntent.putExtra("crop", "true");

// aspectX aspectY 是宽高的比例

        pickIntent.putExtra("outputX", 300);
        pickIntent.putExtra("outputY", 300);
        pickIntent.putExtra("aspectX", 300);
        pickIntent.putExtra("aspectY", 300);


//开启选择图片的activity
        startActivityForResult(Intent.createChooser(pickIntent, "选择图片"),
                PICK_IMAGE);
    }

    /**
     * Opens the edit dialog for one field: type 1 is mobile, 2 is nickname and 3 is mail. Any
     * other value shows the dialog with no title or prefill, and OK then sends nothing. The mask
     * touch, "clear" and "ok" handlers each close the dialog and reset isConfirm.
     */
    protected void MeConfirm(final int type) {
        //弹出确认框
        isConfirm = true;
        Div mask = (Div) Element.getById("mask-layer");
        Div pmask = (Div) mask.getParentNode();
        // 0x66000000 is a partly transparent black in ARGB, dimming the page behind the dialog.
        mask.setBackgroundColor(0x66000000).show();
        bind.lodingcreated = false;
        try {
            // The dialog is appended next to the mask, so the close handlers remove it from the
            // mask's parent. A failure here is swallowed after the mask is already shown.
            pmask.append(HtmlMeMeUserInfoConfirm.generate());


            Span title = (Span) Element.getById("title");
            Input input = (Input) Element.getById("text_input");
            if(type == 1){
                title.setText("修改手机号码");
                //绑定
                if (CurrentMobile == null) {
                    input.setDefaultText("请输入手机号码");
                }
                else {
                    input.setValue(CurrentMobile);
                }
            }
            else if (type == 2){
                title.setText("修改昵称");
                //绑定
                if (CurrentNikename == null) {
                    input.setDefaultText("请输入昵称");
                }
                else {
                    input.setValue(CurrentNikename);
                }
            }
            else if (type == 3){
                title.setText("修改邮箱");
                //绑定
                if (CurrentMail == null) {
                    input.setDefaultText("请输入邮箱");
                }
                else {
                    input.setValue(CurrentMail);
                }
            }




        } catch (Exception e) {
        }


        // Only the press-down of a touch on the mask closes the dialog; the other touch phases do
        // nothing.
        mask.onTouch(new TouchEvent() {
            @Override
            public void up(Page page, Element el) {
            }
            @Override
            public void down(Page page, Element el) {
                isConfirm = false;
                el.setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
            }
            @Override
            public void move(Page page, Element el) {
            }
            @Override
            public void cancel(Page page, Element el) {
            }
        });

        Element.getById("clear").onClick(new ClickEvent() {
            @Override
            public void on(Page page, Element el) {
                isConfirm = false;
                Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
            }
        });

        Element.getById("ok").onClick(new ClickEvent() {
            @Override
            public void on(Page page, Element el) {
                // The span is updated from the input before the request is sent, so it shows the
                // new value even if the server later fails.
                Input input = (Input) Element.getById("text_input");
                if (type == 1){
                    Span mobile = (Span) Element.getById("mobile");
                    mobile.setText(input.getText());

                    JsonRequestor request = new JsonRequestor("edit-mobile",
                            "http://api.example/index.php?module=jbapp&act=api&api=user&op=mobile&mobile="+input.getValue());
                    request.go();
                }
                else if (type == 2){
                    Span nikename = (Span) Element.getById("nikename");
                    nikename.setText(input.getText());

                    // Nickname and mail are URL-encoded before joining the query; the mobile value
                    // above is appended as typed.
                    JsonRequestor request = new JsonRequestor("edit-nikename",
                            "http://api.example/index.php?module=jbapp&act=api&api=user&op=nikename&name="  +
                            URLEncoder.encode(input.getValue()));
                    request.go();
                }
                else if (type == 3){
                    Span mail = (Span) Element.getById("mail");
                    mail.setText(input.getText());

                    JsonRequestor request = new JsonRequestor("edit-mail",
                            "http://api.example/index.php?module=jbapp&act=api&api=user&op=mail&mail="+URLEncoder.encode(input.getValue()));
                    request.go();
                }

                // The dialog closes right after sending, without waiting for the reply.
                isConfirm = false;
                Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("confirm"));
            }
        });
    }

    /**
     * Dispatches on the mission name: "user-info" fills the page, the three "edit-" missions
     * confirm a change, and "form-submit" confirms the avatar upload.
     */
    public void complete(String mission, Object data) throws Exception {
        super.complete(mission, data);
        if ("user-info".equals(mission)) {
            JSONObject jo = (JSONObject) data;
            JSONObject usrinfo = jo.getJSONObject("data");
            //头像
            String path = usrinfo.getString("head_img");
            // An empty head_img keeps the template's default avatar.
            if (!"".equals(path)){
                Image src = (Image)Element.getById("head_img");
                src.setSrc(usrinfo.getString("head_img"));
            }

            Span mobile = (Span) Element.getById("mobile");
            // Each field is written, and remembered for the dialog, only when it is non-empty;
            // otherwise the template text stays.
            if (!"".equals(usrinfo.getString("mobile"))) {
                CurrentMobile = usrinfo.getString("mobile");
                mobile.setText(usrinfo.getString("mobile"));
            }

            Element.getById("mobile-view").onClick(new ClickEvent() {
                @Override
                public void on(Page page, Element el) {
                    MeConfirm(1);
                }
            });

            Span nikename = (Span) Element.getById("nikename");
            if (!"".equals(usrinfo.getString("nikename"))) {
                CurrentNikename = usrinfo.getString("nikename");
                nikename.setText(usrinfo.getString("nikename"));
            }

            Element.getById("nikename-view").onClick(new ClickEvent() {
                @Override
                public void on(Page page, Element el) {
                    MeConfirm(2);
                }
            });


            Span mail = (Span) Element.getById("mail");
            if (!"".equals(usrinfo.getString("mail"))) {
                CurrentMail = usrinfo.getString("mail");
                mail.setText(usrinfo.getString("mail"));
            }

            Element.getById("mail-view").onClick(new ClickEvent() {
                @Override
                public void on(Page page, Element el) {
                    MeConfirm(3);
                }
            });

            Span user_name = (Span) Element.getById("user_name");
            user_name.setText(usrinfo.getString("user_name"));

            Span integral = (Span) Element.getById("integral");
            integral.setText(usrinfo.getString("integral"));
            Span balance = (Span) Element.getById("balance");
            // Balance is shown with a ￥ prefix, so "25.00" appears as ￥25.00.
            balance.setText("￥"+usrinfo.getString("balance"));

            Element.getById("topay").onClick(new ClickEvent() {
                @Override
                public void on(Page page, Element el) {
                    PageManager.getInstance().redirect(UserToPay.class, false);
                }
            });

            Element.getById("tointegral").onClick(new ClickEvent() {
                @Override
                public void on(Page page, Element el) {
                    // The integral API address is percent-encoded as the url parameter, while uid
                    // is appended afterwards as a separate parameter of the page URI.
                    PageManager.getInstance().redirect(Schema.parse(
                            "page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url=http%3A%2F%2Fapi.example%2Findex.php%3Fmodule%3Djbapp%26act%3Dapi%26api%3Dintegral%26op%3Dme&uid="
                            +user.getUserId()));
                }
            });



        }
        else if("edit-mobile".equals(mission)){
            tip("修改成功！");
            bind.Jhide();
        }
        else if("edit-nikename".equals(mission)){
            JSONObject jos = (JSONObject) data;
            // Only the exact text 保存成功！ ("saved successfully!") stores "message" as the new
            // user_name in Configuration. The success tip below is shown either way.
            if("保存成功！".equals(jos.getString("data"))){
                Configuration conf = Configuration.getInstance();
                conf.put("user_name", jos.getString("message"));
            }
            tip("修改成功！");
            bind.Jhide();
        }
        else if("edit-mail".equals(mission)){
            tip("修改成功！");
            bind.Jhide();
        }
        else if("form-submit".equals(mission)){
            JSONObject jos = (JSONObject) data;
            // Only the exact text 头像上传成功！ ("avatar uploaded") stores "message" as headimg and
            // shows a tip; any other reply shows nothing.
            if("头像上传成功！".equals(jos.getString("data"))){
                Configuration conf = Configuration.getInstance();
                conf.put("headimg", jos.getString("message"));
                tip("修改头像成功");
            }
        }
    }
    /**
     * Every handled mission shows the exception message and calls Jhide; "form-submit" failures
     * get only the base handling.
     */
    @Override
    public void error(String mission, Exception e) throws Exception {
        super.error(mission, e);
        if ("user-info".equals(mission)) {
            tip(e.getMessage());
            bind.Jhide();
        }
        else if("edit-mobile".equals(mission)){
            tip(e.getMessage());
            bind.Jhide();
        }
        else if("edit-nikename".equals(mission)){
            tip(e.getMessage());
            bind.Jhide();
        }
        else if("edit-mail".equals(mission)){
            tip(e.getMessage());
            bind.Jhide();
        }
    }
}
