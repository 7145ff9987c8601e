/*
 * Shows the user's score handed in by the launching screen and sends taps on three rows to the
 * score record, invite-code entry and score rules screens. The hooks are overrides for a base
 * class: userScore from readIntentExtras has to be set before initViews writes it into scoreView,
 * and the click listeners registered in initTitleBar and initViews all land in onClick. Analytics
 * reporting follows the resume and pause lifecycle.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

/**
 * 用户积分
 * 
 */
public class UserScoreActivity extends BaseActivity {

	private String userScore;	//用户积分

	private View notesLayout;  //积分记录界面
	private View invitedCodeLayout;   //输入邀请码界面
	private View rulesLayout;   //积分规则界面

	private TextView scoreView;  //积分
	
	
	@Override
	protected void readIntentExtras() {
		// The score arrives as a string extra; if the caller did not set "user_score" it stays
		// null and the score view shows no text.
		userScore = getIntent().getStringExtra("user_score");
	}

	@Override
	protected void initVariables() {
	}

	@Override
	public void onClick(View v) {
		// Each row starts its screen and then sends one analytics event; any id not handled here
		// goes to the base class.
		switch (v.getId()) {
		case R.id.rl_user_integral_notes: // 积分记录
			Intent notesCenterIntent = new Intent(this,UserScoreRecordActivity.class);
			startActivity(notesCenterIntent);
			AnalyticsUtils.onEvent(context, EventEnum.User_Integral_Notes);
			break;
		case R.id.rl_send_invited_code: // 输入邀请码界面
			Intent invitedCodeIntent = new Intent(context, UserInputInvitedCode.class);
			openIntent(invitedCodeIntent);
			AnalyticsUtils.onEvent(context, EventEnum.UserInputInvitedCode);
			break;
		case R.id.rl_score_rules: //  积分规则
			// The rules page is a web page shown inside WebViewActivity, which receives its
			// address and title through the "web_url" and "web_title" extras.
			Intent pactIntent = new Intent(context, WebViewActivity.class);
			String url = "http://rules.example/index.php?module=jbapp&act=jb&api=h5&op=rules";
			pactIntent.putExtra("web_url", url);
			pactIntent.putExtra("web_title", getString(R.string.score_regular));
			openIntent(pactIntent);
			AnalyticsUtils.onEvent(context, EventEnum.UserScoreRules);
			break;
		case R.id.tv_back: // 返回
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_score;
	}

	@Override
	protected void initTitleBar() {
		TextView back = (TextView) findViewById(R.id.tv_back);
		// The back text view doubles as the title, showing the score screen's name, and a tap on
		// it closes the screen through the tv_back case.
		back.setText(R.string.user_score);
		setOnClickListeners(back);
	}

	@Override
	protected void initViews() {
		scoreView = (TextView) findViewById(R.id.tv_user_score);
		scoreView.setText(userScore);
		
		notesLayout = findViewById(R.id.rl_user_integral_notes);
		invitedCodeLayout = findViewById(R.id.rl_send_invited_code);
		rulesLayout = findViewById(R.id.rl_score_rules);
		
		setOnClickListeners(notesLayout, invitedCodeLayout, rulesLayout);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void loadData() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so each resume reported to analytics has a matching
		// pause.
		AnalyticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}
}
