/*
 * Shows one block of text passed in through the launching intent: FLAG_CONTENT fills the body
 * view, and FLAG_TITLE fills the title bar unless the boolean extra "translate" is true.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

public class BaseTextActivity extends HHSoftUIBaseActivity {

	public static final String FLAG_TITLE = "flag_title";
	public static final String FLAG_CONTENT = "flag_content";
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View initView = View.inflate(getPageContext(), R.layout.activity_base_text, null);
		mTextView = getViewByID(initView, R.id.tv_base_text);
		containerView().addView(initView);
		// When "translate" is true, all of the top bar's children are removed, so no title shows;
		// a missing extra counts as false.
		if (getIntent().getBooleanExtra("translate", false)){
			topViewManager().topView().removeAllViews();
		}else{
			topViewManager().titleTextView().setText(getIntent().getStringExtra(FLAG_TITLE));
		}
		
		mTextView.setText(getIntent().getStringExtra(FLAG_CONTENT));
		
	}
}
