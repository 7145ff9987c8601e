package com.dalnera.xiaobao.ui.activity;

import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 注册 (one-screen version): nothing in the app opens it; sign-up runs through SelectPhoneActivity and
 * RegisterActivity. Holds what its countdown, back and password-toggle helpers read.
 */
public class UserRegisterActivity extends BaseActivity {

	EditText passwordInput;
	EditText confirmPasswordInput;
	EditText codeInput;
	TextView codeButton;
	int countdown;
	Handler countdownHandler = new RegisterCountdownHandler(this);
}
