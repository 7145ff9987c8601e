package com.dalnera.xiaobao.ui.activity;

/**
 * 修改密码: nothing in the app opens it; a new password is set through AuthTelActivity and ResetLoginPsw,
 * or a forgotten one through the phone screens. Its leave-dialog helpers need only the type.
 */
public class EditPassWordActivity extends BaseActivity {
}
